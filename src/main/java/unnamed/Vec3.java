/*
 * Static helpers that treat float arrays as x, y, z vectors; add and normalize return new arrays.
 */
package unnamed;

// Vectors of three floats
public final class Vec3 {

    public static float[] add(float[] a, float[] b) {
        return new float[] { a[0] + b[0], a[1] + b[1], a[2] + b[2] };
    }

    public static float dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    public static float[] normalize(float[] v) {
        // A zero vector gives length 0, so every component becomes NaN.
        float length = (float) Math.sqrt(dot(v, v));
        return new float[] { v[0] / length, v[1] / length, v[2] / length };
    }
}
