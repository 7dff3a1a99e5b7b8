// Stand-in for JSR-184 (M3G): no renderer; keeps 16-bit vertex components.
package javax.microedition.m3g;

public class VertexArray extends Object3D {
    int n, c, size;
    short[] v;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        n = numVertices;
        c = numComponents;
        size = componentSize;
        v = new short[n * c];
    }

    public void set(int first, int count, short[] values) {
        if (size != 2) {
            throw new IllegalStateException("not a 16-bit VertexArray");
        }
        System.arraycopy(values, 0, v, first * c, count * c);
    }

    public void get(int first, int count, short[] values) {
        // M3G throws IllegalStateException here for an 8-bit array; this stub copies anyway.
        System.arraycopy(v, first * c, values, 0, count * c);
    }

    public int getVertexCount() {
        return n;
    }
}
