/*
 * Wraps one StreamConnection in data streams for the network game and keeps a single current
 * instance. open replaces that instance, and reset clears it. The constructor opens both streams
 * and immediately writes the handshake: a code followed by the session id. sendPrepare and
 * sendStart each write a single code. closed starts true and only markOpen clears it.
 * closeConnection acts only when closed is false, and NetworkSync skips syncing while it is true.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;

public final class NetworkConnection {
    private StreamConnection connection;
    public DataInputStream input;
    public DataOutputStream output;
    /**
     * Starts true in the constructor. It must be cleared by markOpen before NetworkSync will sync
     * or closeConnection will close anything.
     */
    public boolean closed;
    private static NetworkConnection instance = null;

    public final static NetworkConnection open(final StreamConnection connection) {
        instance = null;
        instance = new NetworkConnection(connection);
        return instance;
    }

    public final static NetworkConnection getInstance() {
        return instance;
    }

    public final static void reset() {
        instance = null;
    }

    private NetworkConnection(final StreamConnection connection) {
        this.closed = true;
        this.connection = connection;

        try {
            this.input = new DataInputStream(((InputConnection) connection).openInputStream());
            this.output = new DataOutputStream(((OutputConnection) connection).openOutputStream());
            // Sent as soon as both streams exist, before open returns the instance.
            this.sendHandshake();
        } catch (IOException e) {
            this.handleError();
            e.printStackTrace();
        }
    }

    private void handleError() {
        this.closeConnection();
    }

    private void sendHandshake() throws IOException {
        // The handshake code is followed by the session id from GameContext and flushed as one
        // message.
        this.output.writeInt(9002);
        this.output.writeInt(GameContext.getInstance().sessionId);
        this.output.flush();
    }

    public final void sendPrepare() throws IOException {
        this.output.writeInt(9003);
        this.output.flush();
    }

    public final void sendStart() throws IOException {
        this.output.writeInt(9004);
        this.output.flush();
    }

    public final void markOpen() {
        if (this.closed) {
            this.closed = false;
        }
    }

    public final void closeConnection() {
        if (this.closed) {
            return;
        }

        /*
         * Close streams and connection
         */
        try {
            // The flag is set before closing, so a repeated call returns early even if a close
            // below throws. connection is nulled only after all three closes succeed.
            this.closed = true;
            this.input.close();
            this.output.close();
            ((Connection) this.connection).close();
            this.connection = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
