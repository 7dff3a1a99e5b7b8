/*
 * Exchanges per-frame game state between two devices over NetworkConnection's streams. The side
 * calling syncState opens with 10001, waits for 20001, then writes its frame and reads the peer's.
 * answerState mirrors this, so one side reads while the other writes. A frame is a run of int
 * tags, each base plus a kind followed by that kind's payload, and ends with base plus 99.
 * sendState compares against lastSynced so that position, orientation, health and item records go
 * only when changed. applyState writes what it reads onto the opponent unit and the local player.
 * Any exception on either path ends in onLinkLost.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.m3g.Transformable;

public final class NetworkSync {
    private static NetworkSync instance;
    /**
     * Last values sent. Each comparison in sendState reads this and each sent record updates it,
     * so a record goes out only after its value changes from what was last written.
     */
    private ActorState lastSynced;

    private NetworkSync() {
        this.lastSynced = new ActorState();
    }

    public static NetworkSync getInstance() {
        if (NetworkSync.instance == null) {
            NetworkSync.instance = new NetworkSync();
        }
        return NetworkSync.instance;
    }

    // Sends local changes to the peer, then applies its updates until it sends the end marker
    public final void syncState() {
        // With no connection, or one still marked closed, the call returns without touching the
        // streams or calling onLinkLost.
        if (NetworkConnection.getInstance() == null) {
            return;
        }
        if (NetworkConnection.getInstance().closed) {
            return;
        }
        final DataInputStream input = NetworkConnection.getInstance().input;
        final DataOutputStream output = NetworkConnection.getInstance().output;
        try {
            output.writeInt(10001);
            output.flush();
            if (input.readInt() != 20001) {
                // Any reply other than 20001 is thrown and caught below, so it is handled as a
                // lost link.
                throw new Exception("Error");
            }
            // Phase goes ahead of the frame as 10004, and the peer's applyState with base 10000
            // decodes it as kind 4. The countdown follows as 10002, which is kind 2, only during
            // phase 2.
            output.writeInt(10004);
            output.writeInt(GameLoop.getInstance().phase);
            output.flush();
            if (GameLoop.getInstance().phase == 2) {
                output.writeInt(10002);
                output.writeInt(GameLoop.getInstance().countdown.value);
                output.flush();
            }
            // This side writes before reading, while answerState reads before writing, so the two
            // never both wait to read at once.
            this.sendState(output, 10000);
            this.applyState(input, 20000);
        } catch (final Exception ex) {
            // Any exception ends here, including stream errors and the error thrown for a wrong
            // reply.
            this.onLinkLost();
        }
    }

    // The joining device's answer on ServerConnection's streams: the host's frame, then its own
    public final void answerState(final DataInputStream input, final DataOutputStream output) {
        try {
            // Expects syncState's 10001 opener. It then replies 20001, reads the frame tagged from
            // 10000, and answers with its own frame tagged from 20000.
            if (input.readInt() != 10001) {
                throw new Exception("Error");
            }
            output.writeInt(20001);
            output.flush();
            this.applyState(input, 10000);
            this.sendState(output, 20000);
        } catch (final Exception ex) {
            this.onLinkLost();
        }
    }

    // Writes the player's changes since the last frame, as base + kind, then base + 99
    private void sendState(final DataOutputStream output, final int base) throws IOException {
            // primary is the local player and entity 2 is the opponent. Both are cast below to the
            // kinds whose fields are read.
            final Unit unit = EntityRegistry.getInstance().primary;
            final Unit unit2 = EntityRegistry.getInstance().get(2);
            final PlayerUnit playerUnit = (PlayerUnit)unit;
            final Enemy enemy = (Enemy)unit2;
            final float[] position = unit.getPosition();
            final float[] lastPosition = this.lastSynced.position;
            if (position[0] != lastPosition[0] || position[1] != lastPosition[1] || position[2] != lastPosition[2]) {
                // Kind 3 carries six floats: the position, then the bounds position. The Y written
                // is taken from entity 2's position while X and Z are the player's, but
                // lastPosition stores the player's own Y.
                output.writeInt(base + 3);
                output.writeFloat(position[0]);
                output.writeFloat(unit2.getPosition()[1]);
                output.writeFloat(position[2]);
                final float[] values = unit.bounds.position;
                output.writeFloat(values[0]);
                output.writeFloat(values[1]);
                output.writeFloat(values[2]);
                output.flush();
                lastPosition[0] = position[0];
                lastPosition[1] = position[1];
                lastPosition[2] = position[2];
            }
            final float[] array2 = new float[16];
            // M3G's Transform.get fills a row-major 4x4. Kind 8 sends only the upper-left 3x3 at
            // indices 0,1,2,4,5,6,8,9,10, skipping the translation column and the bottom row. The
            // nine values are stored packed, so array2[4] is compared with body[3].
            playerUnit.bodyTransform.get(array2);
            final float[] lastSynced3 = this.lastSynced.body;
            if (array2[0] != lastSynced3[0] || array2[1] != lastSynced3[1] || array2[2] != lastSynced3[2] || array2[4] != lastSynced3[3] || array2[5] != lastSynced3[4] || array2[6] != lastSynced3[5] || array2[8] != lastSynced3[6] || array2[9] != lastSynced3[7] || array2[10] != lastSynced3[8]) {
                output.writeInt(base + 8);
                output.writeFloat(array2[0]);
                output.writeFloat(array2[1]);
                output.writeFloat(array2[2]);
                output.writeFloat(array2[4]);
                output.writeFloat(array2[5]);
                output.writeFloat(array2[6]);
                output.writeFloat(array2[8]);
                output.writeFloat(array2[9]);
                output.writeFloat(array2[10]);
                output.flush();
                lastSynced3[0] = array2[0];
                lastSynced3[1] = array2[1];
                lastSynced3[2] = array2[2];
                lastSynced3[3] = array2[4];
                lastSynced3[4] = array2[5];
                lastSynced3[5] = array2[6];
                lastSynced3[6] = array2[8];
                lastSynced3[7] = array2[9];
                lastSynced3[8] = array2[10];
            }
            final float[] array4 = new float[16];
            // Same nine-value packing as the body, sent as kind 9 for the head transform.
            playerUnit.headTransform.get(array4);
            final float[] lastSynced4 = this.lastSynced.head;
            if (array4[0] != lastSynced4[0] || array4[1] != lastSynced4[1] || array4[2] != lastSynced4[2] || array4[4] != lastSynced4[3] || array4[5] != lastSynced4[4] || array4[6] != lastSynced4[5] || array4[8] != lastSynced4[6] || array4[9] != lastSynced4[7] || array4[10] != lastSynced4[8]) {
                output.writeInt(base + 9);
                output.writeFloat(array4[0]);
                output.writeFloat(array4[1]);
                output.writeFloat(array4[2]);
                output.writeFloat(array4[4]);
                output.writeFloat(array4[5]);
                output.writeFloat(array4[6]);
                output.writeFloat(array4[8]);
                output.writeFloat(array4[9]);
                output.writeFloat(array4[10]);
                output.flush();
                lastSynced4[0] = array4[0];
                lastSynced4[1] = array4[1];
                lastSynced4[2] = array4[2];
                lastSynced4[3] = array4[4];
                lastSynced4[4] = array4[5];
                lastSynced4[5] = array4[6];
                lastSynced4[6] = array4[8];
                lastSynced4[7] = array4[9];
                lastSynced4[8] = array4[10];
            }
            final int health;
            if ((health = enemy.health) != this.lastSynced.health) {
                // Kind 5 sends the opponent's health as seen on this device, and the peer stores
                // it as its own player's health. There is no flush here, because the next flush or
                // the end marker sends it.
                output.writeInt(base + 5);
                output.writeInt(health);
                this.lastSynced.health = health;
            }
            // Kind 6 has no payload. It is sent on every frame where flashFrame is 0, and the peer
            // shows the opponent's muzzle flash.
            if (((PlayState) GameState.getInstance()).flashFrame == 0) {
                output.writeInt(base + 6);
                output.flush();
            }
            // Kind 7 sends the unit's forward direction (axis 1) while the controller state is 0.
            // The peer uses it to steer the opponent.
            if (playerUnit.controller.state == 0) {
                output.writeInt(base + 7);
                final float[] directionVector = unit.getDirectionVector(1, 1.0f);
                output.writeFloat(directionVector[0]);
                output.writeFloat(directionVector[1]);
                output.writeFloat(directionVector[2]);
                output.flush();
            }
            // Item number divided by 10, so items 10 and 11 both send 1 and item 20 sends 2. The
            // peer uses the value as both the slot to select and the model node to show.
            final int lastSynced5 = playerUnit.stats.currentItem().number / 10;
            if (lastSynced5 != this.lastSynced.targetId) {
                output.writeInt(base + 10);
                output.writeInt(lastSynced5);
                output.flush();
                this.lastSynced.targetId = lastSynced5;
            }
            // Kind 11 has no payload, and the peer resets the opponent's model.
            if (((PlayState) GameState.getInstance()).poseFrame == 0) {
                output.writeInt(base + 11);
                output.flush();
            }
            // The terminator is written even when no record changed, so the peer's read loop
            // always ends.
            output.writeInt(base + 99);
            output.flush();
    }

    // Applies the peer's changes to the enemy (and its hits to the player) until base + 99
    private void applyState(final DataInputStream input, final int base) throws IOException {
            final Unit unit = EntityRegistry.getInstance().primary;
            final PlayerUnit playerUnit = (PlayerUnit)unit;
            final Enemy enemy = (Enemy)EntityRegistry.getInstance().get(2);
            int i = 0;
            boolean b = false;
            // Reads tags until base plus 99. A tag matching no case is skipped but any payload it
            // carries is not read, so every kind sendState writes needs a case here with the same
            // reads in the same order.
            while (!b) {
                i = input.readInt();
                switch (i - base) {
                    case 99: {
                        b = true;
                        break;
                    }
                    case 3: {
                        ((Transformable) enemy.model.root).setTranslation(input.readFloat(), input.readFloat(), input.readFloat());
                        final float[] values2 = (enemy.bounds).position;
                        values2[0] = input.readFloat();
                        values2[1] = input.readFloat();
                        values2[2] = input.readFloat();
                        // A position update starts animation 1 when the opponent's arms are at
                        // rest.
                        if (enemy.armsAtRest()) {
                            enemy.setAnimation(1);
                            break;
                        }
                        break;
                    }
                    case 11: {
                        ((Terrorist)enemy.model).reset();
                        break;
                    }
                    case 8: {
                        final float[] array6 = new float[16];
                        // The current matrix is read first so that the translation and bottom row
                        // stay unchanged, and only the 3x3 is overwritten before set.
                        enemy.bodyTransform.get(array6);
                        array6[0] = input.readFloat();
                        array6[1] = input.readFloat();
                        array6[2] = input.readFloat();
                        array6[4] = input.readFloat();
                        array6[5] = input.readFloat();
                        array6[6] = input.readFloat();
                        array6[8] = input.readFloat();
                        array6[9] = input.readFloat();
                        array6[10] = input.readFloat();
                        enemy.bodyTransform.set(array6);
                        break;
                    }
                    case 9: {
                        final float[] array8 = new float[16];
                        enemy.headTransform.get(array8);
                        array8[0] = input.readFloat();
                        array8[1] = input.readFloat();
                        array8[2] = input.readFloat();
                        array8[4] = input.readFloat();
                        array8[5] = input.readFloat();
                        array8[6] = input.readFloat();
                        array8[8] = input.readFloat();
                        array8[9] = input.readFloat();
                        array8[10] = input.readFloat();
                        enemy.headTransform.set(array8);
                        break;
                    }
                    case 10: {
                        final int int1;
                        enemy.loadout.select(int1 = input.readInt());
                        final Terrorist terrorist = (Terrorist)enemy.model;
                        terrorist.standNode.setRenderingEnable(false);
                        terrorist.crouchNode.setRenderingEnable(false);
                        terrorist.proneNode.setRenderingEnable(false);
                        terrorist.deadNode.setRenderingEnable(false);
                        // All four nodes are hidden first and then one is shown for values 1 to 4.
                        // Any other value leaves all four hidden.
                        switch (int1) {
                            case 1: {
                                terrorist.standNode.setRenderingEnable(true);
                                break;
                            }
                            case 2: {
                                terrorist.crouchNode.setRenderingEnable(true);
                                break;
                            }
                            case 3: {
                                terrorist.proneNode.setRenderingEnable(true);
                                break;
                            }
                            case 4: {
                                terrorist.deadNode.setRenderingEnable(true);
                                break;
                            }
                        }
                        break;
                    }
                    case 5: {
                        // The received health replaces the player's own. At 0 or below, the battle
                        // loop checks whether the player's team is defeated.
                        playerUnit.health = input.readInt();
                        playerUnit.resetState();
                        if (playerUnit.health <= 0) {
                            ((BattleState) GameLoop.getInstance()).checkTeamDefeated(unit);
                            break;
                        }
                        break;
                    }
                    case 7: {
                        final float[] position2;
                        (position2 = enemy.getPosition())[1] = unit.getPosition()[1] * 1.4f;
                        final float[] array9 = {input.readFloat(), input.readFloat(), input.readFloat()};
                        enemy.behavior.steer(GameContext.getInstance().world, position2, array9);
                        break;
                    }
                    case 6: {
                        enemy.setFlashVisible(true);
                        break;
                    }
                    case 4: {
                        GameLoop.getInstance().phase = input.readInt();
                        break;
                    }
                    case 2: {
                        GameLoop.getInstance().countdown.value = input.readInt();
                        break;
                    }
                }
                // Yields after each record so other threads can run during a long frame.
                Thread.yield();
            }
            // After the terminator the opponent is re-bound to the current world, reset, and its
            // model animated once for the frame.
            enemy.behavior.setWorld(GameContext.getInstance().world);
            enemy.resetState();
            ((Terrorist)enemy.model).animate();
    }

    private void onLinkLost() {
            // Phase 5 and screen mode 25 are set before onStart rebuilds the screen for the lost
            // link.
            GameLoop.getInstance().phase = 5;
            final GameScreen instance;
            (instance = GameScreen.getInstance()).mode = 25;
            instance.onStart();
    }
}
