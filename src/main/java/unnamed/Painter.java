/*
 * Abstract handler for key presses and releases, each given a GameRenderer. Its one instance is
 * created lazily by reflection from the class PlatformBridge names for it. If creation fails, null
 * is returned and the next call tries again.
 */
package unnamed;

public abstract class Painter {
    private static Painter instance;

    public static Painter getInstance() {
        if (Painter.instance == null) {
            try {
                Painter.instance = (Painter) PlatformBridge.getInstance().getPainterClass().newInstance();
            } catch (final InstantiationException ex) {
                ex.printStackTrace();
            } catch (final IllegalAccessException ex2) {
                ex2.printStackTrace();
            }
        }
        return Painter.instance;
    }

    public abstract void keyPressed(final int key, final GameRenderer viewport);

    public abstract void keyReleased(final int key, final GameRenderer viewport);
}
