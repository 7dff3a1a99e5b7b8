package unnamed;

import javax.microedition.lcdui.Graphics;

// The fight's HUD over the world: the first-person weapon and its flash, the scope, health,
// the weapon's name, rounds and magazines, score, the countdown and the round's end
public final class PlayState extends GameState {
    private static final int MESSAGE_FRAMES = 40;
    // frames since the muzzle flash began (0: this frame) and since the firing pose began
    public int flashFrame;
    public int poseFrame;
    // the knife's swing, frame by frame; -1 at rest
    private int swing;
    private String message;
    private int messageFrames;

    public PlayState() {
        // Fields start at rest before the first round calls onEnter again.
        this.onEnter();
    }

    public final void onEnter() {
        // 3 counts as a finished flash and pose; the flash shows only while it indexes
        // rifleImages.
        this.flashFrame = 3;
        this.poseFrame = 3;
        this.swing = -1;
        this.messageFrames = 0;
    }

    // a round is spent: the muzzle flashes and the model takes its firing pose
    public final void fireRound() {
        ((Combatant) EntityRegistry.getInstance().primary).getLoadout().consumeAmmo();
        // 0 draws the first flash image on this frame.
        this.flashFrame = 0;
        this.poseFrame = 0;
    }

    // the knife swings
    public final void swingKnife() {
        this.swing = 0;
        this.poseFrame = 0;
    }

    // 4: the weapon's ammo is gone; 6: a magazine was bought; any other: the text
    public final void onCommand(final int command, final String text) {
        if (command == 4) {
            this.message = "OUT OF AMMO - * BUYS";
        } else if (command == 6) {
            this.message = "MAGAZINE BOUGHT";
        } else {
            this.message = text;
        }
        this.messageFrames = MESSAGE_FRAMES;
    }

    public final void draw(final Graphics g, final GameRenderer viewport) {
        final int width = viewport.getWidth();
        final int height = viewport.getHeight();
        final PlayerUnit player = (PlayerUnit) EntityRegistry.getInstance().primary;
        final ActionController input = (ActionController) KeyInput.getInstance();
        final Loadout loadout = player.stats;
        final MapData weapon = loadout.currentItem();
        // the weapon, swung by the walk and kicked by the shots
        int x = width / 2 + 10 + input.swingStep * 2;
        final int y = height - 34 + input.bobStep * 2;
        if (this.swing >= 0) {
            // The knife moves 0, 8, 16 and 24 pixels left over four frames, then rests.
            x -= this.swing * 8;
            if (++this.swing == 4) {
                this.swing = -1;
            }
        }
        g.setColor(0x505050);
        g.fillRect(x, y, 14, 34);
        if (this.flashFrame < FlashFactory.rifleImages.length) {
            g.drawImage(FlashFactory.rifleImages[this.flashFrame], x + 7, y, Graphics.HCENTER | Graphics.BOTTOM);
        }
        // These advance once per drawn frame, including while paused, because drawFrame draws the
        // HUD then too.
        this.flashFrame++;
        this.poseFrame++;
        g.setColor(0x00FF00);
        if (viewport.hudVisible) {
            // The scope's radius is half the smaller side less 4: 116 on a 240 by 320 screen.
            final int radius = Math.min(width, height) / 2 - 4;
            g.drawArc(width / 2 - radius, height / 2 - radius, 2 * radius, 2 * radius, 0, 360);
            g.drawLine(width / 2 - radius, height / 2, width / 2 + radius, height / 2);
            g.drawLine(width / 2, height / 2 - radius, width / 2, height / 2 + radius);
        } else {
            g.drawLine(width / 2 - 4, height / 2, width / 2 + 4, height / 2);
            g.drawLine(width / 2, height / 2 - 4, width / 2, height / 2 + 4);
        }
        g.setColor(0xFFFFFF);
        g.drawString("HP " + player.health, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(weapon.label, width - 2, 2, Graphics.TOP | Graphics.RIGHT);
        final int count = loadout.currentCount();
        // Rounds up: 25 rounds with a 30-round magazine gives 1, 31 gives 2 and 0 gives 0. A
        // magazineSize of 0 throws ArithmeticException.
        final int magazines = (count + weapon.magazineSize - 1) / weapon.magazineSize;
        g.drawString(count + " / " + magazines, width - 2, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawString("$" + player.score, 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
        final GameLoop loop = GameLoop.getInstance();
        String banner = String.valueOf(loop.countdown.value);
        if (loop.phase == 3) {
            // A player on team 0 loses when roundResult is 2 (team 0 all dead); a player on team 1
            // loses when it is 1.
            banner = loop.roundResult == 0 ? "TIME UP" : loop.roundResult == 2 - player.team ? "YOU LOSE" : "YOU WIN";
        }
        g.drawString(banner, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        // The message shows for 40 drawn frames, 2 seconds at 50 ms a frame.
        if (this.messageFrames > 0) {
            this.messageFrames--;
            g.drawString(this.message, width / 2, height / 2 + 10, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
