/*
 * Static helpers that build M3G images and meshes. They load an Image2D from a resource, cut a
 * horizontal strip of square frames into Image2D frames, build a textured, alpha-blended 2x2 quad,
 * and compute a mesh's vertex positions relative to a parent node. loadImage2D and the slicing
 * methods print load failures instead of throwing, leaving null or unfilled array entries.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class MeshUtil{

    public static Image2D loadImage2D(String location) {
		Image2D image = null;
		Object[] objs;
		try {
		    objs = (Object[]) Loader.load(location);
			// The first loaded object is taken as the image. Any exception, including a failed
			// cast, prints the location and returns null.
			image = (Image2D) objs[0];
		} catch (Exception e) {
			System.out.println("Cannot make image from " + location);
		}
    	return image;
    }
    
	public static Image2D[] sliceImages(String location, int maxFrame, int stripLength) {
		Image2D[] img = new Image2D[maxFrame];
		Image tempimg = null;
		try {
			tempimg = Image.createImage(location);
			// Frame i is the stripLength square at x = i*stripLength, y 0; with 32-pixel frames,
			// frame 2 starts at x 64. The strip must be at least maxFrame*stripLength wide and
			// stripLength tall.
			for (int i = 0; i < maxFrame; i++) {
				Image subimg = Image.createImage(tempimg,
						i * stripLength, 0, stripLength,
						stripLength, 0);
				Image2D img2 = new Image2D(javax.microedition.m3g.Image2D.RGBA, subimg);
				img[i] = img2;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return img;
	}
	
	/**
	 * Slices the strip the same way, and also stores each lcdui frame in destImg, which needs at
	 * least maxFrame slots.
	 */
	public static Image2D[] sliceImagesInto(String location, int maxFrame, int stripLength, Image[] destImg){
		Image2D[] img = new Image2D[maxFrame];
		Image tempimg = null;
		try {
			tempimg = Image.createImage(location);
			for (int i = 0; i < maxFrame; i++) {
				destImg[i] = Image.createImage(tempimg,
						i * stripLength, 0, stripLength,
						stripLength, 0);
				Image2D img2 = new Image2D(javax.microedition.m3g.Image2D.RGBA, destImg[i]);
				img[i] = img2;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return img;
	}
	
	public static Image2D createImage2D(String location) {
		Image img = null;
		try {
			img = Image.createImage(location);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Image2D image2D = new Image2D(javax.microedition.m3g.Image2D.RGBA, img);
		return image2D;
	}
    
	public static Mesh createQuadMesh(String texName,int face) {
		short [] vertices = new short [12];
		// The four corners of a 2x2 square in the z=0 plane, counterclockwise from bottom-left.
		vertices[0] = -1;
		vertices[1] = -1;
		vertices[2] = 0;
		
		vertices[3] = 1;
		vertices[4] = -1;
		vertices[5] = 0;
		
		vertices[6] = 1;
		vertices[7] = 1;
		vertices[8] = 0;
		
		vertices[9] = -1;
		vertices[10]=1;
		vertices[11]=0;
		
		short [] texCoords = new short[8];
		texCoords[0] = 0;
		// Texture coordinates run 0..255 and are scaled by 1/255 below to 0..1. Bottom-left gets
		// t=1, so the image's top row lands at y=1.
		texCoords[1] = 255;
		
		texCoords[2] = 255;
		texCoords[3] = 255;
		
		texCoords[4] = 255;
		texCoords[5] = 0;
		
		texCoords[6] = 0;
		texCoords[7] = 0;
		
		// 4 vertices of 3 components each, stored as 2-byte shorts.
		VertexArray position = new VertexArray(vertices.length/3,3,2);
		position.set(0, vertices.length/3, vertices);
		
		VertexArray texture = new VertexArray(texCoords.length/2,2,2);
		texture.set(0, texCoords.length/2, texCoords);
		
		VertexBuffer vertexBuffer = new VertexBuffer();
		vertexBuffer.setPositions(position, 1.0f, null);
		vertexBuffer.setTexCoords(0, texture, 1.0f/255, null);
		
		int [] stripIndices = new int [4];
		// Strip order 0,1,3,2 gives triangles (0,1,3) and (1,3,2), which together cover the
		// square.
		stripIndices [0] = 0;
		stripIndices [1] = 1;
		stripIndices [2] = 3;
		stripIndices [3] = 2;
			
		int [] stripLengths = new int[1];
		stripLengths[0] = stripIndices.length;
			
		TriangleStripArray triangleStrip = new TriangleStripArray(stripIndices,stripLengths);
		
		Appearance appearance = new Appearance();
		
		PolygonMode polygonMode = new PolygonMode();
		// face goes straight to PolygonMode.setCulling, so it must be one of PolygonMode's cull
		// constants.
		polygonMode.setCulling(face);
		appearance.setPolygonMode(polygonMode);
		
		CompositingMode compositingMode = new CompositingMode();
		compositingMode.setBlending(CompositingMode.ALPHA);
		appearance.setCompositingMode(compositingMode);
		
		Texture2D texture2D;
		
		// If the texture fails, the exception is printed and the mesh is returned without a
		// texture.
		try {
			texture2D = new Texture2D(createImage2D(texName));
			texture2D.setBlending(Texture2D.FUNC_REPLACE);
			texture2D.setWrapping(Texture2D.WRAP_CLAMP,Texture2D.WRAP_CLAMP);
			texture2D.setFiltering(Texture2D.FILTER_NEAREST, Texture2D.FILTER_NEAREST);
			appearance.setTexture(0, texture2D);
		} catch (Exception e) {
			System.out.println(e);
		}
		Mesh mesh = new Mesh(vertexBuffer, triangleStrip, appearance);
		return mesh;
	}
	
	/**
	 * Returns 4 floats per vertex (x, y, z, w), in vertex order.
	 */
	public static float[] getTransformedVertices(Mesh mesh, Group parentNode) {
		Transform transform = new Transform();
		transform.setIdentity();
		
		float[] scaleBias = new float [4];
        VertexArray data = mesh.getVertexBuffer().getPositions(scaleBias);
        int vertexCount = mesh.getVertexBuffer().getVertexCount();
        float[] transVertices = new float[vertexCount*4];
        // The identity transform only widens the positions to 4-component vectors. The loop then
        // applies the scale and bias from getPositions by hand: scaleBias[0] is the scale and
        // [1..3] are the x, y and z bias. A scale of 2 with a bias of (1,0,0) turns (1,-1,0) into
        // (3,-2,0).
        transform.transform(data, transVertices, false);
        
        
        float sx = scaleBias[0];
        float newx = scaleBias[1];
        float newy = scaleBias[2];
        float newz = scaleBias[3];
        
		for(int i = 0; i < transVertices.length; i++){
			transVertices[i] *= sx;
			if((i%4)==0){
				transVertices[i] += newx;
			}
			if((i%4)==1){
				transVertices[i] += newy;
			}
			if((i%4)==2){
				transVertices[i] += newz;
			}
		}
		
		Transform transform2 = new Transform();
		transform2.setIdentity();
		mesh.getTransformTo(parentNode, transform2);
        float [] transformMatrix = new float[16];
        transform2.get(transformMatrix);
        
        float[] vec = new float[3];
        mesh.getTranslation(vec);
       
        // The mesh-to-parent transform is applied to each 4-vector. The mesh's own translation is
        // then added to x, y and z, and w keeps its transformed value.
        transform2.transform(transVertices);

        for(int i = 0; i < transVertices.length; i++){
			if((i%4)==0){
				transVertices[i] += vec[0];
			}
			if((i%4)==1){
				transVertices[i] += vec[1];
			}
			if((i%4)==2){
				transVertices[i] += vec[2];
			}
		}
		
		return transVertices;
	}
}
