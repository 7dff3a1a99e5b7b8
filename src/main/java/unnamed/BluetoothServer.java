package unnamed;

import java.io.IOException;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Accepts Bluetooth serial connections on its own thread; each accepted connection opens the
 * network link and starts a host game.
 */
public final class BluetoothServer implements Runnable {
	private static BluetoothServer instance;
	private StreamConnectionNotifier notifier;
	/**
	 * The false flag makes this a full 128-bit UUID rather than a short one.
	 */
	final static UUID serviceUuid = new UUID("F0E0D0C0B0A000908070605040302010", false);
	private volatile boolean stopped = true;

	private BluetoothServer() {
		stopped = true;
	}

	/**
	 * create replaces any earlier instance; getInstance returns null until create has run.
	 */
	public final static BluetoothServer create() {
		instance = new BluetoothServer();
		return instance;
	}

	public final static BluetoothServer getInstance() {
		return instance;
	}

	public final void run() {
		try {
			// Initialize the local device
			LocalDevice localDevice = LocalDevice.getLocalDevice();
			// Allow other devices to discover this one
			localDevice.setDiscoverable(DiscoveryAgent.GIAC);

			// Setup the connection string and create the connection
			StringBuffer sb = new StringBuffer("btspp://");
			// A btspp URL with localhost makes this device offer the service instead of connecting
			// to one.
			sb.append("localhost").append(':');
			sb.append(serviceUuid.toString());
			sb.append(";name=");
			sb.append("BT Server");
			// The stack does not ask for authorization of each client.
			sb.append(";authorize=false");

			String connectionString = sb.toString();
			notifier = (StreamConnectionNotifier) Connector.open(connectionString);
		} catch (Exception e) {
			System.out.println("ERROR!!!");
			// a refusal or a failure leaves no notifier: the server stops and the phone says so
			stopped = true;
			reportError();
			return;
		}
		// a Host cancelled while the notifier opened: stop() found nothing to close
		if (stopped) {
			try {
				((Connection) notifier).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		while (!stopped) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				// Blocks until a client connects; stop() closing the notifier ends the wait with
				// an IOException, which is swallowed, and the loop test then exits.
				StreamConnection conn = notifier.acceptAndOpen();
				// A connection accepted after stop() is not opened or started; the loop ends.
				if (!stopped) {
					NetworkConnection.open(conn);
					NetworkConnection.getInstance().markOpen();
					GameStarter.startHost();
				}
				else {
					break;
				}
			} catch (IOException ex) {
			}
		}
	}

	private static void reportError() {
		GameScreen.getInstance().mode = 14;
		GameScreen.getInstance().onStart();
	}

	public final void start() {
		// Only a stopped server spawns a thread, so repeated calls start one.
		if (stopped) {
			stopped = false;
			new Thread(this).start();
		}
	}

	public final void stop() {
		if (stopped) {
			return;
		}
		// Set before closing, so the server thread sees it once acceptAndOpen is interrupted.
		stopped = true;
		// close server notifier, once the server thread has opened it
		try {
			if (notifier != null) {
				((Connection) notifier).close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
