/*
 * Checks the registration form that startGame(false) shows: an email and serial that fail
 * validation retitle the form, keep it current and create no record store, and the exit command
 * ends the running MIDlet. The form's commands are private fields, so command() reads them by
 * reflection and fires them through MicroEmulator's display access as a user's choice would.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.m3gworks.engine.GameMIDlet;

public class RegistrationTest extends GameTestCase {

    static void command(RegistrationForm form, String name) throws Exception {
        Field field = RegistrationForm.class.getDeclaredField(name);
        field.setAccessible(true);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) field.get(form), form);
    }

    @Test
    public void aWrongSerialStaysOnTheFormAndExitEndsTheMidlet() throws Exception {
        startGame(false);
        waitFor(() -> current() instanceof RegistrationForm);
        RegistrationForm form = (RegistrationForm) current();
        ((TextField) form.get(0)).setString("player@example.com");
        ((TextField) form.get(1)).setString("12345");
        command(form, "okCommand");
        assertEquals("Invalid Email/SN!", form.getTitle());
        assertEquals(form, current());
        // listRecordStores gives null when the suite owns no record stores, so nothing was saved
        // for the rejected serial.
        assertNull(RecordStore.listRecordStores());

        GameMIDlet midlet = GameMIDlet.getInstance();
        command(form, "exitCommand");
        // The wait ends once MicroEmulator's current MIDlet is no longer the game's instance,
        // showing that exit destroyed it.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
