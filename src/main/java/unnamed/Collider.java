package unnamed;

// What ActionController's moveIfFree asks of the unit that it moves
public interface Collider {

   float[] getDirectionVector(int direction, float length);

   BoundingSphere sphereAt(float[] offset);

   Unit findCollidingActor(BoundingSphere sphere);

   float[] clearStep(float[] step);

   void translate(float[] delta);
}
