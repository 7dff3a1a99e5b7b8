/*
 * Fills in PlatformBridge for a MIDP 2.0 device by asking system properties, the Display and the
 * GameScreen singleton. It also carries the interruption hooks: pauseApp and resumeGame save and
 * restore the sound setting. pauseActiveScene holds a running battle on its pause page, and
 * resumeActiveScene shows the battle canvas again. Both battle hooks do nothing while the loop's
 * phase is 0, the value GameLoop.onExit leaves outside a battle.
 */
package unnamed;

import com.m3gworks.engine.GameMIDlet;

import javax.microedition.lcdui.Graphics;

// The PlatformBridge of a MIDP 2.0 phone: names the concrete classes and asks the device the rest
public final class MidpBridge extends PlatformBridge {

    public final boolean supportsSound() {
        // Comparing against the literal first means a device that lacks the property simply
        // reports no sound.
        return "true".equals(System.getProperty("supports.audio"));
    }

    public final boolean supportsTouch() {
        return GameScreen.getInstance().hasPointerEvents();
    }

    public final boolean isMuted() {
        return !GameScreen.getInstance().soundOn;
    }

    public final Class getSplashClass() {
        return SplashCanvas.class;
    }

    public final Class getRegistrationClass() {
        return RegistrationForm.class;
    }

    public final Class getScreenClass() {
        return MenuScreen.class;
    }

    public final Class getStateClass() {
        return PlayState.class;
    }

    public final Class getSceneClass() {
        return PauseScene.class;
    }

    public final Class getKeyInputClass() {
        return ActionController.class;
    }

    public final Class getUnitPlannerClass() {
        return UnitPlanner.class;
    }

    public final Class getPainterClass() {
        return KeyHandler.class;
    }

    public final int getPlatformId() {
        // String.valueOf turns an absent property into "null", so hashCode never meets a null
        // reference.
        return String.valueOf(System.getProperty("microedition.platform")).hashCode();
    }

    public final int getDisplayType() {
        // Returns the screenMode field inherited from PlatformBridge.
        return this.screenMode;
    }

    public final boolean isLandscape() {
        return GameScreen.getInstance().getWidth() > GameScreen.getInstance().getHeight();
    }

    public final boolean isColorDisplay() {
        return GameMIDlet.getInstance().display.isColor();
    }

    // the sound stays off while the phone has paused the game; resumeGame gives the setting back
    public final void pauseApp() {
        final GameScreen screen = GameScreen.getInstance();
        screen.savedSoundOn = screen.soundOn;
        screen.soundOn = false;
    }

    public final void clearDisplay() {
        final GameRenderer viewport = GameRenderer.getInstance();
        final Graphics graphics = viewport.graphics;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, viewport.getWidth(), viewport.getHeight());
    }

    // an interrupted fight waits on its pause page
    public final void pauseActiveScene() {
        if (GameLoop.getInstance().phase != 0) {
            // Releases every key, so a key held down when the interruption came does not keep
            // acting after the game resumes.
            KeyInput.getInstance().setKey(KeyInput.ALL, false);
            // Opens the pause page at its first item.
            Scene.getInstance().index = 0;
            Scene.getInstance().suspend();
        }
    }

    public final void resumeGame() {
        final GameScreen screen = GameScreen.getInstance();
        screen.soundOn = screen.savedSoundOn;
    }

    public final void refreshDisplay() {
        // Flushes the battle canvas, while flushBuffers below flushes the menu screen.
        GameRenderer.getInstance().flushGraphics();
    }

    public final void resumeActiveScene() {
        if (GameLoop.getInstance().phase != 0) {
            GameMIDlet.getInstance().display.setCurrent(GameRenderer.getInstance());
        }
    }

    public final void flushBuffers() {
        GameScreen.getInstance().flushGraphics();
    }

    public final void vibrate(final int duration) {
        GameMIDlet.getInstance().display.vibrate(duration);
    }

    // the Bluetooth server is no longer wanted once a battle loads, nor when the MIDlet ends
    public final void shutdown() {
        if (BluetoothServer.getInstance() != null) {
            BluetoothServer.getInstance().stop();
        }
    }
}
