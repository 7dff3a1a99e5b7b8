package unnamed;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

// A unit's model in the world: its mesh, and the root node that places and turns it
public abstract class Actor {
   public Unit combatant;
   public Node mesh;
   public Node root;

   public Actor(Unit owner) {
      this.combatant = owner;
   }

   public abstract Node loadModel(World world);

   public abstract void reset();

   public abstract void animate();

   public void release() {
      ((Group)this.root.getParent()).removeChild(this.root);
      this.root = null;
      this.mesh = null;
      this.combatant = null;
   }

   public final void setVisible(boolean visible) {
      this.root.setRenderingEnable(visible);
   }

   // Lets a model wear the appearances, and so the textures, of another
   public static void copySkin(Mesh from, Mesh to) {
      for(int i = 0; i < to.getSubmeshCount(); ++i) {
         to.setAppearance(i, from.getAppearance(i));
      }
   }
}
