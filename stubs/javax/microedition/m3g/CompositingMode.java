// Stand-in for JSR-184 (M3G): no renderer; keeps the blending mode.
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    public static final int ALPHA = 64;

    int blending = 68; // REPLACE

    public void setBlending(int mode) {
        blending = mode;
    }
}
