/*
 * Abstract full-screen GameCanvas that serves as the shared game screen. It is created once, by
 * reflection, from the class PlatformBridge names. Its public fields are read and written by other
 * classes: soundOn gates firing sounds in ActionController, and NetworkSync sets mode and calls
 * onStart when the link is lost. The constructor also picks PlatformBridge's screenMode from the
 * canvas width.
 */
package unnamed;

import com.m3gworks.engine.GameMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class GameScreen extends GameCanvas {
    private static GameScreen instance;
    public GameMIDlet midlet;
    public Graphics graphics;
    public int mode;
    public int score;
    public int counter;
    public int phase;
    public int timer;
    public int level;
    public int speed;
    public int selectedIndex;
    public boolean soundOn;
    /**
     * Written together with soundOn in the constructor and in setSoundOn.
     */
    public boolean savedSoundOn;

    public GameScreen() {
        super(false);
        this.midlet = GameMIDlet.getInstance();
        this.graphics = null;
        this.phase = 0;
        this.speed = 1;
        this.selectedIndex = 0;
        this.soundOn = false;
        this.savedSoundOn = this.soundOn;
        this.setFullScreenMode(true);
        this.graphics = this.getGraphics();
        final int n;
        // Canvases narrower than 120 pixels select screen mode 1, and all others select mode 0.
        if ((n = this.getWidth()) < 120) {
            PlatformBridge.getInstance().screenMode = 1;
        } else {
            PlatformBridge.getInstance().screenMode = 0;
        }
        this.mode = 0;
    }

    /**
     * If reflection fails, the stack trace is printed and null is returned. The next call tries
     * again.
     */
    public static GameScreen getInstance() {
        if (GameScreen.instance == null) {
            try {
                GameScreen.instance = (GameScreen) PlatformBridge.getInstance().getScreenClass().newInstance();
            } catch (final InstantiationException ex) {
                ex.printStackTrace();
            } catch (final IllegalAccessException ex2) {
                ex2.printStackTrace();
            }
        }
        return GameScreen.instance;
    }

    public abstract void onStart();

    public abstract void showMessage(final String p0);

    public abstract void keyPressed(final int p0);

    public void sizeChanged(final int n, final int n2) {
        // The graphics object is fetched again for the new size before onStart rebuilds the
        // screen.
        this.graphics = this.getGraphics();
        this.onStart();
    }

    public static void pauseGame() {
        PlatformBridge.getInstance().pauseApp();
    }

    public static void resumeGame() {
        PlatformBridge.getInstance().resumeGame();
    }

    public final void setSoundOn(final boolean soundOn) {
        this.soundOn = soundOn;
        this.savedSoundOn = soundOn;
    }
}
