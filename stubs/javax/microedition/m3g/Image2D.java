// Stand-in for JSR-184 (M3G): no renderer; keeps format and size, not the pixels.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {
    public static final int RGB = 99;
    public static final int RGBA = 100;

    int format, width, height;

    public Image2D(int format, Object image) {
        this(format, ((Image) image).getWidth(), ((Image) image).getHeight());
    }

    public Image2D(int format, int width, int height) {
        // No format check here, unlike M3G, which throws IllegalArgumentException.
        this.format = format;
        this.width = width;
        this.height = height;
    }
}
