/*
 * Splash screen that loads /res/splash.png and starts it at the right edge. run slides it left 2
 * pixels every 10 ms until it reaches the horizontal center. It then counts about 1000 ms in 10 ms
 * steps before making GameScreen the current display and calling its onStart. run loops until it
 * switches screens, so it must run on its own thread, and paint only draws a black background plus
 * the image.
 */
package unnamed;

import com.m3gworks.engine.GameMIDlet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {
    private static Image image = null;
    private int imageX;
    private static int sleepMs = 10;
    private static int durationMs = 1000;
    private int elapsed;

    public SplashCanvas() {
        try {
            image = Image.createImage("/res/splash.png");
        } catch (final IOException e) {
            e.printStackTrace();
        }
        this.imageX = this.getWidth();
        this.elapsed = 0;
        this.setFullScreenMode(true);
    }

    public final void paint(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        // Anchor 6 is LEFT plus VCENTER, so imageX is the image's left edge and the image is
        // centered vertically.
        graphics.drawImage(image, this.imageX, this.getHeight() / 2, 6);
    }

    public final void run() {
        while (true) {
            // The centered x is (width minus image width)/2. For example, a width of 240 and an
            // image 200 wide give 20, reached after 110 steps of 2 pixels. After that, elapsed
            // must pass 1000, which takes 101 more loops of 10 ms.
            if (this.imageX <= (this.getWidth() - image.getWidth()) / 2) {
                this.elapsed += sleepMs;
                if (this.elapsed > durationMs) {
                    finish();
                    GameMIDlet.getInstance().display.setCurrent(GameScreen.getInstance());
                    GameScreen.getInstance().onStart();
                    return;
                }
            }

            try {
                Thread.sleep(sleepMs);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }

            if (this.imageX > (this.getWidth() - image.getWidth()) / 2) {
                // Steps of 2 can pass an odd target by one pixel. The loop above accepts that
                // because it tests for less than or equal.
                this.imageX -= 2;
            }

            this.repaint();
        }
    }

    private static void clearImage() {
        image = null;
    }

    /**
     * Forwards to GameScreen.pauseGame, which calls PlatformBridge's pauseApp.
     */
    public static void finish() {
        GameScreen.pauseGame();
    }

    public static void release() {
        // Drops the static image reference, then resumes through GameScreen.resumeGame.
        clearImage();
        GameScreen.resumeGame();
    }
}
