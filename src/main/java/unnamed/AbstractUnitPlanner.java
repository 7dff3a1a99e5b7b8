/*
 * Keeps one lazily created planner whose concrete class the platform bridge supplies. Each update
 * hands every registered unit of type 2 to the subclass's processUnit and then sets that unit's
 * active flag from whether the primary unit has it in view. Updates are skipped while the game
 * loop's phase is 1.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class AbstractUnitPlanner {
	
	private static AbstractUnitPlanner instance = null;
	
	public static AbstractUnitPlanner getInstance(){
		if (instance == null) {
			try {
				// If instantiation throws, the trace is printed and null is returned, and the next
				// call tries again.
				instance = (AbstractUnitPlanner) PlatformBridge.getInstance().getUnitPlannerClass().newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
	
	public final void updateUnits() {
		if (GameLoop.getInstance().phase == 1) {
			return;
		}
		Unit unit;
		Hashtable entities = EntityRegistry.getInstance().entities;
		Enumeration enu = entities.keys();
		while(enu.hasMoreElements()){
			unit = (Unit)entities.get((Integer)enu.nextElement());
			if(unit.unitType == 2){
				processUnit(unit);
				AbstractUnitPlanner.checkInView(unit);
			}
		}
	}
	
	public static void checkInView(Unit unit) {
		Unit target = EntityRegistry.getInstance().primary;
		unit.active = target.hasInView(unit);
	}
	
	public abstract void  processUnit(Unit unit);
}
