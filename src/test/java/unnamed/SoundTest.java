/*
 * Checks SoundManager's fire sounds: fireSounds() reads its private array by reflection, the four
 * players stay PREFETCHED while a shot is fired with sound off, the first one starts once sound is
 * on, and after leaving the battle through the menu the array field is null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest extends GameTestCase {

    static Player[] fireSounds() throws Exception {
        Field field = SoundManager.class.getDeclaredField("fireSounds");
        field.setAccessible(true);
        return (Player[]) field.get(SoundManager.getInstance());
    }

    @Test
    public void aShotStartsAPrefetchedFireSoundOnlyWhileSoundIsOn() throws Exception {
        PlayerUnit player = fight();
        player.health = 100000;
        Player[] players = fireSounds();
        assertEquals(4, players.length);
        // Fire is held for two frame lengths so the game loop gets time to handle the shot.
        hold(Canvas.KEY_NUM5, 2 * GameLoop.FRAME_MS);
        for (int i = 0; i < players.length; i++) {
            assertEquals(Player.PREFETCHED, players[i].getState());
        }

        GameScreen.getInstance().setSoundOn(true);
        hold(Canvas.KEY_NUM5, 2 * GameLoop.FRAME_MS);
        assertEquals(Player.STARTED, players[0].getState());

        // #, then 8 and 5, leads out of the battle to the MenuScreen, as the wait below requires.
        press(Canvas.KEY_POUND);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5);
        waitFor(() -> current() instanceof MenuScreen);
        assertNull(fireSounds());
    }
}
