/*
 * Checks player movement and collision in a battle set up by fight(): keys 2 and 8 walk along z, 8
 * then 1 must carry the player toward -x, 4 and 6 turn the heading and scroll the Background crop,
 * and wall boxes from the context's grid and other units stop a walk. Positions are set through
 * player.bounds and read from bounds.position or getPosition(), index 0 being x and 2 being z. The
 * last test calls BoundingBox and BoundingSphere directly with hand-picked numbers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.m3g.Background;

import org.junit.Test;

public class MovingTest extends GameTestCase {

    @Test
    public void theKeysWalkStepAndTurnThePlayer() throws Exception {
        PlayerUnit player = fight();
        // Health is raised to 100000 so the player outlasts every held key in this test.
        player.health = 100000;
        float[] start = player.getPosition();
        hold(Canvas.KEY_NUM2, 300);
        // Holding 2 for 300 ms must move the player more than 3 units toward -z, the facing named
        // further down.
        assertTrue(player.getPosition()[2] < start[2] - 3);
        hold(Canvas.KEY_NUM8, 300);
        hold(Canvas.KEY_NUM1, 300);
        assertTrue(player.getPosition()[0] < start[0] - 3);

        Background background = GameContext.getInstance().world.getBackground();
        int cropX = background.getCropX();
        float heading = player.heading;
        hold(Canvas.KEY_NUM4, 300);
        assertTrue(player.heading > heading);
        // Turning with 4 raises the heading and lowers the Background's cropX, so the backdrop
        // scrolls with the turn.
        assertTrue(background.getCropX() < cropX);
        hold(Canvas.KEY_NUM6, 300);
        // The bound allows up to 1 above the heading before both turns, so 6 need only undo about
        // what 4 did.
        assertTrue(player.heading < heading + 1);
    }

    @Test
    public void aWallBoxAndAUnitStopTheWalk() throws Exception {
        PlayerUnit player = fight();
        player.reset();
        player.health = 100000;
        // the crate of the placeholder map: x 15..25, z 0..10
        player.bounds.setPosition(20.0f, 0.0f, 30.0f);
        hold(Canvas.KEY_NUM2, 1000);
        // From z 30, a second of walking toward -z must stop at the crate's face at z 10 plus the
        // player's radius, yet the player must have got below z 25.
        assertTrue(player.bounds.position[2] > 10.0f + ModelUnit.RADIUS);
        assertTrue(player.bounds.position[2] < 25.0f);

        // enemy 2 stands at x 0, z -20
        player.bounds.setPosition(0.0f, 0.0f, -5.0f);
        hold(Canvas.KEY_NUM2, 1000);
        // Walking from z -5 toward enemy 2 at z -20, the player may get no nearer than two radii,
        // spheres just touching, and must have passed z -9.
        assertTrue(player.bounds.position[2] >= -20.0f + 2 * ModelUnit.RADIUS);
        assertTrue(player.bounds.position[2] < -9.0f);
        // Reset so the player is not left standing beside enemy 2.
        player.reset();
    }

    @Test
    public void obstaclesSightAndFieldOfView() throws Exception {
        PlayerUnit player = fight();
        // The scene is suspended so the positions set below stay put while they are probed; resume
        // at the end undoes it.
        Scene.getInstance().suspend();
        player.reset();
        // the grid's wall boxes: the crate in front, none in open ground, none past the grid
        BoundingBox crate = obstacleAt(player, 20.0f, 12.0f);
        assertNotNull(crate);
        // The box's min x of 15 matches the crate's x 15..25.
        assertEquals(15.0f, crate.min[0], 0.0f);
        assertNull(obstacleAt(player, -50.0f, 20.0f));
        assertNull(obstacleAt(player, 150.0f, 150.0f));
        // a grid that ends at the crate's column: the probe passes it in the row before the crate's
        GameContext context = GameContext.getInstance();
        Vector[][] grid = context.grid;
        context.grid = new Vector[6][6];
        context.grid[5][5] = grid[5][5];
        assertSame(crate, obstacleAt(player, 20.0f, -2.0f));
        // The real grid is put back before the unit checks that follow.
        context.grid = grid;
        player.bounds.setPosition(0.0f, 0.0f, 60.0f);
        // The player is first moved to z 60, away from both probes; enemy 2 at z -20 is 6 units
        // from a radius-4 sphere at z -14 but 10 from one at z -10, so only the first reaches it.
        assertSame(enemy(2), player.findCollidingActor(new BoundingSphere(new float[] { 0.0f, 0.0f, -14.0f }, 4.0f)));
        assertNull(player.findCollidingActor(new BoundingSphere(new float[] { 0.0f, 0.0f, -10.0f }, 4.0f)));

        // the crate lies between the player and enemy 4, not enemy 2
        assertTrue(enemy(4).isWallBetween(player));
        assertFalse(enemy(2).isWallBetween(player));
        // 40 degrees either side of the facing (-z)
        assertTrue(player.isWithinFieldOfView(30.0f, 20.0f));
        assertFalse(player.isWithinFieldOfView(60.0f, 20.0f));
        Scene.getInstance().resume();
    }

    @Test
    public void boxesAndSpheres() {
        // Eight floats give the min x, y, z, w then the max x, y, z, w, as the max[1] check of 10
        // shows.
        BoundingBox box = new BoundingBox(new float[] { 0, 0, 0, 1, 10, 10, 10, 1 }, null);
        assertEquals(10.0f, box.max[1], 0.0f);
        // A sphere at x 12 with radius 3 is 2 from the face at x 10 and touches it; at x 14 the
        // gap of 4 exceeds the radius.
        assertTrue(box.intersectsSphere(new BoundingSphere(new float[] { 12, 5, 5 }, 3)));
        assertFalse(box.intersectsSphere(new BoundingSphere(new float[] { 14, 5, 5 }, 3)));
        // From x -5 the second array acts as a segment: length 10 reaches the face at x 0, length
        // 4 stops at x -1, and adding z 20 puts the crossing at z 15, outside the box.
        assertTrue(box.intersectsRay(new float[] { -5, 5, 5 }, new float[] { 10, 0, 0 }));
        assertFalse(box.intersectsRay(new float[] { -5, 5, 5 }, new float[] { 4, 0, 0 }));
        assertFalse(box.intersectsRay(new float[] { -5, 5, 5 }, new float[] { 10, 0, 20 }));
        // A ray starting inside the box counts as a hit.
        assertTrue(box.intersectsRay(new float[] { 5, 5, 5 }, new float[] { 0, 10, 10 }));
        // Radii 2 and 1 sum to 3, so centres 3 apart overlap (touching counts) and 3.5 apart do
        // not.
        assertTrue(new BoundingSphere(new float[] { 0, 0, 0 }, 2).overlaps(new BoundingSphere(new float[] { 3, 0, 0 }, 1)));
        assertFalse(new BoundingSphere(new float[] { 0, 0, 0 }, 2).overlaps(new BoundingSphere(new float[] { 3.5f, 0, 0 }, 1)));
    }

    // the wall box that a unit at x, z meets without moving
    static BoundingBox obstacleAt(Unit unit, float x, float z) {
        unit.bounds.setPosition(x, 0.0f, z);
        return unit.findObstacleAt(new float[3]);
    }
}
