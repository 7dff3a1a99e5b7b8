// Stand-in for JSR-184 (M3G): no renderer; a node with children, and a real ray pick against mesh triangles.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    Vector kids = new Vector();

    public void addChild(Node child) {
        for (Node n = this; n != null; n = n.parent) {
            if (n == child) {
                throw new IllegalArgumentException("child is this Group or an ancestor");
            }
        }
        if (child instanceof World || child.parent != null) {
            throw new IllegalArgumentException("child is a World or already has a parent");
        }
        child.parent = this;
        kids.addElement(child);
    }

    public void removeChild(Node child) {
        if (child != null && child.parent == this) {
            kids.removeElement(child);
            child.parent = null;
        }
    }

    public int getChildCount() {
        return kids.size();
    }

    public Node getChild(int index) {
        return (Node) kids.elementAt(index);
    }

    // ray in this group's space; t is in units of the direction's length
    public boolean pick(int scope, float ox, float oy, float oz, float dx, float dy, float dz, RayIntersection ri) {
        // Only meshes gathered by collect are tested, and ri gets just the node, distance, submesh
        // and ray; M3G can also hit Sprite3D nodes and fills in the normal and texture
        // coordinates.
        Vector v = new Vector();
        collect(v);
        Mesh hit = null;
        float best = 0;
        int sub = 0;
        Transform t = new Transform();
        for (int i = 0; i < v.size(); i++) {
            Mesh m = (Mesh) v.elementAt(i);
            if ((m.scope & scope) == 0 || !m.getTransformTo(this, t)) {
                continue;
            }
            try {
                t.invert();
            } catch (ArithmeticException e) {
                continue;
            }
            float[] r = {ox, oy, oz, 1, dx, dy, dz, 0};
            t.transform(r);
            for (int j = 0; j < m.ib.length; j++) {
                float d = m.hit(j, r);
                if (d >= 0 && (hit == null || d < best)) {
                    hit = m;
                    best = d;
                    sub = j;
                }
            }
        }
        if (hit == null) {
            return false;
        }
        if (ri != null) {
            ri.node = hit;
            ri.distance = best;
            ri.submesh = sub;
            float[] q = {ox, oy, oz, dx, dy, dz};
            ri.ray = q;
        }
        return true;
    }

    public void align(Node reference) {
        super.align(reference);
        for (int i = 0; i < kids.size(); i++) {
            getChild(i).align(reference);
        }
    }

    void collect(Vector v) {
        for (int i = 0; picking && i < kids.size(); i++) {
            getChild(i).collect(v);
        }
    }

    void refs(Vector v) {
        for (int i = 0; i < kids.size(); i++) {
            v.addElement(kids.elementAt(i));
        }
    }

    Object3D blank() {
        return new Group();
    }

    // child nodes are duplicated too
    void copyFrom(Object3D o) {
        super.copyFrom(o);
        Group g = (Group) o;
        for (int i = 0; i < g.kids.size(); i++) {
            addChild((Node) g.getChild(i).duplicate());
        }
    }
}
