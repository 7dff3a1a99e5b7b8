/*
 * The joining side of a Bluetooth game link. join finds the host's service, opens a stream
 * connection and starts a reader thread that acts on integer packet codes from the host. Once the
 * game loop starts, syncState exchanges state on the same streams. A read failure closes the link
 * and sets the screen to mode 25. The closed flag lets start launch a reader only when closed, and
 * lets close act only on an open link.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class ServerConnection implements Runnable {
	private static ServerConnection instance = null;
	private StreamConnection connection;
	public DataInputStream input;
	public DataOutputStream output;
	/**
	 * true until start launches the reader thread.
	 */
	private boolean closed = true;

	public ServerConnection(StreamConnection connection) throws IOException {
		this.connection = connection;
		/* Open input and output streams. */
		try {
			this.input = this.connection.openDataInputStream();
			this.output = this.connection.openDataOutputStream();
		} catch (IOException e) {
			// close() passes over a link that never started: what opened closes here, and join starts no reader
			if (this.input != null)
				this.input.close();
			this.connection.close();
			this.onConnectionLost();
			throw e;
		}
	}

	public static ServerConnection getInstance() {
		return instance;
	}

	// The joining device: finds the host's service (BluetoothServer's UUID), connects and waits for its battle
	public static void join() {
		try {
			String url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(BluetoothServer.serviceUuid, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
			if (url == null) {
				throw new IOException("No host found");
			}
			instance = new ServerConnection((StreamConnection) Connector.open(url));
			instance.start();
		} catch (IOException e) {
			// Any failure, including no host found, clears the instance and shows mode 25.
			instance = null;
			GameScreen screen = GameScreen.getInstance();
			screen.mode = 25;
			screen.onStart();
		}
	}

	// Each frame of the joining device: answers the host's NetworkSync on these streams
	public final void syncState() {
		NetworkSync.getInstance().answerState(this.input, this.output);
	}

	public final void run() {
		try {
			int packetID;
			int v;
			boolean finish = false;
			while(true){
				if(finish)
					break ;
				try {
					// Each pass sleeps 50 ms before the blocking read. An interrupt is printed and
					// the read still happens.
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				GameScreen screen = GameScreen.getInstance();
				packetID = this.input.readInt();
				switch (packetID) {
				// Only 9002 reads a following int. Codes other than 9002, 9003 and 9004 are passed
				// over.
				case 9003:
					screen.mode = 13;
					screen.onStart();
					GameStarter.startJoin();
					break;
				case 9002:
					v = this.input.readInt();
					GameContext.getInstance().hostSessionId = v;
					break;
				case 9004:
					// finish ends the loop before another read, so the thread stops and the
					// streams stay open for syncState.
					GameLoop.getInstance().start();
					finish = true;
					break;
				default:
					break;
				}
			}
		} catch (IOException e) {
		    onConnectionLost();
		}
	}

	public final void sendHeartbeat() {
	    try {
			// Code 1002 is flushed so it is sent at once. A write failure is only printed.
			output.writeInt(1002);
			output.flush();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	}

	public final void onConnectionLost() {
	    close();
        GameScreen screen = GameScreen.getInstance();
        screen.mode = 25;
        screen.onStart();
	}

	public final void start() {
	    // A new reader starts only while closed is true, and clearing the flag stops a second call
	    // from starting another.
	    if (this.closed) {
			(new Thread(this)).start();
			this.closed = false;
	    }
	}

	public final void close() {
	    if (this.closed) {
		return;
	    }
	    try {
		// The flag is set first, so later calls return early even if closing a stream throws.
		this.closed = true;
		this.input.close();
		this.output.close();
		this.connection.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	}
}
