// Stand-in for JSR-184 (M3G): no renderer; keeps positions and texture coordinates with their scale and bias.
package javax.microedition.m3g;

import java.util.Vector;

public class VertexBuffer extends Object3D {
    int count;
    VertexArray pos;
    float scale = 1;
    float[] bias = new float[3];
    VertexArray[] tex = new VertexArray[2];
    float[] texScale = new float[2];
    float[][] texBias = new float[2][];

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        pos = positions;
        this.scale = scale;
        this.bias = copy(bias, 3);
        if (positions != null) {
            // The count just follows the last array set; M3G throws IllegalArgumentException when
            // vertex counts differ and reports zero once no arrays remain.
            count = positions.n;
        }
    }

    // fills scale, bias x, y, z
    public VertexArray getPositions(float[] scaleBias) {
        if (scaleBias != null) {
            scaleBias[0] = scale;
            System.arraycopy(bias, 0, scaleBias, 1, 3);
        }
        return pos;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        tex[index] = texCoords;
        texScale[index] = scale;
        if (texCoords != null) {
            texBias[index] = copy(bias, texCoords.c);
            count = texCoords.n;
        }
    }

    public int getVertexCount() {
        return count;
    }

    private static float[] copy(float[] b, int len) {
        float[] r = new float[len];
        if (b != null) {
            System.arraycopy(b, 0, r, 0, len);
        }
        return r;
    }

    void refs(Vector v) {
        add(v, pos);
        for (int i = 0; i < tex.length; i++) {
            add(v, tex[i]);
        }
    }
}
