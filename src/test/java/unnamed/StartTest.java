/*
 * Starting with startGame(true) must end on the MenuScreen with GameScreen in mode 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameTestCase {

    @Test
    public void theSplashHandsOnToTheMainMenu() throws Exception {
        startGame(true);
        waitFor(() -> current() instanceof MenuScreen);
        assertEquals(0, GameScreen.getInstance().mode);
    }
}
