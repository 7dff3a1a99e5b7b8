// Stand-in for JSR-184 (M3G): no renderer; the root Group holding the active Camera and the Background.
package javax.microedition.m3g;

import java.util.Vector;

public class World extends Group {
    Camera camera;
    Background background;

    public void setActiveCamera(Camera c) {
        // Null is accepted here; M3G throws NullPointerException.
        camera = c;
    }

    public Camera getActiveCamera() {
        return camera;
    }

    public void setBackground(Background b) {
        background = b;
    }

    public Background getBackground() {
        return background;
    }

    void refs(Vector v) {
        super.refs(v);
        add(v, background);
        add(v, camera);
    }

    Object3D blank() {
        return new World();
    }

    void copyFrom(Object3D o) {
        super.copyFrom(o);
        World w = (World) o;
        camera = w.camera;
        background = w.background;
    }
}
