/*
 * Computer-controlled fighter built on a model unit, holding a loadout, a behavior and a muzzle
 * flash fixed to its model's left arm. loadModel creates these parts and release drops them, so
 * loadModel has to run again before reset or firing. reset re-arms the unit with the primary
 * weapon and restores 100 health. attemptFire shows the flash and sometimes damages the primary
 * unit. applyDamage rolls damage from the attacker's current item and, on death, sets state 0 and
 * asks the battle loop to check the team.
 */
package unnamed;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

public final class Enemy extends ModelUnit implements Combatant {
	public Loadout loadout;
	public int team, health;
	public Behavior behavior;
	public boolean damaged = false;
	public boolean fired = false;
	private MuzzleFlash muzzleFlash;

	public Enemy(final int unitNumber, final String name, final int team, final int unitType) {
		super(unitNumber, name, unitType);
		this.team = team;
	}

	public final void loadModel(World w) {
		super.loadModel(w);

		attachMuzzleFlash(CameraManager.getInstance().getCamera("MAIN"));
		loadout = new Loadout();
		// An existing behavior survives a reload; after release it is null, so a fresh one is
		// made.
		if (behavior == null) {
			behavior = new Behavior(this);
		}
	}

	public final void release() {
		super.release();

		loadout.release();
		loadout = null;
		behavior.release();
		behavior = null;
		muzzleFlash = null;
	}

	public final void reset() {
		super.reset();
		// Only a dead unit gets its slots refilled. Each reset then picks up the primary weapon
		// again, so Loadout.primaryIndex must already be registered.
		if (health <= 0) {
			loadout.resetSlots();
		}
		MapData defaultWeapon;
		defaultWeapon = (MapData) Loadout.items.elementAt(Loadout.primaryIndex);
		loadout.pickUp(defaultWeapon);
		loadout.select(1);
		health = 100;
	}

	public final int attemptFire() {
		muzzleFlash.setVisible(true);
		PlayerUnit p = (PlayerUnit) EntityRegistry.getInstance().primary;
		int chanceToHit = 5;
		// nextInt(5) == 0 is a one-in-five chance. It returns 1 on a hit and 2 on a miss, and the
		// selected slot number is passed as the attack type.
		if (RandomUtil.random.nextInt(chanceToHit) == 0) {
			p.applyDamage(this, loadout.selectedSlot, null, null);
			fired = true;
			return 1;
		}
		return 2;
	}
	
	public final int applyDamage(Unit attacker, int weaponType, RayIntersection ri, World world) {
		if (health <= 0)
			return 0;
		// Type 4 spawns no hit effect. The other types pass ri and world to the effect.
		if (weaponType != 4) {
			HitEffects.getInstance().spawn(1, ri, world, CameraManager.getInstance().activeCamera);
		}
		int damage = computeDamage(attacker, weaponType);
		// Every hit costs at least 1 health, even when the roll is 0.
		if (damage == 0)
			damage = 1;

		takeDamage(damage);
		// The early return for health <= 0 keeps later hits from reaching this block, so the team
		// check runs once per death.
		if (health <= 0) {
			setState(0);
			((BattleState)GameLoop.getInstance()).checkTeamDefeated(this);
		}
		return damage;
	}

	private void takeDamage(final int damage) {
		health -= damage;
		if (health < 0)
			health = 0;
		damaged = true;
	}

	private void attachMuzzleFlash(final Camera c) {
		muzzleFlash = FlashFactory.getInstance().spawnFlash(c, 1);
		((Terrorist) model).leftArm.addChild(muzzleFlash.mesh);
		muzzleFlash.mesh.translate(-0.03f, 2f, -0.2f);
	}

	/**
	 * The attacker is cast to PlayerUnit. nextInt(maxDamage) yields 0 to maxDamage-1, so maxDamage
	 * must be positive. Type 4 gives 0, 20, 40, 60, 80 or 100. Any other type yields 0.
	 */
	private int computeDamage(final Unit attacker, final int weaponType) {
		PlayerUnit attackerUnit = (PlayerUnit) attacker;
		int result = 0;
		if (weaponType == 1) {
			// item #11 kills outright
			if (attackerUnit.stats.currentItem().number == 11) {
				result = health;
			}
			else {
				result = RandomUtil.random.nextInt(attackerUnit.stats.currentItem().maxDamage);
			}
		}
		else if (weaponType == 2) {
			result = RandomUtil.random.nextInt(attackerUnit.stats.currentItem().maxDamage);
		}
		else if (weaponType == 3) {
			result = RandomUtil.random.nextInt(attackerUnit.stats.currentItem().maxDamage);
		}
		else if (weaponType == 4) {
			int rand = RandomUtil.random.nextInt(6);
			result = rand * 20;
		}
		return result;
	}

	public final void setFlashVisible(boolean setting) {
		muzzleFlash.setVisible(setting);
	}

	public final int getHealth() {
		return health;
	}

	public final int getTeam() {
		return team;
	}

	public final Loadout getLoadout() {
		return loadout;
	}

	public final Behavior getBehavior() {
		return behavior;
	}
}
