/*
 * Singleton owning a small pool of prefetched MIDI players per sound event. Each event starts the
 * next player in its pool in turn, so a sound can begin while an earlier one still plays. As
 * listener, it rewinds each player at end of media so it can be started again. load has to run
 * before playEvent, and after release it has to run again.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundManager implements PlayerListener {
	private static SoundManager instance;
	private int fireIndex, reloadIndex, hitIndex, deathIndex, explosionIndex;
	private Player[] fireSounds, reloadSounds, hitSounds, deathSounds, explosionSounds;

	private SoundManager() {
	}

	public final static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	// The players of a battle, each realized and prefetched so that an event starts it at once
	public final void load() {
		// Pool sizes 4, 2, 2, 1 and 4 must match the moduli in playEvent and the loop bounds in
		// closePlayers.
		fireSounds = createPlayers("/res/sound/fire.mid", 4);
		reloadSounds = createPlayers("/res/sound/reload.mid", 2);
		hitSounds = createPlayers("/res/sound/hit.mid", 2);
		deathSounds = createPlayers("/res/sound/death.mid", 1);
		explosionSounds = createPlayers("/res/sound/explosion.mid", 4);
	}

	private final Player[] createPlayers(final String name, final int count) {
		Player[] players = new Player[count];
		for (int i = 0; i < count; i++) {
			try {
				// A failed player leaves a null slot, which startPlayer skips, so that turn of the
				// event is silent.
				players[i] = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/midi");
				players[i].addPlayerListener(this);
				players[i].realize();
				players[i].prefetch();
			}
			catch (Exception ex) {
				System.out.println("Could not load sound " + name);
			}
		}
		return players;
	}

	public final void playEvent(final int eventCode) {
		switch (eventCode) {
		case 1:
			startPlayer(fireSounds[fireIndex]);
			// The index cycles 0, 1, 2, 3, 0 through the fire pool.
			fireIndex = (fireIndex + 1) % 4;
			break;
		case 2:
			startPlayer(reloadSounds[reloadIndex]);
			reloadIndex = (reloadIndex + 1) % 2;
			break;
		case 3:
			startPlayer(hitSounds[hitIndex]);
			hitIndex = (hitIndex + 1) % 2;
			break;
		case 4:
			startPlayer(deathSounds[deathIndex]);
			// With one death player the index always stays 0.
			deathIndex = (deathIndex + 1) % 1;
			break;
		case 21:
			startPlayer(explosionSounds[explosionIndex]);
			explosionIndex = (explosionIndex + 1) % 4;
			break;
		}
	}

	private final static void startPlayer(final Player p) {
		// start player only if it is not null and prefetched
		if (p == null)
			return;
		// A player still playing is in STARTED and is skipped. Example: a fifth shot while the
		// first still sounds is silent.
		if (p.getState() != Player.PREFETCHED)
			return;
		try {
			// Rewind first so each start plays from the beginning.
			p.setMediaTime(0);
			p.start();
		}
		catch (Exception ex) {
			System.out.println("Could not play sound ");
		}
	}

	public final void playerUpdate(final Player player, final String event, final Object eventData) {
		// rewind a player when it reaches the end
		if (event == PlayerListener.END_OF_MEDIA) {
			try {
				// Stopping returns the player to PREFETCHED, which startPlayer requires.
				player.stop();
				player.setMediaTime(0);
			}
			catch (Exception ex) {
			}
		}
	}

	private final void closePlayers() {
		if (fireSounds != null) {
			for (int i = 0; i < 4; i++)
				if (fireSounds[i] != null)
					fireSounds[i].close();
		}
		if (reloadSounds != null) {
			for (int i = 0; i < 2; i++)
				if (reloadSounds[i] != null)
					reloadSounds[i].close();
		}
		if (hitSounds != null) {
			for (int i = 0; i < 2; i++)
				if (hitSounds[i] != null)
					hitSounds[i].close();
		}
		if (deathSounds != null) {
			for (int i = 0; i < 1; i++)
				if (deathSounds[0] != null)
					deathSounds[0].close();
		}
		if (explosionSounds != null) {
			for (int i = 0; i < 4; i++)
				if (explosionSounds[i] != null)
					explosionSounds[i].close();
		}
	}

	public final void release() {
		// Players are closed before their references are dropped so their media resources are
		// freed.
		closePlayers();
		fireSounds = null;
		reloadSounds = null;
		hitSounds = null;
		deathSounds = null;
		explosionSounds = null;
	}
}
