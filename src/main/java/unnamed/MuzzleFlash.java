/*
 * Camera-facing textured quad that plays a short frame animation. One constructor builds its own
 * quad, textures and alpha-blended appearance; the other duplicates a given mesh and reuses its
 * first appearance. setVisible(true) restarts at frame 0 and zeroes the drift offset. Each update
 * then aligns the quad to the camera, shows the next frame, moves by the offset and hides after
 * the last frame.
 */
package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class MuzzleFlash {
	public Mesh mesh;
	private Appearance appearance;
	public Texture2D[] frames;
	private int frameCount;
	private int frameIndex;
	public boolean visible;
	private Camera camera;
	private float[] offset = new float[3];

	public MuzzleFlash(Image2D[] images, Camera cam, float size) {
		camera = cam;
		VertexBuffer vb = buildQuad();
		// Strip order 1,2,0,3 in one strip of four indices makes two triangles covering the quad.
		TriangleStripArray strip = new TriangleStripArray(new int[] { 1, 2, 0, 3 }, new int[] { 4 });
		frameCount = images.length;
		frameIndex = 0;
		frames = createTextures(images, frameCount);
		appearance = createAppearance(frames[frameIndex]);
		mesh = new Mesh(vb, strip, appearance);
		// Corners of ±1 times the position scale of 0.25, then times size*0.5. With size 3 the
		// half-width is 0.375.
		mesh.scale(size * 0.5f, size * 0.5f, size * 0.5f);
		if (camera != null) {
			// The target is set here but is only applied by align() in update.
			mesh.setAlignment(camera, Node.Z_AXIS, null, Node.NONE);
		}
		mesh.setPickingEnable(false);
		setVisible(false);
	}

	public MuzzleFlash(Mesh mesh, Texture2D[] textures, Camera cam) {
		frameIndex = 0;
		frames = textures;
		frameCount = textures.length;
		this.mesh = (Mesh) mesh.duplicate();
		appearance = this.mesh.getAppearance(0);
		appearance.setTexture(0, textures[frameIndex]);
		camera = cam;
		if (camera != null) {
			this.mesh.setAlignment(camera, Node.Z_AXIS, null, Node.NONE);
		}
		this.mesh.setPickingEnable(false);
		setVisible(false);
	}

	private static VertexBuffer buildQuad() {
		// quad corner positions x,y,z
		short[] vertices = new short[] { -1, -1, 0, 1, -1, 0, 1, 1, 0, -1, 1, 0 };
		// Four vertices of three 2-byte components, matching the short array.
		VertexArray positionVertices = new VertexArray(vertices.length / 3, 3, 2);
		positionVertices.set(0, vertices.length / 3, vertices);
		// texture coordinates s,t for each corner
		short[] texVertices = new short[] { 0, 1, 1, 1, 1, 0, 0, 0 };
		VertexArray texCoordVertices = new VertexArray(texVertices.length / 2, 2, 2);
		texCoordVertices.set(0, texVertices.length / 2, texVertices);
		// Create the corresponding vertex buffer for this mesh
		VertexBuffer vb = new VertexBuffer();
		vb.setPositions(positionVertices, 0.25f, null);
		vb.setTexCoords(0, texCoordVertices, 1.0f, null);
		return vb;
	}

	private static Texture2D[] createTextures(Image2D[] images, int numImages) {
		Texture2D[] textures = new Texture2D[numImages];

		for (int i = 0; i < numImages; i++) {
			// A null image leaves its texture null and only prints a message.
			if (images[i] != null) {
				// Create a new texture out of the image
				textures[i] = new Texture2D(images[i]);
				textures[i].setFiltering(Texture2D.FILTER_NEAREST, Texture2D.FILTER_NEAREST);
				textures[i].setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
				textures[i].setBlending(Texture2D.FUNC_REPLACE);
			}
			else
				System.out.println("Image " + i + " is null");
		}
		return textures;
	}

	private Appearance createAppearance(Texture2D texture) {
		// Create a new appearance for the flash
		appearance = new Appearance();
		CompositingMode cm = new CompositingMode();
		// Alpha blending lets the transparent parts of the flash image show the scene behind.
		cm.setBlending(CompositingMode.ALPHA);
		appearance.setCompositingMode(cm);
		appearance.setTexture(0, texture);
		return appearance;
	}

	public final void setPosition(float x, float y, float z) {
		mesh.setTranslation(x, y, z);
	}

	public final void setVisible(boolean set) {
		visible = set;
		if (visible) {
			mesh.setRenderingEnable(true);
			frameIndex = 0;
			offset[0] = 0;
			offset[1] = 0;
			offset[2] = 0;
		}
		else {
			mesh.setRenderingEnable(false);
		}
	}

	public final void update() {
		if (visible) {
			if (camera != null) {
				mesh.align(camera);
			}
			// frameIndex counts frames already shown. Example: with 3 frames, updates show 0, 1
			// and 2, and the fourth hides the flash.
			if (frameIndex == frameCount) {
				setVisible(false);
				return;
			}
			appearance.setTexture(0, frames[frameIndex]);
			frameIndex++;
			// setVisible(true) zeroes the offset, so setOffset must come after showing the flash
			// for it to drift.
			if (offset[0] != 0 || offset[1] != 0 || offset[2] != 0) {
				float[] p = new float[3];
				mesh.getTranslation(p);
				p = Vec3.add(p, offset);
				setPosition(p[0], p[1], p[2]);
			}
		}
	}

	public final void setOffset(float[] offset) {
		// Copies three values, so the caller's array must hold at least three.
		System.arraycopy(offset, 0, this.offset, 0, this.offset.length);
	}
}
