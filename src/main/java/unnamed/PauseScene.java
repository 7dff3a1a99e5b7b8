/*
 * Draws a boxed list of text over the suspended fight and moves a highlight through it with the
 * keys. The inherited index picks the page and selected picks the highlight; draw and keyPressed
 * share selected, and suspend clears it. Firing compares the chosen entry by identity with the two
 * constants, then either resumes the scene or sets the game loop's phase to 5.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The pages over a suspended fight: 0 (# or -11) the pause menu, 1 (0) the keys. Up and down
// move through the page, fire takes the entry: back to the fight, or out to the main menu.
public final class PauseScene extends Scene {
    private static final String RESUME = "Resume";
    private static final String LEAVE = "Main menu";
    private static final String[][] PAGES = {
        { "PAUSED", RESUME, LEAVE },
        { "KEYS", "2 8 walk", "4 6 turn", "1 3 step aside", "5 fire", "7 next weapon", "9 scope", "* buy magazine", RESUME, LEAVE }
    };
    /**
     * Index of the highlighted entry, counted after the title, so page 0 has entries 0 and 1 and
     * the text shown is page[selected + 1].
     */
    private int selected;

    public final void suspend() {
        super.suspend();
        // Each opening of the pages starts on the first entry.
        this.selected = 0;
    }

    public final void draw(final Graphics g, final GameRenderer viewport) {
        final String[] page = PAGES[this.index];
        final int lineHeight = g.getFont().getHeight();
        g.setColor(0x202040);
        // The box is one line taller than the page needs, as padding below the last entry.
        g.fillRect(8, 8, viewport.getWidth() - 16, (page.length + 1) * lineHeight);
        g.setColor(0xFFFF00);
        g.drawString(page[0], viewport.getWidth() / 2, 8, Graphics.TOP | Graphics.HCENTER);
        for (int i = 1; i < page.length; ++i) {
            g.setColor(i - 1 == this.selected ? 0xFFFF00 : 0xFFFFFF);
            g.drawString(page[i], 16, 8 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void keyPressed(final int key, final int action) {
        final int entries = PAGES[this.index].length - 1;
        if (action == Canvas.UP || key == Canvas.KEY_NUM2) {
            // Adding entries before the modulo keeps the value non-negative: with two entries, up
            // from 0 gives (0 + 2 - 1) % 2 = 1, the last entry.
            this.selected = (this.selected + entries - 1) % entries;
        } else if (action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
            this.selected = (this.selected + 1) % entries;
        } else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5) {
            final String entry = PAGES[this.index][this.selected + 1];
            // Identity comparison works because both pages hold these same constant objects.
            if (entry == RESUME) {
                this.resume();
            } else if (entry == LEAVE) {
                GameLoop.getInstance().phase = 5;
            }
        }
    }
}
