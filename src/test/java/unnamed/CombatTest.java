/*
 * Fights single-player battles and checks shots, enemy fire, the weapon keys, damage per weapon
 * and the loadout's slots. Some tests drive the running game with keys; others stop its logic with
 * still() and call unit and loadout methods directly. The tests that suspend the scene resume it
 * at the end, so the shared game keeps running for the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CombatTest extends GameTestCase {

    static MapData item(int index) {
        // An item of the static list Loadout.items, looked up by its position in that list.
        return (MapData) Loadout.items.elementAt(index);
    }

    // the player at its spawn point, facing enemy 2, with the fight's logic left to the test
    static PlayerUnit still() throws Exception {
        PlayerUnit player = fight();
        Scene.getInstance().suspend();
        // PlayerUnit.reset puts the player back with health 100 and slot 1 selected.
        player.reset();
        for (int n = 2; n <= 4; n++) {
            // Each enemy's health goes to 0 before its reset, the same order damageByWeapon uses
            // to bring enemy 2 back.
            enemy(n).health = 0;
            enemy(n).reset();
        }
        return player;
    }

    @Test
    public void aShotAtTheEnemyInFrontHurtsItAndSpendsRounds() throws Exception {
        PlayerUnit player = fight();
        player.health = 100000;
        int rounds = player.stats.currentCount();
        // Holding 5 for two frames fires at enemy 2 straight ahead; only that enemy loses health,
        // and attemptFire adds the damage to the score.
        hold(Canvas.KEY_NUM5, 2 * GameLoop.FRAME_MS);
        assertTrue(player.stats.currentCount() < rounds);
        assertTrue(enemy(2).health < 100);
        assertEquals(100, enemy(3).health);
        assertTrue(player.score > 0);
    }

    @Test
    public void anEnemyInLineHitsThePlayerUntilTheRoundIsLost() throws Exception {
        PlayerUnit player = still();
        // UnitPlanner fires only every 20 updates and only while no wall box lies between, so the
        // bound of 5000 updates leaves many chances.
        for (int frame = 0; frame < 5000 && player.health == 100; frame++) {
            AbstractUnitPlanner.getInstance().updateUnits();
        }
        assertTrue(player.health < 100);
        // With one health left the next hit takes it to 0, since applyDamage clamps there; the
        // team check then sets roundResult to 2.
        player.health = 1;
        for (int frame = 0; frame < 5000 && player.health > 0; frame++) {
            AbstractUnitPlanner.getInstance().updateUnits();
        }
        assertEquals(0, player.health);
        assertEquals(2, GameLoop.getInstance().roundResult);
        // Lets the suspended fight run again so that the round-end phase can follow.
        Scene.getInstance().resume();
        waitFor(() -> GameLoop.getInstance().phase == 3);
    }

    @Test
    public void sevenSwitchesStarBuysAndNineTogglesTheScope() throws Exception {
        PlayerUnit player = fight();
        player.health = 100000;
        player.reset();
        assertEquals(1, player.stats.selectedSlot);
        press(Canvas.KEY_NUM7);
        assertEquals(2, player.stats.selectedSlot);
        press(Canvas.KEY_NUM7);
        assertEquals(3, player.stats.selectedSlot);
        press(Canvas.KEY_NUM7);
        // There are three slots, so 7 from slot 3 wraps round to slot 1.
        assertEquals(1, player.stats.selectedSlot);

        player.score = 60;
        press(Canvas.KEY_STAR);
        assertEquals(120, player.stats.currentCount());
        // A purchase at score 60 leaves 10, so a magazine costs 50 here; a second press at score
        // 60 leaves the count at 120.
        assertEquals(10, player.score);
        player.score = 60;
        press(Canvas.KEY_STAR);
        assertEquals(120, player.stats.currentCount());

        press(Canvas.KEY_NUM9);
        // With the weapon selected after reset, 9 leaves hudVisible false; after item 1 is picked
        // up it toggles, and PlayState draws the ringed scope while it is true.
        assertFalse(GameRenderer.getInstance().hudVisible);
        player.stats.pickUp(item(1));
        press(Canvas.KEY_NUM9);
        assertTrue(GameRenderer.getInstance().hudVisible);
        press(Canvas.KEY_NUM9);
        assertFalse(GameRenderer.getInstance().hudVisible);
        press(Canvas.KEY_NUM9);
        // Switching weapons with 7 turns the scope off again.
        press(Canvas.KEY_NUM7);
        assertFalse(GameRenderer.getInstance().hudVisible);
    }

    @Test
    public void damageByWeapon() throws Exception {
        PlayerUnit player = still();
        Enemy enemy = enemy(2);
        // item 11 kills outright; the dead enemy no longer stops a shot
        player.stats.pickUp(item(1));
        assertEquals(100, player.attemptFire());
        assertEquals(0, enemy.health);
        assertEquals(0, enemy.state);
        assertEquals(0, player.attemptFire());
        // grenades hurt in steps of 20, at least 1
        player.stats.pickUp(item(5));
        for (int i = 0; i < 20; i++) {
            enemy.health = 100;
            // The damage is applied directly with weapon type 4, and the enemy is refilled to 100
            // before each draw.
            int damage = enemy.applyDamage(player, 4, null, null);
            assertTrue(damage == 1 || damage % 20 == 0 && damage <= 100);
        }
        // the pistol hurts up to its most damage
        player.stats.select(2);
        enemy.health = 0;
        enemy.reset();
        int damage = player.attemptFire();
        // The shot from slot 2 is checked against item 3's maxDamage.
        assertTrue(damage >= 1 && damage < item(3).maxDamage);
        Scene.getInstance().resume();
    }

    @Test
    public void loadoutSlots() throws Exception {
        PlayerUnit player = still();
        Loadout loadout = player.stats;
        assertEquals(10, item(Loadout.primaryIndex).number);
        assertEquals(20, item(Loadout.secondaryIndex).number);
        assertEquals(30, item(Loadout.knifeIndex).number);
        assertEquals(50, item(Loadout.primaryMagazineIndex).number);
        assertEquals(51, item(Loadout.secondaryMagazineIndex).number);

        loadout.resetSlots();
        // After resetSlots only slot 2 holds a weapon, with item 3's rounds; slot 1 cannot be
        // selected, and 4 is beyond the slots.
        assertEquals(2, loadout.selectedSlot);
        assertEquals(item(3).rounds, loadout.currentCount());
        assertFalse(loadout.select(1));
        assertFalse(loadout.select(4));
        assertTrue(loadout.select(3));
        loadout.pickUp(item(Loadout.secondaryMagazineIndex));
        // A secondary magazine adds item 3's magazineSize to the second slot, slotCounts[1], since
        // slots are counted from 0 there.
        assertEquals(item(3).rounds + item(3).magazineSize, loadout.slotCounts[1]);
        loadout.pickUp(item(8));
        assertEquals(100, loadout.boostTimer);
        loadout.pickUp(item(0));
        // Picking up item 0 selects slot 1, and one consumeAmmo then takes a single round from
        // item 0's rounds.
        assertEquals(1, loadout.selectedSlot);
        loadout.consumeAmmo();
        assertEquals(item(0).rounds - 1, loadout.currentCount());
        Scene.getInstance().resume();
    }
}
