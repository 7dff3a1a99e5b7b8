// Stand-in for JSR-184 (M3G): no renderer; parent link, enable flags, scope, real node-to-node transforms and Z alignment.
package javax.microedition.m3g;

import java.util.Vector;

public abstract class Node extends Transformable {
    public static final int NONE = 144;
    public static final int Z_AXIS = 148;

    Node parent;
    boolean rendering = true;
    boolean picking = true;
    int scope = -1;
    Node zRef, yRef;
    int zTarget = NONE, yTarget = NONE;

    public Node getParent() {
        return parent;
    }

    public void setRenderingEnable(boolean enable) {
        rendering = enable;
    }

    public boolean isRenderingEnabled() {
        return rendering;
    }

    public void setPickingEnable(boolean enable) {
        picking = enable;
    }

    public boolean isPickingEnabled() {
        return picking;
    }

    // t = target_root^-1 * this_root; false if the nodes have no common root
    public boolean getTransformTo(Node target, Transform t) {
        Transform a = new Transform(), b = new Transform();
        if (toRoot(a) != target.toRoot(b)) {
            return false;
        }
        b.invert();
        b.postMultiply(a);
        t.set(b);
        return true;
    }

    // w = this node's coordinates to its root's; returns the root
    Node toRoot(Transform w) {
        Node n = this;
        Transform c = new Transform();
        w.setIdentity();
        for (; n.parent != null; n = n.parent) {
            n.getCompositeTransform(c);
            c.postMultiply(w);
            w.set(c);
        }
        return n;
    }

    public void setAlignment(Node zRef, int zTarget, Node yRef, int yTarget) {
        this.zRef = zRef;
        this.zTarget = zTarget;
        this.yRef = yRef;
        this.yTarget = yTarget;
    }

    // Z_AXIS alignment only: turns the orientation so Z points along the reference's Z axis
    public void align(Node reference) {
        Node ref = zRef != null ? zRef : reference;
        Transform t = new Transform();
        if (zTarget != Z_AXIS || ref == null || parent == null || !ref.getTransformTo(parent, t)) {
            return;
        }
        float[] d = {0, 0, 1, 0};
        t.transform(d);
        float l = (float) Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        if (l == 0) {
            return;
        }
        float x = d[0] / l, y = d[1] / l, z = d[2] / l;
        if (z < -0.999999f) {
            rot.set(new float[] {-1, 0, 0, 0, 0, 1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1});
            return;
        }
        // shortest rotation taking (0, 0, 1) to (x, y, z)
        float f = 1 / (1 + z);
        rot.set(new float[] {
            1 - f * x * x, -f * x * y, x, 0,
            -f * x * y, 1 - f * y * y, y, 0,
            -x, -y, 1 - f * (x * x + y * y), 0,
            0, 0, 0, 1});
    }

    // adds the pickable meshes at or below this node
    void collect(Vector v) {
    }

    void copyFrom(Object3D o) {
        super.copyFrom(o);
        Node n = (Node) o;
        rendering = n.rendering;
        picking = n.picking;
        scope = n.scope;
        setAlignment(n.zRef, n.zTarget, n.yRef, n.yTarget);
    }
}
