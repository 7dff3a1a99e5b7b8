/*
 * Singleton table of units keyed by unit number, where unit 1 also becomes primary. register
 * creates the table lazily. The other methods walk every entry to load models, reset, release or
 * show units. clear leaves the table null, so a register has to come before the next walk.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.m3g.World;

public final class EntityRegistry {
	private static EntityRegistry instance;
	public Hashtable entities;
	public Unit primary;

	private EntityRegistry() {
	}

	public static final EntityRegistry getInstance() {
		if (instance == null) {
			instance = new EntityRegistry();
		}
		return instance;
	}

	public final void register(Unit entity) {
		if (entities == null) {
			entities = new Hashtable();
		}
		// Registering a number that is already present replaces the earlier unit.
		entities.put(new Integer(entity.unitNumber), entity);
		if (entity.unitNumber == 1) {
			primary = entity;
		}
	}

	public final void addToWorld(World world) {
		int i;
		Unit unit;
		Enumeration keyset = entities.keys();
		for (i = 0; keyset.hasMoreElements(); i++) {
			Integer unitNumber = (Integer) keyset.nextElement();
			unit = (Unit) entities.get(unitNumber);
			unit.loadModel(world);
		}
		keyset = null;
	}

	public final void updateAll() {
		int i;
		Unit unit;
		Enumeration keyset = entities.keys();
		for (i = 0; keyset.hasMoreElements(); i++) {
			Integer unitNumber = (Integer) keyset.nextElement();
			unit = (Unit) entities.get(unitNumber);
			unit.reset();
		}
		keyset = null;
	}

	public final void clear() {
		Unit unit;
		Enumeration keyset = entities.keys();
		while (keyset.hasMoreElements()) {
			Integer unitNumber = (Integer) keyset.nextElement();
			unit = (Unit) entities.get(unitNumber);
			unit.release();
		}
		// The table is dropped after each unit is released; primary still refers to the old unit.
		entities = null;
	}

	public final void refreshVisibility() {
		Unit unit;
		Enumeration keyset = entities.keys();
		while (keyset.hasMoreElements()) {
			Integer unitNumber = (Integer) keyset.nextElement();
			unit = (Unit) entities.get(unitNumber);
			// only active units are shown and animated
			if (unit.active) {
				unit.model.setVisible(true);
				unit.animate();
			}
			else {
				unit.model.setVisible(false);
			}
		}
	}

	public final Unit get(int unitNumber) {
		// An unknown number yields null.
		return (Unit) entities.get(new Integer(unitNumber));
	}
}
