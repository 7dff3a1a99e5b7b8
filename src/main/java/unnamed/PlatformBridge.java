/*
 * Platform layer that every other abstract singleton relies on. GameScreen, GameState, Scene and
 * Painter all instantiate the classes its getters return, and their pause, resume and display
 * helpers forward here. Its own instance is built by reflection from implClass. When implClass is
 * unset on the first call, the class unnamed.MidpBridge is loaded by name and cached in implClass.
 * The remaining methods report platform abilities and handle sound, vibration and shutdown in the
 * concrete class.
 */
package unnamed;

public abstract class PlatformBridge {
    private static PlatformBridge instance;
    /**
     * 0 by default and overwritten by GameScreen's constructor based on canvas width.
     */
    public int screenMode;
    /**
     * Public, so a different implementation can be chosen by assigning it before the first
     * getInstance call.
     */
    public static Class implClass;

    public PlatformBridge() {
        this.screenMode = 0;
    }

    public static PlatformBridge getInstance() {
        if (PlatformBridge.instance == null) {
            try {
                Class implClass = null;
                try {
                    // the implementation class is looked up by name
                    if ((implClass = PlatformBridge.implClass) == null) {
                        try {
                            implClass = (PlatformBridge.implClass = Class.forName("unnamed.MidpBridge"));
                        } catch (final ClassNotFoundException ex) {
                            // A missing class becomes a NoClassDefFoundError. As an Error it
                            // escapes the Exception catch below and propagates out of getInstance.
                            throw new NoClassDefFoundError(ex.getMessage());
                        }
                    }
                } catch (final Exception ex2) {
                    ex2.printStackTrace();
                }
                // Instantiation failures are printed and leave instance null, so the next call
                // repeats the whole lookup.
                PlatformBridge.instance = (PlatformBridge) implClass.newInstance();
            } catch (final InstantiationException ex3) {
                ex3.printStackTrace();
            } catch (final IllegalAccessException ex4) {
                ex4.printStackTrace();
            }
        }
        return PlatformBridge.instance;
    }

    public abstract boolean supportsSound();

    public abstract boolean supportsTouch();

    public abstract boolean isMuted();

    public abstract Class getSplashClass();

    public abstract Class getRegistrationClass();

    public abstract Class getScreenClass();

    public abstract Class getStateClass();

    public abstract Class getSceneClass();

    public abstract Class getKeyInputClass();

    public abstract Class getUnitPlannerClass();

    public abstract Class getPainterClass();

    public abstract int getPlatformId();

    public abstract int getDisplayType();

    public abstract boolean isLandscape();

    public abstract boolean isColorDisplay();

    public abstract void pauseApp();

    public abstract void clearDisplay();

    public abstract void pauseActiveScene();

    public abstract void resumeGame();

    public abstract void refreshDisplay();

    public abstract void resumeActiveScene();

    public abstract void flushBuffers();

    public abstract void vibrate(final int p0);

    public abstract void shutdown();
}
