/*
 * Turns the held key flags inherited from KeyInput into actions on the primary unit each time
 * applyKeys runs. Turning and looking speed up with the number of calls a rotation key stays held,
 * and turning also scrolls the world background. Movement goes through moveIfFree, which checks
 * for a colliding actor and asks for a clear step before translating. Firing depends on both the
 * current item number and the selected loadout slot. Two counters, swingStep and bobStep, go back
 * and forth between 0 and 3 while moving or firing, and ease back to 0 afterwards. setKey arms the
 * waiting flag and resets tickCount on each fire press.
 */
package unnamed;

import javax.microedition.m3g.Background;

public class ActionController extends KeyInput {
    /**
     * Set by a fire press in setKey. While it is false, a fire call with item 10 only sets it and
     * returns without shooting.
     */
    private boolean waiting;
    /**
     * Number of item 10 shots since the last fire press. It scales the random recoil turn and is
     * reset to 0 by setKey.
     */
    private int tickCount;
    /**
     * Goes 0,1,2,3,2,1,0 and repeats while a move key is held, then drops by one per call back to
     * 0.
     */
    public int swingStep;
    private int swingDirection;
    /**
     * Same back-and-forth as swingStep, but it advances once per shot from slot 1 or 2, and it
     * decays while fire is released.
     */
    public int bobStep;
    private int bobDirection;

    public ActionController() {
        this.waiting = false;
        this.tickCount = 0;
        this.swingStep = 0;
        this.swingDirection = 1;
        this.bobStep = 0;
        this.bobDirection = 1;
        // Nine key flags. Indices 5 and 6 are used directly below as look up and look down.
        this.keyStates = new boolean[9];
    }

