/*
 * A singleton that keeps cameras by string id and makes one active. setupCamera takes its
 * projection from the viewport's aspect ratio and installs the camera on the game context's drawn
 * world. init must run before addCamera, getCamera or release, because the table is created there;
 * release sets it back to null.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.m3g.Camera;

public final class CameraManager {
	private Hashtable cameras = null;
	private static CameraManager instance;
	public Camera activeCamera;

	private CameraManager() {
	}

	public static CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/**
	 * Initializes the camera manager.
	 */
	public final void init() {
		this.cameras = new Hashtable();
		// a loading battle takes no more Bluetooth guests: MidpBridge.shutdown stops the host's server
		PlatformBridge.getInstance().shutdown();
	}

	/**
	 * Frees up the camera manager.
	 */
	public final void release() {
		Enumeration enu = this.cameras.keys();
		while(enu.hasMoreElements()){
			String id = (String) enu.nextElement();
			this.cameras.get(id);
		}
		this.cameras = null;
	}
	
	
	public final void addCamera(String id, Camera camera){
		this.cameras.put(id, camera);
	}

	public final Camera getCamera(String id){
	    Object cam = this.cameras.get(id);
	    if (cam == null) {
			return (Camera)null;
	    }
		return (Camera) cam;
	}

	public final void setupCamera(Camera camera, GameRenderer viewport) {
		this.activeCamera = camera;
		float aspect = (float)viewport.getWidth() / (float)viewport.getHeight();
		// The vertical field of view is 60 divided by the aspect, so a narrower viewport widens
		// it: 240x320 gives an aspect of 0.75 and a field of view of 80 degrees, with near 0.1 and
		// far 1000.
		camera.setPerspective(60.0f/aspect, aspect, 0.1f, 1000f);
		GameContext.getInstance().drawnWorld.setActiveCamera(camera);
	}

}
