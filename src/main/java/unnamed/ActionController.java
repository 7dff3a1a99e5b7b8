package unnamed;

import javax.microedition.m3g.Background;

public class ActionController extends KeyInput {
    private boolean waiting;
    private int tickCount;
    public int swingStep;
    private int swingDirection;
    public int bobStep;
    private int bobDirection;

    public ActionController() {
        this.waiting = false;
        this.tickCount = 0;
        this.swingStep = 0;
        this.swingDirection = 1;
        this.bobStep = 0;
        this.bobDirection = 1;
        this.keyStates = new boolean[9];
    }

    public final void clearAll() {
        final Combatant combatant = (Combatant)EntityRegistry.getInstance().primary;
        final Unit unit = (Unit)combatant;
        float n = 0;
        float n2;
        if (this.keyStates[5] || this.keyStates[6] || this.keyStates[7] || this.keyStates[8]) {
            ++unit.frameCounter;
        }
        else {
            unit.frameCounter = 0;
        }
        if ((n2 = Unit.turnRate * unit.frameCounter) >= Unit.maxSpeed) {
            n2 = Unit.maxSpeed;
        }
        if (this.keyStates[1]) {
            alignAxis((Collider)unit, 1);
        }
        else if (this.keyStates[2]) {
            alignAxis((Collider)unit, 2);
        }
        if (this.keyStates[3]) {
            alignAxis((Collider)unit, 3);
        }
        else if (this.keyStates[4]) {
            alignAxis((Collider)unit, 4);
        }
        if (this.keyStates[1] || this.keyStates[2] || this.keyStates[3] || this.keyStates[4]) {
            if (this.swingStep == 0) {
                this.swingDirection = 1;
            }
            else if (this.swingStep == 3) {
                this.swingDirection = -1;
            }
            this.swingStep += this.swingDirection;
        }
        else if (this.swingStep != 0) {
            --this.swingStep;
        }
        combatant.getBehavior().setWorld(GameContext.getInstance().world);
        if (this.keyStates[5]) {
            unit.scaleMoveSpeed(n2);
            n = 0;
        }
        else if (this.keyStates[6]) {
            unit.scaleTurnSpeed(n2);
            n = 0;
        }
        if (this.keyStates[7]) {
            final float scaleAimSpeed = unit.scaleAimSpeed(n2);
            final Background getBackground;
            if ((getBackground = GameContext.getInstance().world.getBackground()) != null) {
                final int n3;
                getBackground.setCrop(getBackground.getCropX() - (n3 = (int)(scaleAimSpeed * (getBackground.getCropWidth() / 60.0f))), getBackground.getCropY(), getBackground.getCropWidth(), getBackground.getCropHeight());
            }
        }
        else if (this.keyStates[8]) {
            final float scaleFireSpeed = unit.scaleFireSpeed(n2);
            final Background getBackground2;
            if ((getBackground2 = GameContext.getInstance().world.getBackground()) != null) {
                final int n4;
                getBackground2.setCrop(getBackground2.getCropX() + (n4 = (int)(scaleFireSpeed * (getBackground2.getCropWidth() / 60.0f))), getBackground2.getCropY(), getBackground2.getCropWidth(), getBackground2.getCropHeight());
            }
        }
        if (this.keyStates[0]) {
            final int id = combatant.getLoadout().currentItem().eventCode;
            final int state = combatant.getLoadout().selectedSlot;
            if (id == 10 && !this.waiting) {
                this.waiting = true;
                return;
            }
            if (state == 2 || state == 3 || state == 4 || id == 11) {
                this.setKey(0, false);
            }
            if (state == 3) {
                ((PlayState) GameState.getInstance()).stopPlay();
                combatant.attemptFire();
                return;
            }
            if (combatant.getLoadout().currentCount() > 0) {
                if (id == 10) {
                    final float n5 = 0.1f * this.tickCount;
                    switch (RandomUtil.random.nextInt(3)) {
                        case 0: {
                            unit.scaleAimSpeed(n5);
                            break;
                        }
                        case 1: {
                            unit.scaleFireSpeed(n5);
                            break;
                        }
                    }
                    ++this.tickCount;
                }
                if (GameScreen.getInstance().paused) {
                    if (id == 10) {
                        SoundManager.instance().playEvent(1);
                    }
                    else if (id == 11) {
                        SoundManager.instance().playEvent(2);
                    }
                    else if (id == 20) {
                        SoundManager.instance().playEvent(3);
                    }
                }
                combatant.attemptFire();
                if (state == 1 || state == 2) {
                    ((PlayState) GameState.getInstance()).advancePlay();
                    if (combatant.getLoadout().currentCount() == 0) {
                        GameState.getInstance().onCommand(4, null);
                    }
                    if (this.bobStep == 0) {
                        this.bobDirection = 1;
                    }
                    else if (this.bobStep == 3) {
                        this.bobDirection = -1;
                    }
                    this.bobStep += this.bobDirection;
                }
                else if (state == 4 && combatant.getLoadout().slotCounts[2] <= 0) {
                    combatant.getLoadout().clearSlot(4);
                    combatant.getLoadout().select(2);
                }
                if (id == 10 && !this.waiting) {
                    this.waiting = false;
                }
            }
        }
        else if (this.bobStep != 0) {
            --this.bobStep;
        }
    }

    // Moves along the given axis only when the target spot is free and the step is non-zero
    private static void alignAxis(final Collider collider, final int n) {
        final float[] direction = collider.getDirectionVector(n, 1.0f);
        float[] array;
        if (collider.findCollidingActor(collider.sphereAt(direction)) == null && ((array = collider.clearStep(direction))[0] != 0.0f || array[1] != 0.0f || array[2] != 0.0f)) {
            collider.translate(array);
        }
    }

    public final void setKey(final int n, final boolean b) {
        super.setKey(n, b);
        if (n == -1) {
            return;
        }
        if (n == 0 && b) {
            this.waiting = true;
            this.tickCount = 0;
        }
    }
}
