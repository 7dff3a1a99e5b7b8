/*
 * A singleton of control flags, one boolean per index constant, whose concrete class comes from
 * the platform bridge. Subclasses act on the flags in applyKeys. setKey with ALL sets every flag
 * at once.
 */
package unnamed;

public abstract class KeyInput {
    public static final int MOVE_UP = 1;
    public static final int MOVE_DOWN = 2;
    public static final int STRAFE_LEFT = 3;
    public static final int STRAFE_RIGHT = 4;
    
    public static final int TURN_LEFT = 7;
    public static final int TURN_RIGHT = 8;

    public static final int FIRE = 0;

    public static final int ALL = -1;
    /**
     * Nothing here creates this array, and it needs at least 9 entries because TURN_RIGHT indexes
     * 8.
     */
    public boolean[] keyStates;
    
    private static KeyInput instance = null;
    
    public static KeyInput getInstance(){
		if (instance == null) {
			try {
				instance = (KeyInput) PlatformBridge.getInstance().getKeyInputClass().newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
    
    public abstract void applyKeys();
    
    /**
     * ALL (-1) fills every entry. Any other value is used directly as an index, so one outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setKey(int key, boolean value) {
        if (key == ALL) {
            for (int i = 0; i < this.keyStates.length; ++i) {
                this.keyStates[i] = value;
            }
            return;
        }
        this.keyStates[key] = value;
    }
    
}
