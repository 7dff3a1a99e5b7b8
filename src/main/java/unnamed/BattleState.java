/*
 * A game-loop state for a battle. Setup refreshes all entities and renders the drawn world when
 * the platform reports sound support. A finished round restarts the loop, and exit resets the two
 * win counters and releases resources. checkTeamDefeated decides a round once a whole team has no
 * health left.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class BattleState extends GameLoop {
	private int countPlayer = 0;
	private int countEnemy = 0;
	
	public final void onSetup() {
		EntityRegistry.getInstance().updateAll();
		if (PlatformBridge.getInstance().supportsSound()) {
			Renderer.getInstance().render(GameContext.getInstance().drawnWorld);
		}
	} 
	
	public final void onRoundOver() {
		KeyInput.getInstance().setKey(KeyInput.ALL, false);
	}
	
	public final void onFinish() {
		start();
	}
	
	public final void onExit() {
		super.onExit();
		countPlayer = 0;
		countEnemy = 0;
		GameStarter.releaseResources();
		return;
	}
	
	/**
	 * Every registered entity is read as a Combatant, and the scan stops at the first one on the
	 * unit's team with health above 0. If none is found and the unit is on team 0, roundResult
	 * becomes 2 and countEnemy rises. For any other team, roundResult becomes 1 and countPlayer
	 * rises.
	 */
	public final void checkTeamDefeated(Unit unit) {
		Combatant player = (Combatant) unit;
		int team = player.getTeam();
		boolean allEnemyDied = true;
		
		Hashtable hash = EntityRegistry.getInstance().entities;
		Enumeration enu = hash.keys();
		
		while(enu.hasMoreElements()){
			Combatant temp = (Combatant)hash.get((Integer)enu.nextElement());
			if(temp.getTeam() == team && temp.getHealth()>0){
				allEnemyDied = false; 
				break;
			}
		}
		
		if(allEnemyDied){
			if(player.getTeam()==0){
				roundResult = 2;
				countEnemy++;
			}
			else{
				roundResult = 1;
				countPlayer++;
			}
		}
	}
}
