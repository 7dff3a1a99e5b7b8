/*
 * Base for game units: it keeps an Actor model, whose root translation is the unit's position, and
 * a separate collision sphere. reset places the model root at a spawn point chosen by the current
 * game mode, and updateBounds puts the sphere at that spawn point's floor position. Collision
 * queries test the sphere against other units in the entity registry and against obstacle boxes
 * kept per cell of a 20-unit grid in GameContext. Line of sight walks that grid half a cell at a
 * time, and field of view compares the heading direction with the direction to a point. Subclasses
 * supply the radius, turning, animation and model loading.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.m3g.Transformable;
import javax.microedition.m3g.World;

public abstract class Unit {
   public int unitNumber;
   public String name;
   public int unitType;
   public static float turnRate = 0.5F;
   public static float maxSpeed = 8.0F;
   public int frameCounter = 0;
   public Actor model;
   /**
    * The collision sphere. updateBounds sets its position from spawn data and translate moves it,
    * separately from the model root that getPosition reads.
    */
   public BoundingSphere bounds = new BoundingSphere();
   /**
    * Reused by every sphereAt call; each call overwrites it, so a caller must not hold a returned
    * sphere across calls.
    */
   private BoundingSphere sphereCache;
   public float elapsedTime;
   /**
    * In degrees; getDirectionVector converts it to radians.
    */
   public float heading;
   public boolean active;

   public abstract void loadModel(World world);

   public Unit(int unitNumber, String name, int unitType) {
      this.sphereCache = new BoundingSphere(new float[3], 0.0F);
      this.elapsedTime = 0.0F;
      this.heading = 0.0F;
      this.active = true;
      this.unitNumber = unitNumber;
      this.name = name;
      this.unitType = unitType;
   }

   /**
    * After this call, model and bounds are null, so further use of the unit, including a second
    * release, throws NullPointerException.
    */
   public void release() {
      this.model.release();
      this.model = null;
      this.bounds = null;
      this.sphereCache = null;
   }

   public abstract float getRadius();

   public abstract float lookUp(float value);

   public abstract float lookDown(float value);

   public abstract float turnLeft(float value);

   public abstract float turnRight(float value);

   public abstract void animate();

   /**
    * Spawn points are a flat array of xyz triples indexed by unitNumber starting at 1. Modes other
    * than 0, 1 and 2 leave the model where it is.
    */
   public void reset() {
      this.elapsedTime = 0.0F;
      this.heading = 0.0F;
      GameContext context = GameContext.getInstance();
      float[] spawnPoints = context.getSpawnData().spawnPoints;
      switch(GameLoop.getInstance().mode) {
      case 0:
         // Unit 2, for example, gets slot 3, so it uses spawnPoints[3], [4] and [5].
         int slot = (this.unitNumber - 1) * 3;
         ((Transformable)this.model.root).setTranslation(spawnPoints[slot], spawnPoints[slot + 1], spawnPoints[slot + 2]);
         break;
      case 1:
         int index = (this.unitNumber - 1) * 3;
         ((Transformable)this.model.root).setTranslation(spawnPoints[index], spawnPoints[index + 1], spawnPoints[index + 2]);
         break;
      // Mode 2 mixes two triples: unit 1 takes x and z from the second triple and y from the
      // first, and unit 2 the reverse. Other unit numbers are not moved.
      case 2:
         if(this.unitNumber == 1) {
            ((Transformable)this.model.root).setTranslation(spawnPoints[3], spawnPoints[1], spawnPoints[5]);
         } else if(this.unitNumber == 2) {
            ((Transformable)this.model.root).setTranslation(spawnPoints[0], spawnPoints[4], spawnPoints[2]);
         }
      }

      this.updateBounds();
   }

   /**
    * Sets the sphere radius from getRadius and puts the sphere at the spawn x and z with y fixed
    * at 0, using the same mode-2 mixing as reset.
    */
   public final void updateBounds() {
      float[] spawnPoints = GameContext.getInstance().getSpawnData().spawnPoints;
      int slot = (this.unitNumber - 1) * 3;
      this.bounds.radius = this.getRadius();
      // In mode 2, units other than 1 and 2 keep their old sphere position, though the radius is
      // still updated.
      if(GameLoop.getInstance().mode == 2) {
         if(this.unitNumber == 1) {
            this.bounds.setPosition(spawnPoints[3], 0.0F, spawnPoints[5]);
            return;
         }

         if(this.unitNumber == 2) {
            this.bounds.setPosition(spawnPoints[0], 0.0F, spawnPoints[2]);
            return;
         }
      } else {
         this.bounds.setPosition(spawnPoints[slot], 0.0F, spawnPoints[slot + 2]);
      }

   }

   /**
    * Moves only the collision sphere; the model root is not changed here.
    */
   public final void translate(float[] delta) {
      float[] position = this.bounds.position;
      position[0] += delta[0];
      position[1] += delta[1];
      position[2] += delta[2];
   }

   /**
    * The result is the shared sphereCache placed at the sphere position plus offset, with the same
    * radius.
    */
   public final BoundingSphere sphereAt(float[] offset) {
      float[] position = this.bounds.position;
      this.sphereCache.position[0] = position[0] + offset[0];
      this.sphereCache.position[1] = position[1] + offset[1];
      this.sphereCache.position[2] = position[2] + offset[2];
      this.sphereCache.radius = this.bounds.radius;
      return this.sphereCache;
   }

   /**
    * Returns the first registered unit other than this one whose sphere overlaps the given one, or
    * null if none does. Hashtable enumeration order is unspecified, so when several units overlap,
    * which one is returned is not fixed.
    */
   public Unit findCollidingActor(BoundingSphere sphere) {
      Unit collider = null;
      Hashtable entities = EntityRegistry.getInstance().entities;
      Enumeration keys = entities.keys();

      while(keys.hasMoreElements()) {
         Unit other;
         if((other = (Unit)entities.get((Integer)keys.nextElement())) != this && other.bounds.overlaps(sphere)) {
            collider = other;
            break;
         }
      }

      return collider;
   }

   /**
    * Returns true if an obstacle box in a grid cell along the way from this unit to target is hit
    * by the ray from this unit's position towards target.
    */
   public final boolean isWallBetween(Unit target) {
      float[] targetPos = target.getPosition();
      float[] ownPos = this.getPosition();
      float[] toTarget = new float[]{targetPos[0] - ownPos[0], 0.0F, targetPos[2] - ownPos[2]};
      GameContext context = GameContext.getInstance();
      float[] origin = context.gridOrigin;
      float targetRowF;
      // Grid columns come from x minus origin[0] and rows from z minus origin[1], in 20-unit
      // cells. Any value below 1 maps to 0: an offset of 45 gives cell 2, while offsets of 15 or
      // -30 both give cell 0.
      int targetRow = (targetRowF = (targetPos[2] - origin[1]) / 20.0F) < 1.0F?0:(int)Math.floor((double)targetRowF);
      float targetColF;
      int targetCol = (targetColF = (targetPos[0] - origin[0]) / 20.0F) < 1.0F?0:(int)Math.floor((double)targetColF);
      float ownRowF;
      int ownRow = (ownRowF = (ownPos[2] - origin[1]) / 20.0F) < 1.0F?0:(int)Math.floor((double)ownRowF);
      float ownColF;
      int ownCol = (ownColF = (ownPos[0] - origin[0]) / 20.0F) < 1.0F?0:(int)Math.floor((double)ownColF);
      float[] cellDelta = new float[]{(float)(targetCol - ownCol), 0.0F, (float)(targetRow - ownRow)};
      float[] cellDir = Vec3.normalize(cellDelta);
      // The step is half a cell (10 units) along the normalized cell difference. From cell (1,1)
      // to cell (1,4) it is (10, 0, 0), so each cell is sampled about twice.
      float[] step = new float[]{cellDir[0] * 20.0F / 2.0F, 0.0F, cellDir[2] * 20.0F / 2.0F};
      int lastCol = -1;
      int lastRow = -1;
      int stepIndex = 0;

      // Walks the grid cells towards the target, half a cell per step, testing each new cell's obstacles.
      while(true) {
         int col;
         int row;
         float[] eye = new float[]{ownPos[0], this.bounds.radius / 2.0F, ownPos[2]};
         if(stepIndex == 0) {
            col = ownCol;
            row = ownRow;
         } else {
            float x = ownPos[0] + (float)stepIndex * step[0];
            float z = ownPos[2] + (float)stepIndex * step[2];
            // Stops once a sample passes the target on either axis in the direction of toTarget,
            // since every cell up to the target has then been checked.
            if(toTarget[0] >= 0.0F && x > targetPos[0] || toTarget[0] < 0.0F && x < targetPos[0] || toTarget[2] >= 0.0F && z > targetPos[2] || toTarget[2] < 0.0F && z < targetPos[2]) {
               return false;
            }

            float rowF;
            row = (rowF = (z - origin[1]) / 20.0F) < 1.0F?0:(int)Math.floor((double)rowF);
            float colF;
            col = (colF = (x - origin[0]) / 20.0F) < 1.0F?0:(int)Math.floor((double)colF);
         }

         ++stepIndex;
         // A second sample in the cell just tested is skipped without re-testing its boxes.
         if(col == lastCol && row == lastRow) {
            continue;
         }

         Vector[][] grid = GameContext.getInstance().grid;
         Vector cell = grid[row][col];
         if(cell != null) {
            for(int i = 0; i < cell.size(); ++i) {
               BoundingBox box;
               if((box = (BoundingBox)cell.elementAt(i)).intersectsRay(ownPos, toTarget)) {
                  return true;
               }
            }
         }

         // When both units share a cell, only that cell is tested and the walk ends here.
         if(cellDelta[0] == 0.0F && cellDelta[2] == 0.0F) {
            return false;
         }

         lastCol = col;
         lastRow = row;
      }
   }

   public final boolean hasInView(Unit target) {
      float[] targetPos = target.getPosition();
      return this.isWithinFieldOfView(targetPos[0], targetPos[2]);
   }

   /**
    * True when the angle between the facing from getDirectionVector(1, ...) and the horizontal
    * direction to (x, z) is at most 40 degrees, a cone 80 degrees wide.
    */
   public final boolean isWithinFieldOfView(float x, float z) {
      float[] ownPos = this.getPosition();
      float[] toPoint = new float[]{x - ownPos[0], 0.0F, z - ownPos[2]};
      float[] facing = this.getDirectionVector(1, 1.0F);
      double cosine = Vec3.dot(facing, toPoint) / (Math.sqrt((double)(facing[0] * facing[0] + facing[1] * facing[1] + facing[2] * facing[2])) * Math.sqrt((double)(toPoint[0] * toPoint[0] + toPoint[1] * toPoint[1] + toPoint[2] * toPoint[2])));
      float angle = (float)Trig.acos(cosine);
      float degrees = (float)Math.toDegrees((double)angle);
      return !(degrees > 40.0F);
   }

   /**
    * Direction 1 is heading + 180, 2 is heading, 3 is heading - 90 and 4 is heading + 90; 0 and
    * any other value use angle 0. The result is (length*sin, 0, length*cos) on the horizontal
    * plane.
    */
   public final float[] getDirectionVector(int direction, float length) {
      double angle = 0.0D;
      float degrees;
      switch(direction) {
      case 0:
      default:
         break;
      case 1:
         degrees = this.heading + 180.0F;
         angle = (double)degrees;
         break;
      case 2:
         degrees = this.heading;
         angle = (double)degrees;
         break;
      case 3:
         degrees = this.heading - 90.0F;
         angle = (double)degrees;
         break;
      case 4:
         degrees = this.heading + 90.0F;
         angle = (double)degrees;
      }

      double sin = Math.sin(Math.toRadians(angle));
      float[] vector = new float[3];
      double cos;
      // When one of cos or sin is exactly ±1, the other component is forced to 0 instead of a tiny
      // leftover. With heading 0 and direction 1, the angle is 180, cos is -1 and sin is about
      // 1e-16, so the result is (0, 0, -length).
      if(Math.abs(cos = Math.cos(Math.toRadians(angle))) == 1.0D) {
         vector[0] = 0.0F;
         vector[2] = (float)((double)length * cos);
         vector[1] = 0.0F;
      } else if(Math.abs(sin) == 1.0D) {
         vector[2] = 0.0F;
         vector[0] = (float)((double)length * sin);
         vector[1] = 0.0F;
      } else {
         vector[0] = (float)((double)length * sin);
         vector[2] = (float)((double)length * cos);
         vector[1] = 0.0F;
      }

      return vector;
   }

   /**
    * Returns the first obstacle box, scanning row by row, that meets a sphere of twice the unit's
    * radius at its position plus offset, or null if none does.
    */
   public final BoundingBox findObstacleAt(float[] offset) {
      GameContext context = GameContext.getInstance();
      BoundingSphere moved = this.sphereAt(offset);
      BoundingSphere probe = new BoundingSphere(moved.position, moved.radius * 2.0F);
      float[] position = probe.position;
      float radius = probe.radius;
      float minX = position[0] - radius;
      float minZ = position[2] - radius;
      float maxX = position[0] + radius;
      float maxZ = position[2] + radius;
      float[] origin = context.gridOrigin;
      float minRowF;
      int minRow = (minRowF = (minZ - origin[1]) / 20.0F) < 1.0F?0:(int)Math.floor((double)minRowF);
      float minColF;
      // The probe's square x-z extent gives the cell range. A probe centred 50 units past the
      // origin with radius 10 spans offsets 40 to 60, which is columns 2 and 3.
      int minCol = (minColF = (minX - origin[0]) / 20.0F) < 1.0F?0:(int)Math.floor((double)minColF);
      float maxRowF;
      int maxRow = (maxRowF = (maxZ - origin[1]) / 20.0F) < 1.0F?0:(int)Math.floor((double)maxRowF);
      float maxColF;
      int maxCol = (maxColF = (maxX - origin[0]) / 20.0F) < 1.0F?0:(int)Math.floor((double)maxColF);
      Vector[][] grid = GameContext.getInstance().grid;

      for(int row = minRow; row <= maxRow; ++row) {
         for(int col = minCol; col <= maxCol; ++col) {
            // Indices past the grid's end end the inner loop for that row. Rows past the end break
            // at once, so nothing outside the grid is read.
            if(row < grid.length && col < grid[row].length) {
               if(grid[row][col] != null) {
                  Vector cell = grid[row][col];

                  for(int i = 0; i < cell.size(); ++i) {
                     BoundingBox box;
                     if((box = (BoundingBox)cell.elementAt(i)).intersectsSphere(probe)) {
                        return box;
                     }
                  }
               }
            } else {
               break;
            }
         }
      }

      return null;
   }

   /**
    * Returns a new array each call, read from the model root's translation rather than from the
    * collision sphere.
    */
   public final float[] getPosition() {
      float[] position = new float[3];
      ((Transformable)this.model.root).getTranslation(position);
      return position;
   }
}
