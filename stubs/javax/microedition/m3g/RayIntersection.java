// Stand-in for JSR-184 (M3G): no renderer; the result of Group.pick.
package javax.microedition.m3g;

public class RayIntersection {
    Node node;
    float distance;
    int submesh;
    float[] ray = {0, 0, 0, 0, 0, 1};

    public Node getIntersected() {
        return node;
    }

    public float getDistance() {
        return distance;
    }

    // origin x, y, z then direction x, y, z
    public void getRay(float[] ray) {
        System.arraycopy(this.ray, 0, ray, 0, 6);
    }
}
