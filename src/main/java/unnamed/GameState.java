/*
 * Abstract game state with a single lazily created instance, built by reflection from
 * PlatformBridge's state class. Subclasses supply drawing, command handling and entry. The static
 * helpers pass straight through to PlatformBridge, and callers such as ActionController cast the
 * instance to PlayState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameState {
    private static GameState instance;

    public static GameState getInstance() {
        if (GameState.instance == null) {
            try {
                GameState.instance = (GameState) PlatformBridge.getInstance().getStateClass().newInstance();
            } catch (final InstantiationException ex) {
                ex.printStackTrace();
            } catch (final IllegalAccessException ex2) {
                ex2.printStackTrace();
            }
        }
        return GameState.instance;
    }

    public abstract void draw(final Graphics p0, final GameRenderer p1);

    public abstract void onCommand(final int p0, final String p1);

    public abstract void onEnter();

    public static void clearScreen() {
        PlatformBridge.getInstance().clearDisplay();
    }

    public static void refreshDisplay() {
        PlatformBridge.getInstance().refreshDisplay();
    }
}
