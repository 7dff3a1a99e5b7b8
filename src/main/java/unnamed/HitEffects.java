package unnamed;

import java.util.Vector;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.World;

// The flashes where shots hit: copies of one quad (MuzzleFlash) that rise while their frames run out
public final class HitEffects {
	private static HitEffects instance;
	private static final String IMAGE = "/res/image2d/muzzleflash_r.png";
	private static final float[] RISE = { 0.0f, 0.2f, 0.0f };
	private Mesh quad;
	private Texture2D[] frames;
	private Vector effects = new Vector();
	private World world;

	private HitEffects() {
	}

	public final static HitEffects getInstance() {
		if (instance == null) {
			instance = new HitEffects();
		}
		return instance;
	}

	// type 1: a shot's hit, shown where the intersection's ray meets the model
	public final void spawn(int type, RayIntersection ri, World world, Camera camera) {
		if (quad == null) {
			quad = MeshUtil.createQuadMesh(IMAGE, PolygonMode.CULL_NONE);
			Image2D[] images = MeshUtil.sliceImages(IMAGE, 3, 32);
			frames = new Texture2D[images.length];
			for (int i = 0; i < images.length; i++) {
				frames[i] = new Texture2D(images[i]);
			}
		}
		float[] ray = new float[6];
		ri.getRay(ray);
		float distance = ri.getDistance();
		MuzzleFlash effect = new MuzzleFlash(quad, frames, camera);
		world.addChild(effect.mesh);
		effect.setPosition(ray[0] + ray[3] * distance, ray[1] + ray[4] * distance, ray[2] + ray[5] * distance);
		effect.setVisible(true);
		effect.setOffset(RISE);
		this.world = world;
		effects.addElement(effect);
	}

	// once a frame: the next frame of each effect; a finished one leaves the world
	public final void update() {
		for (int i = effects.size() - 1; i >= 0; i--) {
			MuzzleFlash effect = (MuzzleFlash) effects.elementAt(i);
			effect.update();
			if (!effect.visible) {
				world.removeChild(effect.mesh);
				effects.removeElementAt(i);
			}
		}
	}

	public final void release() {
		effects.removeAllElements();
		world = null;
		quad = null;
		frames = null;
	}
}
