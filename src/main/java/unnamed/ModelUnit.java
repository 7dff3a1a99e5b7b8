package unnamed;

import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;
import javax.microedition.m3g.World;

// A unit with a Terrorist model: it turns about y (bodyTransform), looks up and down about x
// (headTransform, the model's torso), moves its arms in poses and falls when it dies
public abstract class ModelUnit extends Unit {
   public static final float RADIUS = 4.0F;
   public Transform bodyTransform = new Transform();
   public Transform headTransform = new Transform();
   public float pitch;
   // 0 dead
   public int state = 1;

   public ModelUnit(int unitNumber, String name, int unitType) {
      super(unitNumber, name, unitType);
   }

   public void loadModel(World world) {
      this.model = new Terrorist(this);
      this.model.loadModel(world);
   }

   public void reset() {
      super.reset();
      this.pitch = 0.0F;
      // With pitch zeroed, look(0) rebuilds headTransform level; turn(0) rebuilds bodyTransform
      // from heading as it now stands.
      this.turn(0.0F);
      this.look(0.0F);
      // Stands a dead model back up.
      this.setState(1);
   }

   public final float getRadius() {
      return RADIUS;
   }

   /**
    * Returns the amount given, so callers get back the amount they asked to turn.
    */
   public final float turnLeft(float value) {
      this.turn(value);
      return value;
   }

   public final float turnRight(float value) {
      this.turn(-value);
      return value;
   }

   public final float lookUp(float value) {
      this.look(value);
      return value;
   }

   public final float lookDown(float value) {
      this.look(-value);
      return value;
   }

   private void turn(float degrees) {
      // Degrees add up without wrapping; turnRight(15) subtracts 15.
      this.heading += degrees;
      this.bodyTransform.setIdentity();
      this.bodyTransform.postRotate(this.heading, 0.0F, 1.0F, 0.0F);
   }

   private void look(float degrees) {
      this.pitch += degrees;
      this.headTransform.setIdentity();
      this.headTransform.postRotate(this.pitch, 1.0F, 0.0F, 0.0F);
   }

   public final void animate() {
      this.resetState();
      this.model.animate();
   }

   // Brings the model in line with the unit: its place on the ground (bounds) and its turns
   public final void resetState() {
      Transformable root = (Transformable)this.model.root;
      // x and z come from the bounds, and only y from getPosition.
      root.setTranslation(this.bounds.position[0], this.getPosition()[1], this.bounds.position[2]);
      // This sets the general matrix, so the translation above stays.
      root.setTransform(this.bodyTransform);
      ((Terrorist)this.model).torso.setTransform(this.headTransform);
   }

   // 0: the unit dies, falls over and no shot can hit it any more; any other state stands it up again
   public final void setState(int state) {
      // Rotates only when the unit goes from alive to dead or back. A second setState(0) does not
      // tip it again; -90 lays it down and +90 stands it up.
      if((state == 0) != (this.state == 0)) {
         ((Transformable)this.model.root).postRotate(state == 0?-90.0F:90.0F, 1.0F, 0.0F, 0.0F);
         if(state == 0 && GameScreen.getInstance().soundOn) {
            SoundManager.getInstance().playEvent(4);
         }
      }
      // A dead model cannot be picked, so shots pass it by.
      this.model.root.setPickingEnable(state != 0);
      this.state = state;
   }

   // true while the model's arms rest, so that a pose can begin
   public final boolean armsAtRest() {
      // Below 0 means no pose is running.
      return ((Terrorist)this.model).poseStep < 0;
   }

   // 1 sets the model's arm poses going from their first step, 0 stops them
   public final void setAnimation(int animation) {
      ((Terrorist)this.model).poseStep = animation - 1;
   }
}
