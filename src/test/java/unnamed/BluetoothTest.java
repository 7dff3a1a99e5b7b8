/*
 * Drives multiplayer setup between the game on one emulated device and a scripted peer on a
 * second, checking the ints each side sends and the unit positions that follow. The peer runs on
 * its own thread and shares its streams and flags with the test through static fields. awaitPeer
 * waits until the peer's script has finished, and linkLost makes the peer hang up, then checks
 * that the game falls back to the menu. Every test ends back at the main menu, where choose waits
 * for the next one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

// The game on one emulated Bluetooth device; the test's own peer speaks the other side on a second one
public class BluetoothTest extends GameTestCase {
    static DataInputStream in;
    static DataOutputStream out;
    static StreamConnection link;
    static Throwable peerFailure;
    /**
     * These are volatile because the peer thread writes the flags while the test thread polls
     * them.
     */
    static volatile boolean synced;
    static volatile boolean hangUp;

    @BeforeClass
    public static void devices() throws Exception {
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        // The game's own threads use this thread's stack, so they join the first device instead of
        // the peer's.
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        startGame(true);
    }

    interface Peer {
        void run() throws Exception;
    }

    // the peer's part on the second device; once it has synced it waits, then hangs up
    static void peer(Peer peer) throws Exception {
        peerFailure = null;
        synced = false;
        hangUp = false;
        EmulatorTestsHelper.runNewEmulatorStack(() -> {
            try {
                peer.run();
                // The flag is set after the script succeeds and also on failure, so awaitPeer
                // stops waiting either way.
                synced = true;
                while (!hangUp) {
                    Thread.sleep(20);
                }
                // Closing the streams and the link is what the game sees as the lost link in
                // linkLost.
                in.close();
                out.close();
                link.close();
            } catch (Throwable e) {
                peerFailure = e;
                // The peer's failure is kept here for awaitPeer, which reports it in the test
                // thread.
                synced = true;
            }
        });
    }

    static void open(StreamConnection connection) throws IOException {
        link = connection;
        in = connection.openDataInputStream();
        out = connection.openDataOutputStream();
    }

    // one side's frame of NetworkSync: kind (less the base) -> its floats or its int, up to base + 99
    static Hashtable readFrame(int base) throws IOException {
        Hashtable frame = new Hashtable();
        for (int kind = in.readInt() - base; kind != 99; kind = in.readInt() - base) {
            // Example: 10003 read with base 10000 gives kind 3, six floats; 10004 gives kind 4, no
            // floats and one int, stored as a float; 10099 ends the frame.
            int floats = kind == 3 ? 6 : kind == 8 || kind == 9 ? 9 : kind == 7 ? 3 : 0;
            float[] values = new float[floats + (kind == 2 || kind == 4 || kind == 5 || kind == 10 ? 1 : 0)];
            for (int i = 0; i < values.length; i++) {
                values[i] = i < floats ? in.readFloat() : in.readInt();
            }
            frame.put(kind, values);
        }
        return frame;
    }

    static void writePosition(int kind, float x, float z) throws IOException {
        out.writeInt(kind);
        // These are the six floats readFrame expects for kind 3: a point at height 10, then the
        // same x and z at height 0.
        float[] values = { x, 10, z, x, 0, z };
        for (float value : values) {
            out.writeFloat(value);
        }
    }

    // the peer's discovery and its frame take some seconds of the emulated radio
    static void awaitPeer() throws InterruptedException {
        while (!synced) {
            Thread.sleep(50);
        }
        // An assertion that fails in the peer thread is caught there, so only this check makes it
        // fail the test.
        assertNull(peerFailure);
    }

    static void linkLost() throws Exception {
        hangUp = true;
        // After the hang-up the game switches to menu mode 25; firing dismisses it back to mode 0.
        waitFor(() -> current() instanceof MenuScreen && GameScreen.getInstance().mode == 25);
        assertEquals(0, GameLoop.getInstance().phase);
        waitFor(() -> EntityRegistry.getInstance().entities == null);
        press(KEY_FIRE);
        assertEquals(0, GameScreen.getInstance().mode);
    }

    /**
     * The key code of the 5 key, the same value as Canvas.KEY_NUM5.
     */
    static final int KEY_FIRE = 53;

    static void choose(int entry) throws Exception {
        // selectedIndex picks a top-level entry only on the main menu (mode 0); these tests use 1
        // to host and 2 to join.
        waitFor(() -> current() instanceof MenuScreen && GameScreen.getInstance().mode == 0);
        GameScreen.getInstance().selectedIndex = entry;
        press(KEY_FIRE);
    }

    @Test
    public void theHostAcceptsAPhoneAndSyncsWithIt() throws Exception {
        choose(1);
        Hashtable[] host = new Hashtable[1];
        peer(() -> {
            String url = null;
            // selectService returns null while no matching service is found, so discovery is
            // retried up to five times.
            for (int i = 0; url == null && i < 5; i++) {
                url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(BluetoothServer.serviceUuid, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
            }
            open((StreamConnection) Connector.open(url));
            // The host's opening ints carry its sessionId second; after 10001 the peer answers
            // 20001, and then the frames start.
            assertEquals(9002, in.readInt());
            assertEquals(GameContext.getInstance().sessionId, in.readInt());
            assertEquals(9003, in.readInt());
            assertEquals(9004, in.readInt());
            assertEquals(10001, in.readInt());
            out.writeInt(20001);
            host[0] = readFrame(10000);
            // The peer's player at x 30, z 20, sent with the joining side's base 20000 and ended
            // by 20099.
            writePosition(20003, 30, 20);
            out.writeInt(20099);
            out.flush();
        });
        awaitPeer();
        assertEquals(1, GameLoop.getInstance().mode);
        // Kind 3 of the host's frame holds the host player's position, at x 0 and z 60.
        assertArrayEquals(new float[] { 0, 10, 60, 0, 0, 60 }, (float[]) host[0].get(3), 0);
        // Enemy 2 stands for the peer's player, so it moves once the host applies the peer's
        // frame.
        waitFor(() -> enemy(2).getPosition()[0] == 30);
        assertArrayEquals(new float[] { 30, 10, 20 }, enemy(2).getPosition(), 0);
        linkLost();
    }

    // Host cancelled at once, before its notifier has opened: back to the menu, and no service is left behind
    @Test
    public void aHostCancelledAtOnceLeavesNoService() throws Exception {
        // the server thread waits for the device until the cancel is in
        synchronized (LocalDevice.class) {
            choose(1);
            press(KEY_FIRE);
        }
        assertEquals(0, GameScreen.getInstance().mode);
        // Waits until no thread runs BluetoothServer code, so the search below happens only after
        // the server thread has ended.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(frame -> frame.getClassName().equals(BluetoothServer.class.getName())));
        String[] url = { null };
        // A fresh device searches for the service; finding none leaves url null, while an
        // IOException is stored as text so the assertion shows it. join waits for the search to
        // finish.
        EmulatorTestsHelper.runNewEmulatorStack(() -> {
            try {
                for (int i = 0; url[0] == null && i < 5; i++) {
                    url[0] = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(BluetoothServer.serviceUuid, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
                }
            } catch (IOException e) {
                url[0] = e.toString();
            }
        }).join();
        assertNull(url[0]);
    }

    @Test
    public void aJoiningPhoneLoadsTheHostsBattleAndSyncs() throws Exception {
        Hashtable[] joiner = new Hashtable[1];
        boolean[] listening = new boolean[1];
        peer(() -> {
            LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
            // The peer offers the game's own service UUID under the name Host, taking the role the
            // game takes when it hosts.
            StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector.open("btspp://localhost:" + BluetoothServer.serviceUuid + ";name=Host");
            // Set before acceptAndOpen blocks, so choose(2) starts its search only once the
            // service exists.
            listening[0] = true;
            open(notifier.acceptAndOpen());
            notifier.close();
            out.writeInt(9002);
            // The session id that the joining game must store as hostSessionId.
            out.writeInt(4321);
            out.writeInt(9003);
            out.writeInt(9004);
            out.writeInt(10001);
            out.flush();
            assertEquals(20001, in.readInt());
            // Kind 4 carries its one int, 2; then comes the host player's position at x -30, z 40.
            out.writeInt(10004);
            out.writeInt(2);
            writePosition(10003, -30, 40);
            out.writeInt(10099);
            out.flush();
            joiner[0] = readFrame(20000);
        });
        waitFor(() -> listening[0]);
        choose(2);
        awaitPeer();
        assertEquals(2, GameLoop.getInstance().mode);
        assertEquals(4321, GameContext.getInstance().hostSessionId);
        // the joining player stands at the host's enemy's spawn point
        assertArrayEquals(new float[] { 0, 10, -20, 0, 0, -20 }, (float[]) joiner[0].get(3), 0);
        waitFor(() -> GameLoop.getInstance().phase == 2);
        // On the joining side, the host's player shows up as enemy 2.
        assertArrayEquals(new float[] { -30, 10, 40 }, enemy(2).getPosition(), 0);
        linkLost();
    }
}
