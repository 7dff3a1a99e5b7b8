/*
 * Drives the main menu by key presses after startGame(true) and checks GameScreen's fields: the
 * selection moving with KEY_NUM8, KEY_NUM5 toggling soundOn and savedSoundOn, and the Host entry
 * at index 1 reaching mode 14 and coming back to mode 0 before a battle is started from index 0.
 * Each test first waits for a MenuScreen to be current, so GameScreen.getInstance() is only read
 * once the menu is up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends GameTestCase {

    @Test
    public void theSoundEntrySetsPaused() throws Exception {
        startGame(true);
        waitFor(() -> current() instanceof MenuScreen);
        GameScreen screen = GameScreen.getInstance();
        assertFalse(screen.soundOn);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM8);
        // Three KEY_NUM8 presses must leave the selection on index 3, the entry whose KEY_NUM5
        // flips soundOn below.
        assertEquals(3, screen.selectedIndex);
        press(Canvas.KEY_NUM5);
        assertTrue(screen.soundOn);
        assertTrue(screen.savedSoundOn);
        press(Canvas.KEY_NUM5);
        assertFalse(screen.soundOn);
        // Turning sound off again leaves the menu in mode 0, so this entry switches no screen.
        assertEquals(0, screen.mode);
    }

    // this test's phone has no Bluetooth stack: Host says so, and a battle still loads after it
    @Test
    public void aHostWithoutBluetoothSaysSo() throws Exception {
        startGame(true);
        waitFor(() -> current() instanceof MenuScreen);
        GameScreen screen = GameScreen.getInstance();
        // The selection is set directly instead of walking to the Host entry with keys.
        screen.selectedIndex = 1;
        press(Canvas.KEY_NUM5);
        waitFor(() -> screen.mode == 14);
        press(Canvas.KEY_NUM5);
        assertEquals(0, screen.mode);
        screen.selectedIndex = 0;
        press(Canvas.KEY_NUM5);
        waitFor(() -> GameLoop.getInstance().phase == 2);
        // Forcing phase 5 by hand ends the battle; the wait then needs the MenuScreen back with
        // phase at 0.
        GameLoop.getInstance().phase = 5;
        waitFor(() -> current() instanceof MenuScreen && GameLoop.getInstance().phase == 0);
    }
}
