/*
 * Makes muzzle flashes from shared static frame sets and keeps each flash it spawns, so one
 * updateFlashes call advances them all. loadImages has to run before spawnFlash. releaseFlashes
 * empties the list, and the next spawn starts a new one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Image2D;

public final class FlashFactory {
	private static FlashFactory instance;
	private Vector flashes = new Vector();
	public static Image[] rifleImages, plasmaImages;
	public static Image2D[] rifleFrames, plasmaFrames;

	private FlashFactory() {
	}

	public final static FlashFactory getInstance() {
		if (instance == null) {
			instance = new FlashFactory();
		}
		return instance;
	}

	public final static void loadImages() {
		// muzzle flashes
		rifleImages = new Image[3];
		rifleFrames = MeshUtil.sliceImagesInto("/res/image2d/muzzleflash_r.png", 3, 32, rifleImages);
		plasmaImages = new Image[1];
		plasmaFrames = MeshUtil.sliceImagesInto("/res/image2d/muzzleflash_p.png", 1, 32, plasmaImages);
	}

	public final MuzzleFlash spawnFlash(final Camera camera, final int flashType) {
		if (flashes == null) {
			flashes = new Vector();
		}
		Image2D[] frames = null;
		// Only types 1 (rifle frames) and 2 (plasma frames) supply frames; flashType must be one
		// of them.
		if (flashType == 1) {
			frames = rifleFrames;
		}
		else if (flashType == 2) {
			frames = plasmaFrames;
		}
		// A size of 3 scales the quad by 1.5 on each axis.
		MuzzleFlash flash = new MuzzleFlash(frames, camera, 3);
		flash.mesh.setPickingEnable(false);
		flashes.addElement(flash);
		return flash;
	}

	public final void updateFlashes() {
		if (flashes == null) {
			return;
		}
		for (int i = 0; i < flashes.size(); i++) {
			Object o = flashes.elementAt(i);
			if (o == null) {
				continue;
			}
			MuzzleFlash flash = (MuzzleFlash) o;
			flash.update();
		}
	}

	public final void releaseFlashes() {
		flashes = null;
	}

	public final static void unloadImages() {
		// Only the Image2D frames are dropped; the Image arrays keep their references.
		rifleFrames = null;
		plasmaFrames = null;
	}
}
