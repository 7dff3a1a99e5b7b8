package unnamed;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.m3gworks.engine.GameMIDlet;

// Starts the MIDlet in MicroEmulator without a window, in this JVM, and plays it with keys
public abstract class GameTestCase {

    // the MIDlet from its start; with the saved registration record, as a registered player has it
    // MicroEmulator starts once a JVM (a test class); later calls find the MIDlet running
    static void startGame(boolean registered) throws Exception {
        if (GameMIDlet.getInstance() != null) {
            return;
        }
        // The system class loader lets the tests see the same classes and singletons that the
        // MIDlet uses.
        Headless.main(new String[] { "--usesystemclassloader", "com.m3gworks.engine.GameMIDlet" });
        waitFor(() -> GameMIDlet.getInstance() != null);
        if (registered) {
            // The store is created if missing. This runs once per JVM, so only one record is
            // added.
            RecordStore store = RecordStore.openRecordStore("m3gworksMCS", true);
            byte[] record = "JANEDOE".getBytes();
            store.addRecord(record, 0, record.length);
            store.closeRecordStore();
        }
    }

    // a single-player battle started from the menu (unless one runs), in its fight
    static PlayerUnit fight() throws Exception {
        startGame(true);
        // Phase 0 is the menu. A battle that is already running is reused.
        if (GameLoop.getInstance().phase == 0) {
            waitFor(() -> current() instanceof MenuScreen);
            GameScreen.getInstance().selectedIndex = 0;
            press(Canvas.KEY_NUM5);
        }
        // An earlier test may have left the scene suspended.
        Scene.getInstance().resume();
        waitFor(() -> GameLoop.getInstance().phase == 2);
        return (PlayerUnit) EntityRegistry.getInstance().primary;
    }

    static Enemy enemy(int unitNumber) {
        return (Enemy) EntityRegistry.getInstance().get(unitNumber);
    }

    // holds a key for some frames of the game loop
    static void hold(int key, long millis) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        // Waiting two frames after the release lets the loop see the release before the next
        // check.
        Thread.sleep(2 * GameLoop.FRAME_MS);
    }

    static Displayable current() {
        return GameMIDlet.getInstance().display.getCurrent();
    }

    // a key pressed and released, once the display has handled both
    static void press(int key) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        boolean[] handled = new boolean[1];
        // callSerially runs after the queued key events, so the flag marks both as handled.
        GameMIDlet.getInstance().display.callSerially(() -> handled[0] = true);
        waitFor(() -> handled[0]);
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 400 tries of 25 ms give 10 s before the test fails.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
