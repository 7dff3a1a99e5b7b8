// Stand-in for JSR-184 (M3G): no renderer; keeps the crop rectangle.
package javax.microedition.m3g;

public class Background extends Object3D {
    /**
     * Only the crop is kept; real M3G Background's color and image are absent.
     */
    int cropX, cropY, cropW, cropH;

    public void setCrop(int x, int y, int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException();
        }
        cropX = x;
        cropY = y;
        cropW = width;
        cropH = height;
    }

    public int getCropX() {
        return cropX;
    }

    public int getCropY() {
        return cropY;
    }

    public int getCropWidth() {
        return cropW;
    }

    public int getCropHeight() {
        return cropH;
    }
}
