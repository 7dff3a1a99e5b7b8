// Stand-in for JSR-184 (M3G): no renderer; holds its triangles as an index list for pick.
package javax.microedition.m3g;

public abstract class IndexBuffer extends Object3D {
    int[] tri = new int[0]; // 3 vertex indices a triangle
}
