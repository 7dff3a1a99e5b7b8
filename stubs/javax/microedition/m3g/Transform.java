// Stand-in for JSR-184 (M3G): no renderer; a real 4x4 row-major float matrix.
package javax.microedition.m3g;

public class Transform {
    float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public Transform(Transform t) {
        set(t);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = i % 5 == 0 ? 1 : 0;
        }
    }

    public void set(Transform t) {
        System.arraycopy(t.m, 0, m, 0, 16);
    }

    /**
     * A short array fails here with ArrayIndexOutOfBoundsException, where M3G throws
     * IllegalArgumentException for fewer than 16 elements.
     */
    public void set(float[] a) {
        System.arraycopy(a, 0, m, 0, 16);
    }

    public void get(float[] a) {
        System.arraycopy(m, 0, a, 0, 16);
    }

    public void postMultiply(Transform t) {
        mul(t.m);
    }

    // this = this * b
    void mul(float[] b) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float s = 0;
                for (int k = 0; k < 4; k++) {
                    s += m[i * 4 + k] * b[k * 4 + j];
                }
                r[i * 4 + j] = s;
            }
        }
        m = r;
    }

    public void postTranslate(float x, float y, float z) {
        mul(new float[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    public void postScale(float x, float y, float z) {
        mul(new float[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }

    // angle in degrees about the axis (ax, ay, az)
    public void postRotate(float angle, float ax, float ay, float az) {
        float l = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (angle == 0) {
            return;
        }
        if (l == 0) {
            throw new IllegalArgumentException("zero rotation axis");
        }
        ax /= l;
        ay /= l;
        az /= l;
        double a = Math.toRadians(angle);
        float c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1 - c;
        mul(new float[] {
            t * ax * ax + c, t * ax * ay - s * az, t * ax * az + s * ay, 0,
            t * ax * ay + s * az, t * ay * ay + c, t * ay * az - s * ax, 0,
            t * ax * az - s * ay, t * ay * az + s * ax, t * az * az + c, 0,
            0, 0, 0, 1});
    }

    // Gauss-Jordan with partial pivoting
    public void invert() {
        float[] a = new float[16];
        System.arraycopy(m, 0, a, 0, 16);
        float[] b = new Transform().m;
        for (int c = 0; c < 4; c++) {
            int p = c;
            for (int i = c + 1; i < 4; i++) {
                if (Math.abs(a[i * 4 + c]) > Math.abs(a[p * 4 + c])) {
                    p = i;
                }
            }
            if (a[p * 4 + c] == 0) {
                throw new ArithmeticException("singular Transform");
            }
            for (int j = 0; j < 4; j++) {
                float x = a[p * 4 + j];
                a[p * 4 + j] = a[c * 4 + j];
                a[c * 4 + j] = x;
                x = b[p * 4 + j];
                b[p * 4 + j] = b[c * 4 + j];
                b[c * 4 + j] = x;
            }
            float d = a[c * 4 + c];
            for (int j = 0; j < 4; j++) {
                a[c * 4 + j] /= d;
                b[c * 4 + j] /= d;
            }
            for (int i = 0; i < 4; i++) {
                float f = a[i * 4 + c];
                if (i != c && f != 0) {
                    for (int j = 0; j < 4; j++) {
                        a[i * 4 + j] -= f * a[c * 4 + j];
                        b[i * 4 + j] -= f * b[c * 4 + j];
                    }
                }
            }
        }
        m = b;
    }

    // in place, on consecutive 4-vectors (x, y, z, w)
    public void transform(float[] v) {
        // Components after the last whole group of four are left alone; M3G instead throws
        // IllegalArgumentException when the length is not a multiple of 4.
        transform(v, v.length / 4);
    }

    // out gets 4 components a vertex, no scale/bias; missing z is 0, missing w is 1 if w else 0
    public void transform(VertexArray in, float[] out, boolean w) {
        for (int i = 0; i < in.n; i++) {
            for (int k = 0; k < 4; k++) {
                out[i * 4 + k] = k < in.c ? in.v[i * in.c + k] : (k == 3 && w ? 1 : 0);
            }
        }
        transform(out, in.n);
    }

    private void transform(float[] v, int count) {
        for (int i = 0; i < count * 4; i += 4) {
            float x = v[i], y = v[i + 1], z = v[i + 2], w = v[i + 3];
            for (int r = 0; r < 4; r++) {
                v[i + r] = m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z + m[r * 4 + 3] * w;
            }
        }
    }
}
