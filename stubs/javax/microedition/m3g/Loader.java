// Stand-in for JSR-184 (M3G): no renderer; loads the stand-in's plain text scene format, not real .m3g files.
//
// Format (placeholder art, read from the class path):
//   # comment lines start with '#'; blank lines are skipped; fields separated by spaces
//   <Class> <userID> <parentUserID> [numbers...]     (one object a line; parentUserID 0 = a root object)
//   Classes: World, Group, Background <cropX> <cropY> <cropW> <cropH>,
//            Mesh <minX> <minY> <minZ> <maxX> <maxY> <maxZ>, SkinnedMesh <minX> ... <maxZ>
//   A parent must come before its children. A Background's parent World gets it by setBackground;
//   a Group whose parent is a SkinnedMesh becomes that mesh's skeleton; any other object is added
//   as a child of its parent Group/World. Mesh and SkinnedMesh are axis-aligned boxes with the
//   given corners (8 vertices, 12 triangles in 6 strips; 16-bit positions with the min corner as
//   bias and a power-of-two scale: exact when the sizes are multiples of a power of two that fit
//   15 bits, e.g. integers or halves, else within size/65534), translation 0, with one
//   Appearance holding a Texture2D of a blank 1x1 RGB Image2D.
//   load returns the root objects (parent 0) in file order.
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Loader {
    private Loader() {
    }

    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no resource " + name);
        }
        StringBuffer sb = new StringBuffer();
        try {
            for (int c; (c = in.read()) != -1;) {
                sb.append((char) c);
            }
        } finally {
            in.close();
        }
        String text = sb.toString();
        Hashtable ids = new Hashtable();
        Vector roots = new Vector();
        int line = 0;
        try {
            for (int p = 0, e; p < text.length(); p = e + 1) {
                e = text.indexOf('\n', p);
                if (e < 0) {
                    e = text.length();
                }
                line++;
                String[] f = fields(text.substring(p, e));
                if (f.length > 0 && !f[0].startsWith("#")) {
                    read(f, ids, roots);
                }
            }
        } catch (RuntimeException x) {
            throw new IOException(name + ":" + line + ": " + x);
        }
        Object3D[] r = new Object3D[roots.size()];
        roots.copyInto(r);
        return r;
    }

    private static void read(String[] f, Hashtable ids, Vector roots) {
        String k = f[0];
        int id = Integer.parseInt(f[1]), pid = Integer.parseInt(f[2]);
        float[] num = new float[f.length - 3];
        for (int i = 0; i < num.length; i++) {
            num[i] = Float.parseFloat(f[i + 3]);
        }
        Object3D parent = (Object3D) ids.get(new Integer(pid));
        if (pid != 0 && parent == null) {
            throw new IllegalArgumentException("unknown parent " + pid);
        }
        Object3D o;
        if (k.equals("World")) {
            o = new World();
        } else if (k.equals("Group")) {
            o = parent instanceof SkinnedMesh ? ((SkinnedMesh) parent).skeleton : new Group();
        } else if (k.equals("Background")) {
            Background b = new Background();
            b.setCrop((int) num[0], (int) num[1], (int) num[2], (int) num[3]);
            o = b;
        } else if (k.equals("Mesh") || k.equals("SkinnedMesh")) {
            o = box(k.length() > 4, num);
        } else {
            throw new IllegalArgumentException("unknown class " + k);
        }
        o.setUserID(id);
        ids.put(new Integer(id), o);
        if (parent == null) {
            roots.addElement(o);
        } else if (o instanceof Background) {
            ((World) parent).setBackground((Background) o);
        } else if (!(parent instanceof SkinnedMesh && o instanceof Group)) {
            ((Group) parent).addChild((Node) o);
        }
    }

    private static Mesh box(boolean skinned, float[] c) {
        float[] e = new float[3];
        float max = 0, s = 1;
        for (int i = 0; i < 3; i++) {
            e[i] = c[i + 3] - c[i];
            max = Math.max(max, Math.abs(e[i]));
        }
        // power-of-two scale: s * n is exact, so min + s * n gives back max when it can
        while (max > 32767 * s) {
            s *= 2;
        }
        for (int i = 0; i < 24 && max * 2 <= 32767 * s && !whole(e, s); i++) {
            s /= 2;
        }
        short[] v = new short[24];
        for (int i = 0; i < 24; i++) {
            v[i] = (short) ((((i / 3) >> (i % 3)) & 1) == 0 ? 0 : Math.floor(e[i % 3] / s + 0.5));
        }
        VertexArray va = new VertexArray(8, 3, 2);
        va.set(0, 8, v);
        VertexBuffer vb = new VertexBuffer();
        vb.setPositions(va, s, c);
        // vertex i has x = bit 0, y = bit 1, z = bit 2; faces -Z, +Z, -X, +X, -Y, +Y facing outwards
        TriangleStripArray t = new TriangleStripArray(new int[] {0, 2, 1, 3, 4, 5, 6, 7, 0, 4, 2, 6, 1, 3, 5, 7,
            0, 1, 4, 5, 2, 6, 3, 7}, new int[] {4, 4, 4, 4, 4, 4});
        Appearance a = new Appearance();
        a.setTexture(0, new Texture2D(new Image2D(Image2D.RGB, 1, 1)));
        return skinned ? new SkinnedMesh(vb, t, a, new Group()) : new Mesh(vb, t, a);
    }

    private static boolean whole(float[] e, float s) {
        for (int i = 0; i < 3; i++) {
            if (e[i] / s != (float) Math.floor(e[i] / s)) {
                return false;
            }
        }
        return true;
    }

    private static String[] fields(String s) {
        Vector v = new Vector();
        for (int i = 0, j, n = s.length(); i < n; i = j) {
            while (i < n && s.charAt(i) <= ' ') {
                i++;
            }
            for (j = i; j < n && s.charAt(j) > ' '; j++) {
            }
            if (j > i) {
                v.addElement(s.substring(i, j));
            }
        }
        String[] r = new String[v.size()];
        v.copyInto(r);
        return r;
    }
}
