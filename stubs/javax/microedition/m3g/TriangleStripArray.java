// Stand-in for JSR-184 (M3G): no renderer; turns strips into triangles (alternating winding).
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
    public TriangleStripArray(int[] indices, int[] stripLengths) {
        build(indices, 0, stripLengths);
    }

    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        build(null, firstIndex, stripLengths);
    }

    private void build(int[] ix, int first, int[] len) {
        int n = 0;
        // Only lengths below 3 are checked; M3G also rejects an empty stripLengths and indices
        // outside 0..65535 with IllegalArgumentException.
        for (int s = 0; s < len.length; s++) {
            if (len[s] < 3) {
                throw new IllegalArgumentException("strip length < 3");
            }
            n += len[s] - 2;
        }
        tri = new int[n * 3];
        int k = 0, p = 0;
        for (int s = 0; s < len.length; p += len[s++]) {
            for (int j = p + 2; j < p + len[s]; j++) {
                int odd = (j - p) & 1;
                tri[k++] = ix == null ? first + j - 2 + odd : ix[j - 2 + odd];
                tri[k++] = ix == null ? first + j - 1 - odd : ix[j - 1 - odd];
                tri[k++] = ix == null ? first + j : ix[j];
            }
        }
    }
}
