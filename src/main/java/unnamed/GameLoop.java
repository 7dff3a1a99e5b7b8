package unnamed;

import com.m3gworks.engine.GameMIDlet;

// Runs a battle on its own thread, a frame every FRAME_MS, through its phases:
// 1 countdown (units frozen), 2 fight, 3 round over, 4 finished (onFinish: the next round), 5 quit (onExit)
public abstract class GameLoop implements Runnable {
    /**
     * getInstance always creates a BattleState.
     */
    private static GameLoop instance;
    public static final int FRAME_MS = 50;
    private static final int ROUND_SECONDS = 120;
    public int phase;
    // 0 single player, 1 the hosting device, 2 the joining device (it follows the host's phases)
    public int mode;
    // set by BattleState.checkTeamDefeated when a team is all dead: 2 team 0, 1 team 1
    public int roundResult;
    public Countdown countdown;
    private Thread thread;

    public GameLoop() {
        this.countdown = new Countdown();
    }

    public static GameLoop getInstance() {
        if (GameLoop.instance == null) {
            GameLoop.instance = new BattleState();
        }
        return GameLoop.instance;
    }

    public abstract void onSetup();

    public abstract void onRoundOver();

    public abstract void onFinish();

    // Starts a round; the first one also shows the battle and starts the loop's thread
    public final void start() {
        // Cleared before the round starts, or a result left over from the last round would end the
        // new fight on its first frame.
        this.roundResult = 0;
        this.phase = 1;
        this.countdown.set(3);
        this.onSetup();
        GameState.getInstance().onEnter();
        // The thread is null only before the first round and after onExit, so later rounds keep
        // using the running loop.
        if (this.thread == null) {
            // the battle ends in the main menu unless a lost link says otherwise
            GameScreen.getInstance().mode = 0;
            GameMIDlet.getInstance().display.setCurrent(GameRenderer.getInstance());
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public final void run() {
        // Phase 5 is set from PauseScene's "Main menu" entry. The frame in progress finishes, then
        // onExit runs on this thread.
        while (this.phase != 5) {
            final long begin = System.currentTimeMillis();
            final GameRenderer viewport = GameRenderer.getInstance();
            viewport.update();
            if (this.mode == 1) {
                NetworkSync.getInstance().syncState();
            } else if (this.mode == 2) {
                ServerConnection.getInstance().syncState();
            }
            viewport.drawFrame();
            this.step();
            // A 20 ms frame sleeps 30 ms. A frame over 50 ms starts the next one at once and never
            // catches up.
            final long rest = FRAME_MS - (System.currentTimeMillis() - begin);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        this.onExit();
    }

    // Moves the phases on by one frame; a suspended single-player fight stands still,
    // the joining device only counts down between the host's updates
    public final void step() {
        // onFinish runs on every frame while the phase stays 4.
        if (this.phase == 4) {
            this.onFinish();
            return;
        }
        // Checked before the phases so a paused single-player countdown stands still. In a
        // networked battle the round goes on under the pause page.
        if (this.mode == 0 && Scene.getInstance().suspended) {
            return;
        }
        // The joining device never changes phase here; it only ticks its countdown between the
        // host's updates.
        if (this.mode == 2) {
            this.countdown.tick();
            return;
        }
        switch (this.phase) {
            case 1:
                if (this.countdown.tick()) {
                    this.phase = 2;
                    this.countdown.set(ROUND_SECONDS);
                }
                break;
            case 2:
                // A defeated team ends the fight at once, without waiting for the countdown.
                if (this.roundResult != 0 || this.countdown.tick()) {
                    this.phase = 3;
                    this.onRoundOver();
                    this.countdown.set(3);
                }
                break;
            case 3:
                if (this.countdown.tick()) {
                    this.phase = 4;
                }
                break;
        }
    }

    public void onExit() {
        this.thread = null;
        // Phase 0 means no battle; MidpBridge's pause and resume check for it.
        this.phase = 0;
        GameMIDlet.getInstance().display.setCurrent(GameScreen.getInstance());
        GameScreen.getInstance().onStart();
    }
}
