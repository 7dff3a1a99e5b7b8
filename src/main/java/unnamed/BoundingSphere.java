/*
 * A sphere given by a 3-float centre and a radius, with a squared-distance overlap test.
 */
package unnamed;

public final class BoundingSphere {
    public float[] position = new float[3];
    public float radius;

    public BoundingSphere() {
    }

    /**
     * The origin array is kept by reference, so setPosition later writes into the caller's array.
     */
    public BoundingSphere(float[] origin, float radius) {
        this.position = origin;
        this.radius = radius;
    }

    public final boolean overlaps(BoundingSphere other) {
        // The squared distance is compared with the squared sum of radii, so no root is taken.
        // Touching counts as overlap: centres 3 apart with radii 1 and 2 give 9, which is not
        // greater than 9, so the result is true.
        float distanceSquared = (other.position[0] - this.position[0]) * (other.position[0] - this.position[0]) + (other.position[1] - this.position[1]) * (other.position[1] - this.position[1]) + (other.position[2] - this.position[2]) * (other.position[2] - this.position[2]);

        if (distanceSquared > (this.radius + other.radius) * (this.radius + other.radius)) {
            return false;
        }
        return true;
    }

    public final void setPosition(float x, float y, float z) {
	    this.position[0] = x;
	    this.position[1] = y;
	    this.position[2] = z;
    }

}
