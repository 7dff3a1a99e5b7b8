/*
 * Abstract scene, with one instance created lazily by reflection from PlatformBridge's scene
 * class. Subclasses draw and handle key presses. suspend and resume only toggle the suspended
 * flag, and the static pause and resume helpers forward to PlatformBridge without changing that
 * flag here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {
    private static Scene instance;
    public int index;
    public boolean suspended;

    public Scene() {
        this.suspended = false;
    }

    public static void pauseActiveScene() {
        PlatformBridge.getInstance().pauseActiveScene();
    }

    public static void resumeActiveScene() {
        PlatformBridge.getInstance().resumeActiveScene();
    }

    public static Scene getInstance() {
        if (Scene.instance == null) {
            try {
                Scene.instance = (Scene) PlatformBridge.getInstance().getSceneClass().newInstance();
            } catch (final InstantiationException ex) {
                ex.printStackTrace();
            } catch (final IllegalAccessException ex2) {
                ex2.printStackTrace();
            }
        }
        return Scene.instance;
    }

    public abstract void draw(final Graphics p0, final GameRenderer p1);

    public abstract void keyPressed(final int key, final int action);

    public void suspend() {
        this.suspended = true;
    }

    public void resume() {
        this.suspended = false;
    }
}
