// Stand-in for JSR-184 (M3G): no renderer; vertex/index buffers and appearances, ray-triangle test for pick.
package javax.microedition.m3g;

import java.util.Vector;

public class Mesh extends Node {
    VertexBuffer vb;
    IndexBuffer[] ib;
    Appearance[] ap;

    /**
     * Only the one-submesh constructor exists here; real M3G also builds meshes from arrays of
     * index buffers and appearances.
     */
    public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
        if (vertices == null || triangles == null) {
            throw new NullPointerException();
        }
        vb = vertices;
        ib = new IndexBuffer[] {triangles};
        ap = new Appearance[] {appearance};
    }

    public Appearance getAppearance(int index) {
        return ap[index];
    }

    public void setAppearance(int index, Appearance appearance) {
        ap[index] = appearance;
    }

    public int getSubmeshCount() {
        return ib.length;
    }

    public VertexBuffer getVertexBuffer() {
        return vb;
    }

    public IndexBuffer getIndexBuffer(int index) {
        return ib[index];
    }

    // nearest t >= 0 where ray r (origin x,y,z,1, direction x,y,z,0 in mesh space) meets a triangle of submesh s; -1 if none
    float hit(int s, float[] r) {
        VertexArray a = vb.pos;
        float sc = vb.scale, best = -1, dx = r[4], dy = r[5], dz = r[6];
        float[] b = vb.bias, p = new float[9];
        int[] t = ib[s].tri;
        for (int i = 0; a != null && i < t.length; i += 3) {
            for (int k = 0; k < 9; k++) {
                p[k] = a.v[t[i + k / 3] * a.c + k % 3] * sc + b[k % 3];
            }
            float ax = p[3] - p[0], ay = p[4] - p[1], az = p[5] - p[2];
            float bx = p[6] - p[0], by = p[7] - p[1], bz = p[8] - p[2];
            float px = dy * bz - dz * by, py = dz * bx - dx * bz, pz = dx * by - dy * bx;
            float det = ax * px + ay * py + az * pz;
            if (det == 0) {
                continue;
            }
            float sx = r[0] - p[0], sy = r[1] - p[1], sz = r[2] - p[2];
            float u = (sx * px + sy * py + sz * pz) / det;
            float qx = sy * az - sz * ay, qy = sz * ax - sx * az, qz = sx * ay - sy * ax;
            float v = (dx * qx + dy * qy + dz * qz) / det;
            float d = (bx * qx + by * qy + bz * qz) / det;
            if (u >= 0 && v >= 0 && u + v <= 1 && d >= 0 && (best < 0 || d < best)) {
                best = d;
            }
        }
        return best;
    }

    void collect(Vector v) {
        if (picking) {
            v.addElement(this);
        }
    }

    void refs(Vector v) {
        add(v, vb);
        for (int i = 0; i < ib.length; i++) {
            add(v, ib[i]);
            add(v, ap[i]);
        }
    }

    // the stand-in's meshes have one submesh; components are shared
    Object3D blank() {
        return new Mesh(vb, ib[0], ap[0]);
    }
}