    public final void applyKeys() {
        final Combatant combatant = (Combatant)EntityRegistry.getInstance().primary;
        final Unit unit = (Unit)combatant;
        float turnSpeed;
        // Only rotation keys (look up, look down, turn left, turn right) grow frameCounter.
        // Releasing all four resets it, so the next turn starts slow again.
        if (this.keyStates[5] || this.keyStates[6] || this.keyStates[TURN_LEFT] || this.keyStates[TURN_RIGHT]) {
            ++unit.frameCounter;
        }
        else {
            unit.frameCounter = 0;
        }
        // Speed is turnRate times the held count, capped at maxSpeed. For example, a rate of 0.5
        // held for 4 calls gives 2.0, unless maxSpeed is lower.
        if ((turnSpeed = Unit.turnRate * unit.frameCounter) >= Unit.maxSpeed) {
            turnSpeed = Unit.maxSpeed;
        }
        // Forward wins over back, and strafe is checked separately. A diagonal input therefore
        // makes two collision-checked steps in one call, on axes 1 to 4.
        if (this.keyStates[MOVE_UP]) {
            moveIfFree((Collider)unit, 1);
        }
        else if (this.keyStates[MOVE_DOWN]) {
            moveIfFree((Collider)unit, 2);
        }
        if (this.keyStates[STRAFE_LEFT]) {
            moveIfFree((Collider)unit, 3);
        }
        else if (this.keyStates[STRAFE_RIGHT]) {
            moveIfFree((Collider)unit, 4);
        }
        if (this.keyStates[MOVE_UP] || this.keyStates[MOVE_DOWN] || this.keyStates[STRAFE_LEFT] || this.keyStates[STRAFE_RIGHT]) {
            // Reversing at 0 and 3 keeps the step in 0..3, for example 2 then 3, which flips the
            // direction, then 2.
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
        // The behavior gets the current world before any look or turn is applied in this call.
        combatant.getBehavior().setWorld(GameContext.getInstance().world);
        if (this.keyStates[5]) {
            unit.lookUp(turnSpeed);
        }
        else if (this.keyStates[6]) {
            unit.lookDown(turnSpeed);
        }
        if (this.keyStates[TURN_LEFT]) {
            final float turned = unit.turnLeft(turnSpeed);
            final Background background;
            if ((background = GameContext.getInstance().world.getBackground()) != null) {
                // Scrolls the background by the angle actually turned, at cropWidth/60 pixels per
                // unit. For example, a width of 240 turned by 5 moves the crop 20 pixels. The int
                // cast drops fractions, and turning right below adds instead of subtracting.
                background.setCrop(background.getCropX() - (int)(turned * (background.getCropWidth() / 60.0f)), background.getCropY(), background.getCropWidth(), background.getCropHeight());
            }
        }
        else if (this.keyStates[TURN_RIGHT]) {
            final float turned = unit.turnRight(turnSpeed);
            final Background background;
            if ((background = GameContext.getInstance().world.getBackground()) != null) {
                background.setCrop(background.getCropX() + (int)(turned * (background.getCropWidth() / 60.0f)), background.getCropY(), background.getCropWidth(), background.getCropHeight());
            }
        }
        if (this.keyStates[FIRE]) {
            final int id = combatant.getLoadout().currentItem().number;
            final int slot = combatant.getLoadout().selectedSlot;
            // The first fire call with item 10 while not waiting only arms the flag, so that call
            // fires nothing.
            if (id == 10 && !this.waiting) {
                this.waiting = true;
                return;
            }
            // In slots 2, 3 and 4, or with item 11, the fire key is released after one use, so
            // each shot needs a new press. Other cases keep firing while held.
            if (slot == 2 || slot == 3 || slot == 4 || id == 11) {
                this.setKey(FIRE, false);
            }
            // Slot 3 swings the knife and fires without checking the remaining count, and returns
            // before sounds and the bob counter.
            if (slot == 3) {
                ((PlayState) GameState.getInstance()).swingKnife();
                combatant.attemptFire();
                return;
            }
            if (combatant.getLoadout().currentCount() > 0) {
                if (id == 10) {
                    // Recoil grows 0.1 per shot since the press, so the third shot (tickCount 2)
                    // turns 0.2. nextInt(3) returning 2 matches no case, so about one shot in
                    // three does not drift.
                    final float recoil = 0.1f * this.tickCount;
                    switch (RandomUtil.random.nextInt(3)) {
                        case 0: {
                            unit.turnLeft(recoil);
                            break;
                        }
                        case 1: {
                            unit.turnRight(recoil);
                            break;
                        }
                    }
                    ++this.tickCount;
                }
                if (GameScreen.getInstance().soundOn) {
                    if (id == 10) {
                        SoundManager.getInstance().playEvent(1);
                    }
                    else if (id == 11) {
                        SoundManager.getInstance().playEvent(2);
                    }
                    else if (id == 20) {
                        SoundManager.getInstance().playEvent(3);
                    }
                }
                combatant.attemptFire();
                // Only slots 1 and 2 count a round and bob the view. Emptying the current count
                // also sends command 4 to the game state.
                if (slot == 1 || slot == 2) {
                    ((PlayState) GameState.getInstance()).fireRound();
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
                else if (slot == 4 && combatant.getLoadout().slotCounts[2] <= 0) {
                    combatant.getLoadout().clearSlot(4);
                    combatant.getLoadout().select(2);
                }
                if (id == 10 && !this.waiting) {
                    this.waiting = false;
                }
            }
        }
        else if (this.bobStep != 0) {
            // With fire released, the bob eases back toward 0 by one per call.
            --this.bobStep;
        }
    }

    // Moves along the given axis only when the target spot is free and the step is non-zero
    private static void moveIfFree(final Collider collider, final int n) {
        // Unit-length direction for the axis number: 1 and 2 forward and back, 3 and 4 the strafe
        // sides.
        final float[] direction = collider.getDirectionVector(n, 1.0f);
        float[] array;
        // The actor check comes first, so clearStep runs only when no actor is hit. The unit then
        // moves by the vector clearStep returns, not by the raw direction.
        if (collider.findCollidingActor(collider.sphereAt(direction)) == null && ((array = collider.clearStep(direction))[0] != 0.0f || array[1] != 0.0f || array[2] != 0.0f)) {
            collider.translate(array);
        }
    }

    /**
     * Delegates to KeyInput first. For ALL it returns before the fire handling.
     */
    public final void setKey(final int n, final boolean b) {
        super.setKey(n, b);
        if (n == ALL) {
            return;
        }
        // Only a press of fire, not a release, arms waiting and restarts the recoil count at 0.
        if (n == FIRE && b) {
            this.waiting = true;
            this.tickCount = 0;
        }
    }
}
