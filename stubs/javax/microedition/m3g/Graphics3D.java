// Stand-in for JSR-184 (M3G): no renderer; keeps the bound target and draws nothing.
package javax.microedition.m3g;

public class Graphics3D {
    private static Graphics3D instance;
    Object target;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target) {
        this.target = target;
    }

    public void render(World world) {
    }

    public void releaseTarget() {
        target = null;
    }
}
