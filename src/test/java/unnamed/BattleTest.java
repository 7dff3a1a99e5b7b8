/*
 * Plays single-player battles through the running MIDlet and checks where units spawn, how a round
 * ends and how the pause pages behave. Each test starts from fight(), and all tests share the one
 * game in this JVM, so a test that changes the mode puts it back before it ends.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BattleTest extends GameTestCase {

    /**
     * Copies a unit's x, y, z out of the flat spawn array: unit 3 reads points 6, 7 and 8.
     */
    static float[] spawn(int unitNumber) {
        float[] points = GameContext.getInstance().getSpawnData().spawnPoints;
        int slot = (unitNumber - 1) * 3;
        return new float[] { points[slot], points[slot + 1], points[slot + 2] };
    }

    @Test
    public void aBattleFromTheMenuPlacesItsUnitsAndPlaysItsRoundsAndPages() throws Exception {
        PlayerUnit player = fight();
        assertTrue(current() instanceof GameRenderer);
        assertEquals(4, EntityRegistry.getInstance().entities.size());
        for (int n = 1; n <= 4; n++) {
            assertArrayEquals(spawn(n), EntityRegistry.getInstance().get(n).getPosition(), 0.0f);
        }
        assertEquals(2, enemy(2).unitType);
        assertEquals(100, player.health);
        // This much health means enemy fire during the waits below cannot end the round against
        // the player.
        player.health = 100000;

        // the player's team wins once every enemy is dead; the next round sets them up again
        for (int n = 2; n <= 4; n++) {
            enemy(n).health = 0;
        }
        ((BattleState) GameLoop.getInstance()).checkTeamDefeated(enemy(4));
        assertEquals(1, GameLoop.getInstance().roundResult);
        waitFor(() -> GameLoop.getInstance().phase == 3);
        waitFor(() -> GameLoop.getInstance().phase == 1);
        assertEquals(0, GameLoop.getInstance().roundResult);
        assertEquals(100, enemy(3).health);

        // # suspends and resumes; 0 opens the keys page; the pause page's second entry leaves the battle
        press(Canvas.KEY_POUND);
        assertTrue(Scene.getInstance().suspended);
        assertEquals(0, Scene.getInstance().index);
        press(Canvas.KEY_POUND);
        assertFalse(Scene.getInstance().suspended);
        press(Canvas.KEY_NUM0);
        assertEquals(1, Scene.getInstance().index);
        press(Canvas.KEY_NUM0);
        assertFalse(Scene.getInstance().suspended);
        press(Canvas.KEY_POUND);
        // The pause page has just opened, so its highlight is on the first entry; 8 moves it to
        // the second, and 5 takes that entry.
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5);
        waitFor(() -> current() instanceof MenuScreen);
        assertEquals(0, GameLoop.getInstance().phase);
        assertEquals(0, GameScreen.getInstance().mode);
        waitFor(() -> EntityRegistry.getInstance().entities == null);
        assertFalse(Scene.getInstance().suspended);
    }

    @Test
    public void theJoiningDeviceSwapsTheFirstTwoSpawnPoints() throws Exception {
        fight();
        // With the scene suspended, the fight's logic leaves the units where the resets put them.
        Scene.getInstance().suspend();
        GameLoop.getInstance().mode = 2;
        enemy(2).reset();
        EntityRegistry.getInstance().primary.reset();
        float[] first = spawn(1);
        float[] second = spawn(2);
        // In mode 2 the player takes the second point's x and z but keeps the first point's
        // height, and enemy 2 takes the reverse.
        assertArrayEquals(new float[] { second[0], first[1], second[2] }, EntityRegistry.getInstance().primary.getPosition(), 0.0f);
        assertArrayEquals(new float[] { first[0], second[1], first[2] }, enemy(2).getPosition(), 0.0f);
        assertArrayEquals(new float[] { first[0], 0.0f, first[2] }, enemy(2).bounds.position, 0.0f);
        // Back to single-player and the usual spawn points, so later tests on the shared game
        // start from the normal layout.
        GameLoop.getInstance().mode = 0;
        enemy(2).reset();
        EntityRegistry.getInstance().primary.reset();
    }

    @Test
    public void theTimeRunningOutEndsTheRound() throws Exception {
        fight();
        // One unit left on the clock runs out within the wait; roundResult 0 is the case the HUD
        // shows as TIME UP.
        GameLoop.getInstance().countdown.set(1);
        waitFor(() -> GameLoop.getInstance().phase == 3);
        assertEquals(0, GameLoop.getInstance().roundResult);
    }
}
