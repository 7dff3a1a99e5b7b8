// Stand-in for JSR-184 (M3G): no renderer; a node that keeps its perspective parameters.
package javax.microedition.m3g;

public class Camera extends Node {
    float[] perspective = new float[4];

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        // Any values pass here; M3G throws IllegalArgumentException for invalid ones, such as
        // non-positive values.
        perspective = new float[] {fovy, aspectRatio, near, far};
    }

    Object3D blank() {
        Camera c = new Camera();
        c.perspective = perspective;
        return c;
    }
}
