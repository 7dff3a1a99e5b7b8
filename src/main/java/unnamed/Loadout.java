/*
 * Four weapon slots, numbered 1 to 4 and stored at indexes 0 to 3. Each slot holds an index into a
 * shared static list of MapData items and a round count. registerMapData fills the list and
 * records the first index of each category. pickUp, select, consumeAmmo and currentItem act on the
 * selected slot. Each constructor call replaces the static list with an empty one, so items must
 * be registered after the last Loadout is built.
 */
package unnamed;

import java.util.Vector;

public final class Loadout {
	public static Vector items = null;
	public static int primaryIndex = -1;
	public static int secondaryIndex = -1;
	public static int knifeIndex = -1;
	public int[] slotItems = { -1, -1, -1, -1 };
	public int[] slotCounts = new int[4];
	public int selectedSlot;
	/*
	 * Item #50
	 */
	public static int primaryMagazineIndex = -1;
	/*
	 * Item #51
	 */
	public static int secondaryMagazineIndex = -1;
	/**
	 * Set to 100 by item #60
	 */
	public int boostTimer;

	public Loadout() {
		boostTimer = 0;
		items = new Vector();
		PlatformBridge.getInstance().vibrate(GameScreen.getInstance().speed);
	}

	public final void resetSlots() {
		if (PlatformBridge.getInstance().isLandscape()) {
			// In landscape, GameScreen's level, score and timer are used as item indexes and must
			// be valid in items. Slot 1 gets three magazines and slots 2 and 4 get five. Example:
			// a magazineSize of 30 gives 90 rounds in slot 1.
			slotItems[0] = GameScreen.getInstance().level;
			slotCounts[0] = ((MapData) items.elementAt(slotItems[0])).magazineSize * 3;
			slotItems[1] = GameScreen.getInstance().score;
			slotCounts[1] = ((MapData) items.elementAt(slotItems[1])).magazineSize * 5;
			slotItems[2] = knifeIndex;
			slotItems[3] = GameScreen.getInstance().timer;
			slotCounts[3] = ((MapData) items.elementAt(slotItems[3])).magazineSize * 5;
			select(1);
		}
		else {
			// Otherwise only the secondary weapon, with its rounds, and the knife are kept, and
			// slot 2 is selected.
			slotItems[0] = -1;
			slotCounts[0] = 0;
			slotItems[1] = secondaryIndex;
			slotCounts[1] = ((MapData) items.elementAt(slotItems[1])).rounds;
			slotItems[2] = knifeIndex;
			slotItems[3] = -1;
			slotCounts[3] = 0;
			select(2);
		}
		boostTimer = 0;
	}

	public final void consumeAmmo() {
		// The count has no lower bound here.
		slotCounts[selectedSlot - 1]--;
	}

	public final boolean select(int slot) {
		// a slot can only be selected when it holds an item
		if (slotItems[slot - 1] != -1) {
			selectedSlot = slot;
			return true;
		}
		return false;
	}

	public final int currentCount() {
		return slotCounts[selectedSlot - 1];
	}

	public final MapData currentItem() {
		return (MapData) items.elementAt(slotItems[selectedSlot - 1]);
	}

	public static void registerMapData(MapData entry) {
		items.addElement(entry);
		// indexOf finds the first equal entry; for distinct entries that is the position just
		// appended.
		entry.index = items.indexOf(entry);
		// number / 10 gives the category: 1 primary, 2 secondary, 3 knife. Numbers 50 and 51 are
		// the magazines. Only the first entry of each is recorded. Example: number 23 becomes the
		// secondary index if none is set yet.
		if (primaryIndex == -1) {
			if (entry.number / 10 == 1) {
				primaryIndex = entry.index;
				return;
			}
		}
		if (secondaryIndex == -1) {
			if (entry.number / 10 == 2) {
				secondaryIndex = entry.index;
				return;
			}
		}
		if (knifeIndex == -1) {
			if (entry.number / 10 == 3) {
				knifeIndex = entry.index;
				return;
			}
		}
		if (primaryMagazineIndex == -1) {
			if (entry.number == 50) {
				primaryMagazineIndex = entry.index;
				return;
			}
		}
		if (secondaryMagazineIndex == -1) {
			if (entry.number == 51) {
				secondaryMagazineIndex = entry.index;
				return;
			}
		}
	}

	public final void pickUp(MapData mapdata) {
		// Example: item 14 goes to slot 1 and 42 to slot 4. These replace the slot's item and
		// rounds and select it. Type 3 is not handled here.
		int type = mapdata.number / 10;
		switch (type) {
		case 1:
		case 2:
		case 4:
			slotItems[type - 1] = mapdata.index;
			slotCounts[type - 1] = mapdata.rounds;
			select(type);
			break;
		case 5:
			// item #51 refills slot 1, any other refills slot 0
			type = 0;
			if (mapdata.number == 51) {
				type = 1;
			}
			// This adds one magazine of the slot's current item, so that slot must hold an item.
			slotCounts[type] = slotCounts[type] + ((MapData) items.elementAt(slotItems[type])).magazineSize;
			break;
		case 6:
			if (mapdata.number == 60) {
				boostTimer = 100;
			}
			break;
		}
	}

	public final void clearSlot(int id) {
		slotItems[id - 1] = -1;
		slotCounts[id - 1] = 0;
	}

	public final void release() {
		slotItems = null;
		slotCounts = null;
	}

	public static void clearItems() {
		items = null;
	}
}
