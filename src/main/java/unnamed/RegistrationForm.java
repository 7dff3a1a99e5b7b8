/*
 * A form that asks for an email and a numeric serial and accepts the serial only when it equals
 * Checksum's hash of the email. On success it adds a record to a record store, then shows and
 * starts the game screen. Exit releases the splash canvas and destroys the MIDlet.
 */
package unnamed;

import com.m3gworks.engine.GameMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RegistrationForm extends Form implements CommandListener{
	private TextField emailField = null;
	private TextField serialField = null;
	private Command okCommand = null;
	private Command exitCommand = null;

	public RegistrationForm() {
		super("Registration");

		// Each field takes up to 100 characters. The serial field is NUMERIC, so only a hash made
		// of digits can match.
		this.emailField = new TextField("Your email:", null, 100, TextField.ANY);
		this.append(this.emailField);

		this.serialField = new TextField("Serial number:", null, 100,
				TextField.NUMERIC);
		this.append(this.serialField);

		this.okCommand = new Command("OK", Command.SCREEN, 1);
		this.addCommand(this.okCommand);

		this.exitCommand = new Command("Exit", Command.SCREEN, 2);
		this.addCommand(this.exitCommand);

		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == this.okCommand) {
			String email = emailField.getString();
			String sn = serialField.getString();
			String hash = Checksum.computeHash(email);
			
			/*** Check Email with Serial Number ***/
			if(!hash.equals(sn)){
				// A mismatch only changes the title and leaves the form on screen, so the user can
				// retry.
				this.setTitle("Invalid Email/SN!");
				return;
			}

			/**** Save the status ****/
			RecordStore store = null;
			try {
				// The store is created if it does not exist, and each success adds another record.
				// Record-store errors are printed and the game screen still opens.
				store = RecordStore.openRecordStore("m3gworksMCS", true);
				byte record[] = "JANEDOE".getBytes();
				store.addRecord(record, 0, record.length);
				store.closeRecordStore();
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			
			GameMIDlet.getInstance().display.setCurrent(GameScreen.getInstance());
			GameScreen.getInstance().onStart();
		}
		else if (c == this.exitCommand) {
			try {
				SplashCanvas.release();
				// The MIDlet exception is caught, so notifyDestroyed runs even when destroyApp
				// throws.
				GameMIDlet.getInstance().destroyApp(false);
			} catch(MIDletStateChangeException e) {
				e.printStackTrace();
			}
			GameMIDlet.getInstance().notifyDestroyed();
		}
	}
}
