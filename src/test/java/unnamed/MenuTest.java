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
        assertFalse(screen.paused);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM8);
        assertEquals(3, screen.selectedIndex);
        press(Canvas.KEY_NUM5);
        assertTrue(screen.paused);
        assertTrue(screen.pausedFlag);
        press(Canvas.KEY_NUM5);
        assertFalse(screen.paused);
        assertEquals(0, screen.mode);
    }
}
