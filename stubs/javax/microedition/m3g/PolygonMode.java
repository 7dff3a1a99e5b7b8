// Stand-in for JSR-184 (M3G): no renderer; keeps the culling mode.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
    public static final int CULL_BACK = 160;
    public static final int CULL_NONE = 162;

    int culling = CULL_BACK;

    public void setCulling(int mode) {
        culling = mode;
    }
}
