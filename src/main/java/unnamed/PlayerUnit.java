package unnamed;

import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

// The player, unit 1: it moves with the keys, fires its selected weapon from its eye and scores its hits
public final class PlayerUnit extends ModelUnit implements Combatant, Collider {
   public int team;
   public int health;
   public int score;
   public Loadout stats;
   public Behavior controller;

   public PlayerUnit(int team) {
      super(1, "Player", 1);
      this.team = team;
   }

   public final void loadModel(World world) {
      super.loadModel(world);
      this.stats = new Loadout();
      this.controller = new Behavior(this);
   }

   public final void release() {
      super.release();
      this.stats.release();
      this.stats = null;
      this.controller.release();
      this.controller = null;
   }

   public final void reset() {
      super.reset();
      // Only a dead player loses its pickups. A living one keeps its slots and just gets the
      // primary again.
      if(this.health <= 0) {
         this.stats.resetSlots();
      }
      // The primary is picked up before slot 1 is selected, so the selection lands on a filled
      // slot.
      this.stats.pickUp((MapData)Loadout.items.elementAt(Loadout.primaryIndex));
      this.stats.select(1);
      this.health = 100;
   }

   // A shot along the facing from the eye; a unit hit takes the damage, which the player scores
   public final int attemptFire() {
      float[] eye = this.getPosition();
      // The eye sits above the unit's position. A unit at y 10 fires from y 14.
      eye[1] *= 1.4F;
      Unit target = this.controller.steer(this.controller.world, eye, this.getDirectionVector(1, 1.0F));
      if(target == null) {
         return 0;
      }
      // The selected slot number is passed as the weapon type.
      int damage = ((Combatant)target).applyDamage(this, this.stats.selectedSlot, this.controller.hit, this.controller.world);
      this.score += damage;
      return damage;
   }

   // A hit by the attacker's selected weapon; at 0 health the player's team may have lost the round
   public final int applyDamage(Unit attacker, int weaponType, RayIntersection ri, World world) {
      // A dead player takes no more damage and gives the attacker no score.
      if(this.health <= 0) {
         return 0;
      }
      // Damage runs from 1 to maxDamage of the attacker's current item, so a hit on a living
      // player is never 0.
      int damage = 1 + RandomUtil.random.nextInt(((Combatant)attacker).getLoadout().currentItem().maxDamage);
      // Health is clamped at 0, so an overkill never leaves it negative.
      this.health = Math.max(0, this.health - damage);
      if(this.health <= 0) {
         this.setState(0);
         ((BattleState)GameLoop.getInstance()).checkTeamDefeated(this);
      }
      return damage;
   }

   // the whole step, or none of it when a wall box of the grid is in the way
   public final float[] clearStep(float[] step) {
      // A blocked step becomes a fresh zero vector, not a shorter step.
      return this.findObstacleAt(step) == null?step:new float[3];
   }

   public final void reduceScore(int amount) {
      this.score -= amount;
   }

   public final int getTeam() {
      return this.team;
   }

   public final int getHealth() {
      return this.health;
   }

   public final Loadout getLoadout() {
      return this.stats;
   }

   public final Behavior getBehavior() {
      return this.controller;
   }
}
