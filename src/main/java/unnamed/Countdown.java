package unnamed;

// Whole seconds counted down by the frames of the game loop
public final class Countdown {
    public int value;
    private int frames;

    public final void set(final int seconds) {
        this.value = seconds;
        this.frames = 0;
    }

    // one frame on; true once the count has run out
    public final boolean tick() {
        if (++this.frames * GameLoop.FRAME_MS >= 1000) {
            this.frames = 0;
            --this.value;
        }
        return this.value <= 0;
    }
}
