package unnamed;

// The enemies' own logic in a single-player fight: a living enemy fires at the living player
// every FIRE_FRAMES frames while no wall box lies on the line between them
public final class UnitPlanner extends AbstractUnitPlanner {
	private static final int FIRE_FRAMES = 20;

	public final void processUnit(Unit unit) {
		Enemy enemy = (Enemy) unit;
		PlayerUnit player = (PlayerUnit) EntityRegistry.getInstance().primary;
		if (GameLoop.getInstance().mode != 0 || enemy.health <= 0 || player.health <= 0) {
			return;
		}
		// The counter only advances while both sides live. A shot falls on every 20th frame and is
		// dropped if a wall box blocks it then.
		if (++enemy.frameCounter % FIRE_FRAMES == 0 && !enemy.isWallBetween(player)) {
			enemy.attemptFire();
			enemy.model.reset();
		}
	}
}
