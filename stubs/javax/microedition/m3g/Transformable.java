// Stand-in for JSR-184 (M3G): no renderer; keeps T, R, S, M and composes them as T * R * S * M.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
    float[] tr = new float[3];
    float[] sc = {1, 1, 1};
    Transform rot = new Transform();
    Transform mat = new Transform();

    public void setTranslation(float x, float y, float z) {
        tr[0] = x;
        tr[1] = y;
        tr[2] = z;
    }

    public void translate(float x, float y, float z) {
        tr[0] += x;
        tr[1] += y;
        tr[2] += z;
    }

    /**
     * A short array fails here with ArrayIndexOutOfBoundsException, where M3G throws
     * IllegalArgumentException for fewer than three elements.
     */
    public void getTranslation(float[] xyz) {
        System.arraycopy(tr, 0, xyz, 0, 3);
    }

    public void setOrientation(float angle, float ax, float ay, float az) {
        Transform r = new Transform();
        r.postRotate(angle, ax, ay, az);
        rot = r;
    }

    public void postRotate(float angle, float ax, float ay, float az) {
        rot.postRotate(angle, ax, ay, az);
    }

    public void setScale(float x, float y, float z) {
        sc[0] = x;
        sc[1] = y;
        sc[2] = z;
    }

    public void scale(float x, float y, float z) {
        sc[0] *= x;
        sc[1] *= y;
        sc[2] *= z;
    }

    public void setTransform(Transform t) {
        if (t == null) {
            mat.setIdentity();
        } else {
            mat.set(t);
        }
    }

    public void getTransform(Transform t) {
        t.set(mat);
    }

    public void getCompositeTransform(Transform t) {
        t.setIdentity();
        t.postTranslate(tr[0], tr[1], tr[2]);
        t.postMultiply(rot);
        t.postScale(sc[0], sc[1], sc[2]);
        t.postMultiply(mat);
    }

    void copyFrom(Object3D o) {
        super.copyFrom(o);
        Transformable t = (Transformable) o;
        System.arraycopy(t.tr, 0, tr, 0, 3);
        System.arraycopy(t.sc, 0, sc, 0, 3);
        rot.set(t.rot);
        mat.set(t.mat);
    }
}
