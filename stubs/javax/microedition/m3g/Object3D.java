// Stand-in for JSR-184 (M3G): no renderer; user IDs, find() over references, duplicate() of nodes.
package javax.microedition.m3g;

import java.util.Vector;

public abstract class Object3D {
    int userID;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int id) {
        userID = id;
    }

    public Object3D find(int id) {
        if (userID == id) {
            return this;
        }
        Vector v = new Vector();
        refs(v);
        for (int i = 0; i < v.size(); i++) {
            Object3D o = ((Object3D) v.elementAt(i)).find(id);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    public final Object3D duplicate() {
        Object3D o = blank();
        o.copyFrom(this);
        return o;
    }

    // adds the objects this one refers to (subclasses extend it)
    void refs(Vector v) {
    }

    // a new object of the same class, to be filled by copyFrom; the stand-in duplicates nodes only
    Object3D blank() {
        throw new IllegalStateException("stand-in: duplicate() of " + getClass().getName());
    }

    void copyFrom(Object3D o) {
        userID = o.userID;
    }

    static void add(Vector v, Object o) {
        if (o != null) {
            v.addElement(o);
        }
    }
}
