// Stand-in for JSR-184 (M3G): no renderer; a Mesh owning a skeleton Group (picked in its rest pose).
package javax.microedition.m3g;

import java.util.Vector;

/**
 * No addTransform or vertex weights here, so unlike real M3G the skeleton never moves the
 * vertices.
 */
public class SkinnedMesh extends Mesh {
    Group skeleton;

    public SkinnedMesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Group skeleton) {
        super(vertices, triangles, appearance);
        if (skeleton.parent != null || skeleton instanceof World) {
            throw new IllegalArgumentException("skeleton is a World or already has a parent");
        }
        this.skeleton = skeleton;
        skeleton.parent = this;
    }

    public Group getSkeleton() {
        return skeleton;
    }

    public void align(Node reference) {
        super.align(reference);
        skeleton.align(reference);
    }

    void collect(Vector v) {
        super.collect(v);
        if (picking) {
            skeleton.collect(v);
        }
    }

    void refs(Vector v) {
        super.refs(v);
        v.addElement(skeleton);
    }

    Object3D blank() {
        return new SkinnedMesh(vb, ib[0], ap[0], (Group) skeleton.duplicate());
    }
}
