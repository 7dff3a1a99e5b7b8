// Stand-in for JSR-184 (M3G): no renderer; keeps its Image2D, filtering, wrapping and blending.
package javax.microedition.m3g;

import java.util.Vector;

public class Texture2D extends Transformable {
    public static final int FILTER_NEAREST = 210;
    public static final int FUNC_REPLACE = 228;
    public static final int WRAP_CLAMP = 240;

    Image2D image;
    int levelFilter = 208, imageFilter = FILTER_NEAREST; // BASE_LEVEL, NEAREST
    int wrapS = 241, wrapT = 241; // REPEAT
    int blending = 227; // MODULATE

    public Texture2D(Image2D image) {
        setImage(image);
    }

    /**
     * Only null is rejected; M3G also throws IllegalArgumentException for sides that are not
     * powers of two.
     */
    public void setImage(Image2D image) {
        if (image == null) {
            throw new NullPointerException();
        }
        this.image = image;
    }

    public Image2D getImage() {
        return image;
    }

    public void setFiltering(int levelFilter, int imageFilter) {
        this.levelFilter = levelFilter;
        this.imageFilter = imageFilter;
    }

    public void setWrapping(int wrapS, int wrapT) {
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

    public void setBlending(int func) {
        blending = func;
    }

    void refs(Vector v) {
        v.addElement(image);
    }
}
