/*
 * Contract for a fighting unit: its team, firing, taking damage, health, loadout and behavior.
 */
package unnamed;

import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

public interface Combatant {
	
	int getTeam();
	
	int attemptFire();
	
	int applyDamage(Unit attacker, int attackType, RayIntersection ri, World world);
	
	int getHealth();
	
	Loadout getLoadout();
	
	Behavior getBehavior();
}
