// Stand-in for JSR-184 (M3G): no renderer; keeps textures and the modes set on it.
package javax.microedition.m3g;

import java.util.Vector;

public class Appearance extends Object3D {
    /**
     * Two texture slots here; real M3G sizes them by the implementation's texture unit count.
     */
    Texture2D[] textures = new Texture2D[2];
    CompositingMode compositing;
    PolygonMode polygon;

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public Texture2D getTexture(int index) {
        return textures[index];
    }

    public void setCompositingMode(CompositingMode mode) {
        compositing = mode;
    }

    public void setPolygonMode(PolygonMode mode) {
        polygon = mode;
    }

    void refs(Vector v) {
        for (int i = 0; i < textures.length; i++) {
            add(v, textures[i]);
        }
        add(v, compositing);
        add(v, polygon);
    }
}
