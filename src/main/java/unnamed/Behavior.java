package unnamed;

import java.util.Enumeration;

import javax.microedition.m3g.Node;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

// A unit's shots: a ray picked in its world past its own model; state counts the frames since the last
public final class Behavior {
   private Unit owner;
   public World world;
   public RayIntersection hit = new RayIntersection();
   // 0 in the frame of a shot
   public int state = 1;

   public Behavior(Unit owner) {
      this.owner = owner;
   }

   public final void release() {
      this.owner = null;
      this.world = null;
      this.hit = null;
   }

   // once a frame
   public final void setWorld(World world) {
      this.world = world;
      ++this.state;
   }

   // The unit whose model the ray from the point along the direction meets first, or null; hit tells where
   public final Unit steer(World world, float[] from, float[] direction) {
      this.state = 0;
      Node own = this.owner.model.root;
      boolean pickable = own.isPickingEnabled();
      own.setPickingEnable(false);
      boolean picked = world.pick(-1, from[0], from[1], from[2], direction[0], direction[1], direction[2], this.hit);
      own.setPickingEnable(pickable);
      for(Node node = picked?this.hit.getIntersected():null; node != null; node = node.getParent()) {
         Enumeration units = EntityRegistry.getInstance().entities.elements();
         while(units.hasMoreElements()) {
            Unit unit = (Unit)units.nextElement();
            if(unit.model.root == node) {
               return unit;
            }
         }
      }
      return null;
   }
}
