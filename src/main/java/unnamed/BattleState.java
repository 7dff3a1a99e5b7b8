package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class BattleState extends GameLoop {
	private int countPlayer = 0;
	private int countEnemy = 0;
	
	public final void onSetup() {
		EntityRegistry.getInstance().updateAll();
		if (PlatformBridge.getInstance().supportsSound()) {
			Renderer.getInstance().render(GameContext.getInstance().graphics3D);
		}
	} 
	
	public final void onRunning() {
		KeyInput.getInstance().setKey(KeyInput.ALL, false);
	}
	
	public final void onFinish() {
		start();
	}
	
	public final void onExit() {
		super.onExit();
		countPlayer = 0;
		countEnemy = 0;
		GameStarter.getInstance();
		GameStarter.releaseResources();
		return;
	}
	
	public final void classifyUnit(Unit unit) {
		Combatant player = (Combatant) unit;
		int id = player.getId();
		boolean allEnemyDied = true;
		
		Hashtable hash = EntityRegistry.getInstance().entities;
		Enumeration enu = hash.keys();
		
		while(enu.hasMoreElements()){
			Combatant temp = (Combatant)hash.get((Integer)enu.nextElement());
			if(temp.getId() == id && temp.getHealth()>0){
				allEnemyDied = false; 
				break;
			}
		}
		
		EntityRegistry.getInstance();
		if(allEnemyDied){
			if(player.getId()==0){
				exitRequested = 2;
				countEnemy++;
			}
			else{
				exitRequested = 1;
				countPlayer++;
			}
		}
	}
}
