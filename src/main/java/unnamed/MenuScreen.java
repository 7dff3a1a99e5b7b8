/*
 * Shows the main menu and the status messages around hosting, joining and loading, and turns menu
 * keys into those actions. onStart is the single redraw point: a key changes the mode or the
 * selection and then calls onStart, and onStart first sends a player with no registration to the
 * registration screen. A single battle and a join are started on a new thread through run, keeping
 * them off the key-event thread. Hosting starts the Bluetooth server instead.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// The game's own screen: the main menu (mode 0), after the registration check, and the messages
// of the other modes: 11 hosting, 12 joining, 13 loading, 14 Bluetooth refused or failing, 25 link lost
public final class MenuScreen extends GameScreen implements Runnable {
    private static final String[] ENTRIES = { "Play", "Host (Bluetooth)", "Join (Bluetooth)", "Sound", "Exit" };
    private boolean registered;

    public final void onStart() {
        // The assignment caches a successful check, so the record store is read only until
        // registration is found, and only for the main menu.
        if (this.mode == 0 && !this.registered && !(this.registered = isRegistered())) {
            try {
                // The registration screen is created by reflection and needs a public no-argument
                // constructor; if creation fails, the error is printed and nothing is drawn.
                this.midlet.display.setCurrent((Displayable) PlatformBridge.getInstance().getRegistrationClass().newInstance());
            } catch (final InstantiationException ex) {
                ex.printStackTrace();
            } catch (final IllegalAccessException ex2) {
                ex2.printStackTrace();
            }
            return;
        }
        switch (this.mode) {
            case 0:
                this.drawMenu();
                break;
            case 11:
                this.showMessage("Waiting for a phone to join...");
                break;
            case 12:
                this.showMessage("Looking for a host...");
                break;
            case 13:
                this.showMessage("Loading...");
                break;
            case 14:
                this.showMessage("Bluetooth could not be used");
                break;
            case 25:
                this.showMessage("The connection was lost");
                break;
        }
    }

    // true once RegistrationForm has saved its record
    private static boolean isRegistered() {
        try {
            // false means the store is not created; a missing store throws a RecordStoreException,
            // which counts as not registered.
            final RecordStore store = RecordStore.openRecordStore("m3gworksMCS", false);
            // Record IDs start at 1, so this reads the first saved record.
            final boolean saved = store.getNumRecords() > 0 && "JANEDOE".equals(new String(store.getRecord(1)));
            store.closeRecordStore();
            return saved;
        } catch (final RecordStoreException ex) {
            return false;
        }
    }

    private void drawMenu() {
        final Graphics g = this.graphics;
        final int lineHeight = g.getFont().getHeight() + 4;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0xFFFF00);
        g.drawString("M3G SHOOTER", this.getWidth() / 2, lineHeight, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < ENTRIES.length; ++i) {
            String entry = ENTRIES[i];
            // The Sound entry shows its current setting, for example "Sound: On".
            if (i == 3) {
                entry = entry + (this.soundOn ? ": On" : ": Off");
            }
            g.setColor(i == this.selectedIndex ? 0xFFFF00 : 0xFFFFFF);
            g.drawString(entry, this.getWidth() / 2, (i + 3) * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
        this.flushGraphics();
    }

    public final void showMessage(final String text) {
        final Graphics g = this.graphics;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0xFFFFFF);
        g.drawString(text, this.getWidth() / 2, this.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
        this.flushGraphics();
    }

    public final void keyPressed(final int key) {
        final int action = this.getGameAction(key);
        // While hosting, any key stops the server and returns to the menu. In modes 14 and 25, any
        // key dismisses the message. Modes 12 and 13 ignore keys.
        if (this.mode == 11) {
            BluetoothServer.getInstance().stop();
        } else if (this.mode != 14 && this.mode != 25) {
            if (this.mode == 0) {
                this.onMenuKey(key, action);
            }
            return;
        }
        this.mode = 0;
        this.onStart();
    }

    private void onMenuKey(final int key, final int action) {
        if (action == Canvas.UP || key == Canvas.KEY_NUM2) {
            // Adding the length before the modulo keeps the index non-negative; from 0 it gives (0
            // + 4) % 5 = 4, the last entry.
            this.selectedIndex = (this.selectedIndex + ENTRIES.length - 1) % ENTRIES.length;
        } else if (action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
            this.selectedIndex = (this.selectedIndex + 1) % ENTRIES.length;
        } else if (action != Canvas.FIRE && key != Canvas.KEY_NUM5 && key != -6) {
            return;
        } else if (this.selectedIndex == 0) {
            this.mode = 13;
            new Thread(this).start();
        } else if (this.selectedIndex == 1) {
            this.mode = 11;
            // Each time hosting starts, it gets a new random id for the handshake.
            GameContext.getInstance().sessionId = RandomUtil.random.nextInt();
            BluetoothServer.create().start();
        } else if (this.selectedIndex == 2) {
            this.mode = 12;
            new Thread(this).start();
        } else if (this.selectedIndex == 3) {
            this.setSoundOn(!this.soundOn);
        } else {
            try {
                this.midlet.destroyApp(true);
            } catch (final MIDletStateChangeException ex) {
                ex.printStackTrace();
            }
            this.midlet.notifyDestroyed();
            // Returns without a redraw because the MIDlet is ending.
            return;
        }
        // Redraws after any selection move or action, showing the new mode's message if the mode
        // changed.
        this.onStart();
    }

    // loads the single-player battle (mode 13), or looks for a host to join (mode 12)
    public final void run() {
        if (this.mode == 13) {
            GameStarter.startSingle();
        } else {
            ServerConnection.join();
        }
    }
}
