/*
 * Loads a skinned character model from a resource file, inserts its mesh into a caller's world,
 * and drives a short arm animation on two skeleton bones. loadModel takes the World out of the
 * loaded objects and detaches the mesh from it. It then finds the posture nodes and bones by user
 * ID, adds the mesh to the given world and turns it half round about the world vertical. The first
 * instance to load becomes the shared instance: it computes static torso-space axes, and later
 * loads pass its mesh to copySkin. reset arms the animation, and each later animate call writes
 * one frame of stored rotations into the upper-arm and forearm bones until six frames have run.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;
import javax.microedition.m3g.World;

public final class Terrorist extends Actor {
   public Group leftArm;
   public Group rightArm;
   public Group torso;
   public Group weapon;
   /**
    * Bones that animate writes to. They are set only by loadModel, so animate must not run before
    * it.
    */
   private Group upperArmBone;
   private Group forearmBone;
   /**
    * Posture nodes under the mesh. loadModel leaves only standNode rendering.
    */
   public Node standNode;
   public Node crouchNode;
   public Node proneNode;
   public Node deadNode;
   /**
    * Static, so they are computed once from the first loaded instance's torso and shared by every
    * instance. release does not clear them.
    */
   public static float[] rightAxis;
   public static float[] upAxis;
   /**
    * The first instance to finish loadModel; later loads pass its mesh to copySkin. Any instance's
    * release clears it, so the next load recomputes the axes and takes its place.
    */
   private static Actor sharedInstance;
   /**
    * Five rows of two ints, filled by the static initializer: row 0 is {9, 6} and rows 1 to 4 are
    * {0, 9}.
    */
   public static final int[][] poseIndexTable;
   /**
    * -1 means the arm animation is idle; 0 to 5 is the frame before the next animate call advances
    * it.
    */
   public int poseStep;
   /**
    * Six row-major 3x3 rotations for the upper-arm bone. Row 0 is the identity and is written on
    * the last frame.
    */
   public float[][] aimPoses;
   /**
    * Four row-major 3x3 rotations for the forearm bone; row 0 is the identity.
    */
   public float[][] walkPoses;

   public Terrorist(Unit owner) {
      super(owner);
      float[] angles = new float[]{30.0F, 30.0F, -30.0F, -30.0F};
      // Starts idle, so animate does nothing until reset has been called.
      this.poseStep = -1;
      this.aimPoses = new float[][]{{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F}, {0.90763855F, 0.2431984F, 0.34201813F, -0.25881195F, 0.96591187F, 0.0F, -0.33035278F, -0.08851814F, 0.939682F}, {0.64785767F, 0.42536163F, 0.6318054F, -0.4848938F, 0.8700409F, -0.08851814F, -0.5873413F, -0.24901581F, 0.7700043F}, {0.26921082F, 0.5124817F, 0.81526184F, -0.6360321F, 0.73028564F, -0.24901581F, -0.7230072F, -0.45152283F, 0.52267456F}, {-0.27770233F, 0.6833954F, 0.67500305F, -0.89030457F, 0.08068085F, -0.447937F, -0.36060333F, -0.72540283F, 0.58613586F}, {0.32598114F, 0.7307129F, 0.5997009F, -0.83987427F, 0.51504517F, -0.17100525F, -0.43384552F, -0.44792938F, 0.7816925F}};
      this.walkPoses = new float[][]{{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F}, {0.9698334F, 0.17100525F, -0.17364502F, -0.17364502F, 0.98480225F, 0.0F, 0.17100525F, 0.03015232F, 0.98480225F}, {0.8811493F, 0.32901F, -0.33940887F, -0.33940887F, 0.9401245F, 0.03015232F, 0.32900238F, 0.08862877F, 0.9401245F}, {0.7393646F, 0.46444702F, -0.48724365F, -0.48724365F, 0.8686981F, 0.08862877F, 0.4644394F, 0.17188644F, 0.8686981F}};
   }

   public final Node loadModel(World world) {
      Object3D[] loaded = null;

      try {
         loaded = Loader.load("/res/role/terrorist.m3g");
      } catch (IOException e) {
         e.printStackTrace();
      }

      World modelWorld = null;

      // Any World among the loaded objects is kept; if several are present, the last one wins.
      for(int index = 0; index < loaded.length; ++index) {
         if(loaded[index] instanceof World) {
            modelWorld = (World)loaded[index];
         }
      }

      this.mesh = (Node)modelWorld.find(124);
      // An M3G node can have only one parent, so the mesh is detached here before it is added to
      // the caller's world below.
      modelWorld.removeChild(this.mesh);
      if(sharedInstance != null) {
         copySkin((Mesh)sharedInstance.mesh, (Mesh)this.mesh);
      }

      // Only team 0 gets its first texture's image replaced; other teams keep the texture from the
      // model file.
      if(((Combatant)this.combatant).getTeam() == 0) {
         Image2D texture = MeshUtil.createImage2D("/res/role/c_32X32.png");
         ((Mesh)this.mesh).getAppearance(0).getTexture(0).setImage(texture);
      }

      this.standNode = (Node)((Object3D)this.mesh).find(114);
      this.standNode.setRenderingEnable(true);
      this.crouchNode = (Node)((Object3D)this.mesh).find(116);
      this.crouchNode.setRenderingEnable(false);
      this.proneNode = (Node)((Object3D)this.mesh).find(118);
      this.proneNode.setRenderingEnable(false);
      this.deadNode = (Node)((Object3D)this.mesh).find(120);
      this.deadNode.setRenderingEnable(false);
      // The mesh must be a SkinnedMesh, or this cast throws; the bones are looked up by user ID
      // inside its skeleton.
      Object3D skeleton = ((SkinnedMesh)this.mesh).getSkeleton();
      this.leftArm = (Group)skeleton.find(108);
      this.rightArm = (Group)skeleton.find(107);
      this.torso = (Group)skeleton.find(106);
      this.weapon = (Group)skeleton.find(101);
      this.upperArmBone = (Group)skeleton.find(111);
      this.forearmBone = (Group)skeleton.find(121);
      // This must come before getTransformTo, which needs the world and the mesh in one scene
      // graph to produce the world-to-mesh transform.
      world.addChild(this.mesh);
      Transform toMesh = new Transform();
      world.getTransformTo(this.mesh, toMesh);
      // With w = 0 the vector is a direction, so translation is ignored. The result is world up
      // expressed in mesh coordinates, and the 180-degree postRotate below therefore turns the
      // model about the world vertical.
      float[] upVector = new float[]{0.0F, 1.0F, 0.0F, 0.0F};
      toMesh.transform(upVector);
      ((Transformable)this.mesh).postRotate(180.0F, upVector[0], upVector[1], upVector[2]);
      // Only the first load computes the shared axes. This needs the torso found above and the
      // mesh already in the world.
      if(sharedInstance == null) {
         this.initAxes(world);
         sharedInstance = this;
      }

      this.root = this.mesh;
      return this.mesh;
   }

   /**
    * Drops the four public bone references and the shared instance. The private bones and the
    * static axes keep their values.
    */
   public final void release() {
      super.release();
      this.leftArm = null;
      this.rightArm = null;
      this.torso = null;
      this.weapon = null;
      sharedInstance = null;
   }

   /**
    * Uses the world-to-torso transform on the world X and Y directions (w = 0) and stores each
    * result's xyz as rightAxis and upAxis. These are the world right and up directions in torso
    * coordinates.
    */
   private void initAxes(World world) {
      Transform toTorso = new Transform();
      world.getTransformTo(this.torso, toTorso);
      float[] axis = new float[]{1.0F, 0.0F, 0.0F, 0.0F};
      toTorso.transform(axis);
      rightAxis = new float[3];
      rightAxis[0] = axis[0];
      rightAxis[1] = axis[1];
      rightAxis[2] = axis[2];
      axis = new float[]{0.0F, 1.0F, 0.0F, 0.0F};
      toTorso.transform(axis);
      upAxis = new float[3];
      upAxis[0] = axis[0];
      upAxis[1] = axis[1];
      upAxis[2] = axis[2];
   }

   /**
    * Starts the animation only when it is idle, so a call mid-animation does not restart it. It
    * sets 0 rather than 1 because animate increments before it picks a frame, so the first call
    * shows frame 1.
    */
   public final void reset() {
      if(this.poseStep == -1) {
         this.poseStep = 0;
      }

   }

   // Advances the arm pose one frame, copying the stored 3x3 rotations into the bone matrices.
   public final void animate() {
      // The step is incremented first, so it runs 1 to 6. The upper arm takes aimPoses rows 1, 2,
      // 3, 4, 5, 0 and the forearm takes walkPoses rows 1, 2, 3, 2, 1, 0. Case 0 and default leave
      // both matrices as read.
      if(this.poseStep >= 0) {
         ++this.poseStep;
         Transform upperTransform = new Transform();
         ((Transformable)this.upperArmBone).getTransform(upperTransform);
         // Transform.get fills a row-major 4x4. Indices 0-2, 4-6 and 8-10 are the 3x3 rotation
         // part that the switch overwrites; 3, 7 and 11 hold translation and are kept, so each
         // bone stays at its joint position.
         float[] upper = new float[16];
         upperTransform.get(upper);
         Transform foreTransform = new Transform();
         ((Transformable)this.forearmBone).getTransform(foreTransform);
         float[] fore = new float[16];
         foreTransform.get(fore);
         switch(this.poseStep) {
         case 0:
         default:
            break;
         case 1:
            upper[0] = this.aimPoses[1][0];
            upper[1] = this.aimPoses[1][1];
            upper[2] = this.aimPoses[1][2];
            upper[4] = this.aimPoses[1][3];
            upper[5] = this.aimPoses[1][4];
            upper[6] = this.aimPoses[1][5];
            upper[8] = this.aimPoses[1][6];
            upper[9] = this.aimPoses[1][7];
            upper[10] = this.aimPoses[1][8];
            fore[0] = this.walkPoses[1][0];
            fore[1] = this.walkPoses[1][1];
            fore[2] = this.walkPoses[1][2];
            fore[4] = this.walkPoses[1][3];
            fore[5] = this.walkPoses[1][4];
            fore[6] = this.walkPoses[1][5];
            fore[8] = this.walkPoses[1][6];
            fore[9] = this.walkPoses[1][7];
            fore[10] = this.walkPoses[1][8];
            break;
         case 2:
            upper[0] = this.aimPoses[2][0];
            upper[1] = this.aimPoses[2][1];
            upper[2] = this.aimPoses[2][2];
            upper[4] = this.aimPoses[2][3];
            upper[5] = this.aimPoses[2][4];
            upper[6] = this.aimPoses[2][5];
            upper[8] = this.aimPoses[2][6];
            upper[9] = this.aimPoses[2][7];
            upper[10] = this.aimPoses[2][8];
            fore[0] = this.walkPoses[2][0];
            fore[1] = this.walkPoses[2][1];
            fore[2] = this.walkPoses[2][2];
            fore[4] = this.walkPoses[2][3];
            fore[5] = this.walkPoses[2][4];
            fore[6] = this.walkPoses[2][5];
            fore[8] = this.walkPoses[2][6];
            fore[9] = this.walkPoses[2][7];
            fore[10] = this.walkPoses[2][8];
            break;
         case 3:
            upper[0] = this.aimPoses[3][0];
            upper[1] = this.aimPoses[3][1];
            upper[2] = this.aimPoses[3][2];
            upper[4] = this.aimPoses[3][3];
            upper[5] = this.aimPoses[3][4];
            upper[6] = this.aimPoses[3][5];
            upper[8] = this.aimPoses[3][6];
            upper[9] = this.aimPoses[3][7];
            upper[10] = this.aimPoses[3][8];
            fore[0] = this.walkPoses[3][0];
            fore[1] = this.walkPoses[3][1];
            fore[2] = this.walkPoses[3][2];
            fore[4] = this.walkPoses[3][3];
            fore[5] = this.walkPoses[3][4];
            fore[6] = this.walkPoses[3][5];
            fore[8] = this.walkPoses[3][6];
            fore[9] = this.walkPoses[3][7];
            fore[10] = this.walkPoses[3][8];
            break;
         case 4:
            upper[0] = this.aimPoses[4][0];
            upper[1] = this.aimPoses[4][1];
            upper[2] = this.aimPoses[4][2];
            upper[4] = this.aimPoses[4][3];
            upper[5] = this.aimPoses[4][4];
            upper[6] = this.aimPoses[4][5];
            upper[8] = this.aimPoses[4][6];
            upper[9] = this.aimPoses[4][7];
            upper[10] = this.aimPoses[4][8];
            fore[0] = this.walkPoses[2][0];
            fore[1] = this.walkPoses[2][1];
            fore[2] = this.walkPoses[2][2];
            fore[4] = this.walkPoses[2][3];
            fore[5] = this.walkPoses[2][4];
            fore[6] = this.walkPoses[2][5];
            fore[8] = this.walkPoses[2][6];
            fore[9] = this.walkPoses[2][7];
            fore[10] = this.walkPoses[2][8];
            break;
         case 5:
            upper[0] = this.aimPoses[5][0];
            upper[1] = this.aimPoses[5][1];
            upper[2] = this.aimPoses[5][2];
            upper[4] = this.aimPoses[5][3];
            upper[5] = this.aimPoses[5][4];
            upper[6] = this.aimPoses[5][5];
            upper[8] = this.aimPoses[5][6];
            upper[9] = this.aimPoses[5][7];
            upper[10] = this.aimPoses[5][8];
            fore[0] = this.walkPoses[1][0];
            fore[1] = this.walkPoses[1][1];
            fore[2] = this.walkPoses[1][2];
            fore[4] = this.walkPoses[1][3];
            fore[5] = this.walkPoses[1][4];
            fore[6] = this.walkPoses[1][5];
            fore[8] = this.walkPoses[1][6];
            fore[9] = this.walkPoses[1][7];
            fore[10] = this.walkPoses[1][8];
            break;
         case 6:
            upper[0] = this.aimPoses[0][0];
            upper[1] = this.aimPoses[0][1];
            upper[2] = this.aimPoses[0][2];
            upper[4] = this.aimPoses[0][3];
            upper[5] = this.aimPoses[0][4];
            upper[6] = this.aimPoses[0][5];
            upper[8] = this.aimPoses[0][6];
            upper[9] = this.aimPoses[0][7];
            upper[10] = this.aimPoses[0][8];
            fore[0] = this.walkPoses[0][0];
            fore[1] = this.walkPoses[0][1];
            fore[2] = this.walkPoses[0][2];
            fore[4] = this.walkPoses[0][3];
            fore[5] = this.walkPoses[0][4];
            fore[6] = this.walkPoses[0][5];
            fore[8] = this.walkPoses[0][6];
            fore[9] = this.walkPoses[0][7];
            fore[10] = this.walkPoses[0][8];
         }

         // Both bones are written back on every active frame, including frames where the switch
         // changed nothing.
         upperTransform.set(upper);
         ((Transformable)this.upperArmBone).setTransform(upperTransform);
         foreTransform.set(fore);
         ((Transformable)this.forearmBone).setTransform(foreTransform);
         // Frame 6 has just restored both identity poses, so the step goes back to idle, and
         // animate does nothing until the next reset.
         if(this.poseStep >= 6) {
            this.poseStep = -1;
         }
      }

   }

   static {
      // Rows 1 to 4 are fresh int[2] arrays, so index 0 defaults to 0 and only index 1 is set.
      int[][] table = new int[5][];
      table[0] = new int[]{9, 6};
      int[] row = new int[2];
      row[1] = 9;
      table[1] = row;
      row = new int[2];
      row[1] = 9;
      table[2] = row;
      row = new int[2];
      row[1] = 9;
      table[3] = row;
      row = new int[2];
      row[1] = 9;
      table[4] = row;
      poseIndexTable = table;
   }
}
