/*
 * Ties the game to the MIDlet lifecycle. The constructor records the one instance and its Display.
 * startApp shows a new splash on a first start, and on later starts resumes the game and the
 * active scene. pauseApp pauses them in the opposite order. destroyApp shuts the platform bridge
 * down and sets a game loop whose phase is not 0 to phase 5.
 */
package com.m3gworks.engine;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameLoop;
import unnamed.GameScreen;
import unnamed.PlatformBridge;
import unnamed.Scene;

// The MIDlet: shows the splash (which hands on to the game's screen) and passes the phone's pauses on
public class GameMIDlet extends MIDlet {
    private static GameMIDlet instance;
    public Display display;

    public GameMIDlet() {
        GameMIDlet.instance = this;
        this.display = Display.getDisplay(this);
    }

    public static GameMIDlet getInstance() {
        return GameMIDlet.instance;
    }

    protected void startApp() throws MIDletStateChangeException {
        // A current Displayable means startApp has run before, so this call is a resume after
        // pauseApp.
        if (this.display.getCurrent() != null) {
            GameScreen.resumeGame();
            Scene.resumeActiveScene();
            return;
        }
        try {
            final Displayable splash = (Displayable) PlatformBridge.getInstance().getSplashClass().newInstance();
            this.display.setCurrent(splash);
            new Thread((Runnable) splash).start();
        } catch (final InstantiationException ex) {
            throw new MIDletStateChangeException(ex.getMessage());
        } catch (final IllegalAccessException ex2) {
            throw new MIDletStateChangeException(ex2.getMessage());
        }
    }

    protected void pauseApp() {
        Scene.pauseActiveScene();
        GameScreen.pauseGame();
    }

    public void destroyApp(final boolean unconditional) throws MIDletStateChangeException {
        PlatformBridge.getInstance().shutdown();
        if (GameLoop.getInstance().phase != 0) {
            GameLoop.getInstance().phase = 5;
        }
    }
}
