/*
 * Renders a World through the single Graphics3D onto the GameRenderer's graphics, binding that
 * target for each frame and releasing it in finally so a failed render does not leave it bound.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.World;

// Draws the world through M3G onto the battle's canvas
public final class Renderer {
    private static Renderer instance;

    public static Renderer getInstance() {
        if (Renderer.instance == null) {
            Renderer.instance = new Renderer();
        }
        return Renderer.instance;
    }

    public final void render(final World world) {
        final Graphics3D graphics3D = Graphics3D.getInstance();
        try {
            graphics3D.bindTarget(GameRenderer.getInstance().graphics);
            graphics3D.render(world);
        } finally {
            graphics3D.releaseTarget();
        }
    }
}
