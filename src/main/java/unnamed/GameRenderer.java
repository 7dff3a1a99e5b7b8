/*
 * A singleton full-screen canvas that the game loop's thread drives once a frame: GameLoop.run
 * calls update, then the network sync, then drawFrame. update advances the units, flashes and hit
 * effects unless the Scene is suspended, which freezes the picture. drawFrame places the active
 * camera at the primary player's eye, renders the drawn world, and paints the HUD over it, then
 * the pause page over that.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

// The battle's canvas: its keys go to the Painter; a frame moves the units, then draws
// the world from the player's eye, the HUD and, while suspended, the Scene's page
public final class GameRenderer extends GameCanvas {
    private static GameRenderer instance;
    public Graphics graphics;
    // the scope of items 11 and 12
    public boolean hudVisible;

    private GameRenderer() {
        // Passing false keeps key events flowing to keyPressed and keyReleased instead of
        // suppressing them.
        super(false);
        this.setFullScreenMode(true);
        this.graphics = this.getGraphics();
    }

    public static GameRenderer getInstance() {
        if (GameRenderer.instance == null) {
            GameRenderer.instance = new GameRenderer();
        }
        return GameRenderer.instance;
    }

    public final void setHudVisible(final boolean hudVisible) {
        this.hudVisible = hudVisible;
    }

    protected final void keyPressed(final int key) {
        Painter.getInstance().keyPressed(key, this);
    }

    protected final void keyReleased(final int key) {
        Painter.getInstance().keyReleased(key, this);
    }

    public final void update() {
        if (Scene.getInstance().suspended) {
            return;
        }
        // Keys act only in the fight phase, so units stay still during the countdown and after the
        // round.
        if (GameLoop.getInstance().phase == 2) {
            KeyInput.getInstance().applyKeys();
        }
        AbstractUnitPlanner.getInstance().updateUnits();
        EntityRegistry.getInstance().refreshVisibility();
        FlashFactory.getInstance().updateFlashes();
        HitEffects.getInstance().update();
    }

    public final void drawFrame() {
        // GameCanvas hands out a fresh Graphics with default colour, font and clip, so nothing the
        // last frame's HUD set carries over.
        this.graphics = this.getGraphics();
        // The primary entity must be a PlayerUnit, or this cast throws.
        final PlayerUnit player = (PlayerUnit) EntityRegistry.getInstance().primary;
        final float[] eye = player.getPosition();
        final Camera camera = CameraManager.getInstance().activeCamera;
        // Eye height is scaled; for example a unit at y 10 puts the camera at y 14.
        camera.setTranslation(eye[0], eye[1] * 1.4f, eye[2]);
        final Transform view = new Transform(player.bodyTransform);
        view.postMultiply(player.headTransform);
        // setTransform replaces only M3G's generic matrix component, which applies after the
        // translation, so the camera keeps this eye point and turns by heading, then pitch.
        camera.setTransform(view);
        GameState.clearScreen();
        Renderer.getInstance().render(GameContext.getInstance().drawnWorld);
        GameState.getInstance().draw(this.graphics, this);
        if (Scene.getInstance().suspended) {
            Scene.getInstance().draw(this.graphics, this);
        }
        GameState.refreshDisplay();
    }
}
