/*
 * Turns canvas key presses and releases into KeyInput flags and scene actions, using the primary
 * unit, the game loop phase and whether the Scene is suspended. While the scene runs, phase 2 maps
 * movement, turning, strafing, fire and the HUD key. In every phase, 0 and # suspend the scene, 7
 * cycles loadout slots and * buys a magazine with score. While the scene is suspended, keys resume
 * it or pass to the scene. Each release clears the one flag its key set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class KeyHandler extends Painter {

    @Override
    public final void keyPressed(int key, GameRenderer viewport) {
        int action;
        Unit unit = EntityRegistry.getInstance().primary;
        int phase = GameLoop.getInstance().phase;
        
        if (!Scene.getInstance().suspended) {
            KeyInput controller = KeyInput.getInstance();
            if(phase == 2){
        	if (key == Canvas.KEY_NUM2) {
        	    controller.setKey(KeyInput.MOVE_UP, true);
        	} else if (key == Canvas.KEY_NUM8) {
        	    controller.setKey(KeyInput.MOVE_DOWN, true);
        	} else if (key == Canvas.KEY_NUM4) {
        	    controller.setKey(KeyInput.TURN_LEFT, true);
        	} else if (key == Canvas.KEY_NUM6) {
        	    controller.setKey(KeyInput.TURN_RIGHT, true);
        	} else if (key != Canvas.KEY_NUM5 && viewport.getGameAction(key) != Canvas.FIRE) {
        	    if (viewport.getGameAction(key) == Canvas.UP) {
        	        controller.setKey(KeyInput.MOVE_UP, true);
        	    } else if (viewport.getGameAction(key) == Canvas.DOWN) {
        	        controller.setKey(KeyInput.MOVE_DOWN, true);
        	    } else if (viewport.getGameAction(key) == Canvas.LEFT) {
        	        controller.setKey(KeyInput.TURN_LEFT, true);
        	    } else if (viewport.getGameAction(key) == Canvas.RIGHT) {
        	        controller.setKey(KeyInput.TURN_RIGHT, true);
        	    } else if (key == Canvas.KEY_NUM1) {
        	        controller.setKey(KeyInput.STRAFE_LEFT, true);
        	    } else if (key == Canvas.KEY_NUM3) {
        	        controller.setKey(KeyInput.STRAFE_RIGHT, true);
        	    } else if (key == Canvas.KEY_NUM9) {
        	        Combatant player = (Combatant) unit;
        	        // The HUD toggles only when the current item's number is 11 or 12; for any
        	        // other item, 9 does nothing.
        	        if (player.getLoadout().currentItem().number == 11 || player.getLoadout().currentItem().number == 12 ) {
        			if (viewport.hudVisible) {
        			    viewport.setHudVisible(false);
        			} else {
					viewport.setHudVisible(true);
				}
        	        }
        	    }
        	} else {
        	    controller.setKey(KeyInput.FIRE, true);
        	} 
            }
            // These checks run in every phase while the scene is not suspended, after any phase-2
            // mapping above.
            if (key == Canvas.KEY_NUM0) {
        	// All flags are cleared before suspending, because keyReleased ignores releases while
        	// suspended and held movement or fire would stay set.
        	controller.setKey(KeyInput.ALL, false);
        	Scene.getInstance().index = 1;
        	Scene.getInstance().suspend();
            } else if (key == Canvas.KEY_NUM7) {
            	GameRenderer.getInstance().setHudVisible(false);
                	Combatant player = (Combatant) unit;
                	Loadout loadout = player.getLoadout();
            		int curSlot = loadout.selectedSlot;
            		// The loop makes at most four tries and stops at the first slot that select
            		// accepts. From slot 2 it tries 3, 4, 1 and then 2 again.
            		int loop = 0;
                	// switch to the next slot that can be selected, wrapping from 4 to 1
                	for(;loop < 4; loop ++){
                		if(curSlot == 4)
                			curSlot = 1;
            			else
                    			curSlot ++;
                		if(player.getLoadout().select(curSlot)){
                			break;
                		}
                	}
            } else if (key == Canvas.KEY_STAR) {
                PlayerUnit player = (PlayerUnit) unit;
                int score = player.score;
        		Loadout playerLoadout = ((Combatant)unit).getLoadout();
        		int curSlot = playerLoadout.selectedSlot;
        		int count = ((Combatant)unit).getLoadout().currentCount();
        		int magazineSize = ((Combatant)unit).getLoadout().currentItem().magazineSize;
        		// mag is count divided by magazine size, rounded up: 25 rounds with a size of 10
        		// give n 2 and m 5, so 3 magazines.
        		int m = count % magazineSize;
        		int n = count / magazineSize;
        		int mag = m==0 ? n : n+1;
        		MapData data = null;
        		int full = 0;
        		// Slot 1 is full at 4 magazines and slot 2 at 8. Other slots leave data null, so
        		// nothing is bought.
        		if(curSlot == 1){
        			full = (mag >= 4)? 1: 0;
        			data = (MapData)Loadout.items.elementAt(Loadout.primaryMagazineIndex);
        		}
        		else if(curSlot == 2){
        			full = (mag >= 8)? 1: 0;
        			data = (MapData)Loadout.items.elementAt(Loadout.secondaryMagazineIndex);
        		}
        		// A buy needs a known slot, a price no higher than the score, and a slot below its
        		// limit. Example: slot 1 holding 3 magazines at price 50 with score 80 picks one
        		// up, leaves 30 and posts event 6 with no payload.
        		if(data != null && data.price <= score && full == 0){
                    playerLoadout.pickUp(data);
        			player.reduceScore(data.price);
                    EventBus.getInstance().post(6, null);
        		}
            } else if (key == Canvas.KEY_POUND || key == -11) {
            	controller.setKey(KeyInput.ALL, false);
        	Scene.getInstance().index = 0;
        	Scene.getInstance().suspend();
            } 
        } else {
            // While suspended, # or -11 resumes from either pause, but 0 resumes only the index-1
            // pause.
            if (key == Canvas.KEY_POUND || key == -11) {
                Scene.getInstance().resume();
            } else if (key == Canvas.KEY_NUM0) {
                if (Scene.getInstance().suspended && Scene.getInstance().index == 1) {
                    Scene.getInstance().resume();
                }
            } else {
                // Any other key goes to the scene with both its raw code and its game action.
                action = viewport.getGameAction(key);
                Scene.getInstance().keyPressed(key, action);
            }
        }

    }

    @Override
    public final void keyReleased(int key, GameRenderer viewport) {
        // Each check clears one flag and returns, so a key clears at most one flag. Number keys
        // are tested before game actions, and 5 or FIRE is tested before the directions.
        if (!Scene.getInstance().suspended) {
            KeyInput controller = KeyInput.getInstance();
            if (key == Canvas.KEY_NUM2) {
                controller.setKey(KeyInput.MOVE_UP, false);
                return;
            }
            if (key == Canvas.KEY_NUM8) {
                controller.setKey(KeyInput.MOVE_DOWN, false);
                return;
            }
            if (key == Canvas.KEY_NUM4) {
                controller.setKey(KeyInput.TURN_LEFT, false);
                return;
            }
            if (key == Canvas.KEY_NUM6) {
                controller.setKey(KeyInput.TURN_RIGHT, false);
                return;
            }
            if (key == Canvas.KEY_NUM5 || viewport.getGameAction(key) == Canvas.FIRE) {
                controller.setKey(KeyInput.FIRE, false);
                return;
            }
            if (viewport.getGameAction(key) == Canvas.UP) {
                controller.setKey(KeyInput.MOVE_UP, false);
                return;
            }
            if (viewport.getGameAction(key) == Canvas.DOWN) {
                controller.setKey(KeyInput.MOVE_DOWN, false);
                return;
            }
            if (viewport.getGameAction(key) == Canvas.LEFT) {
                controller.setKey(KeyInput.TURN_LEFT, false);
                return;
            }
            if (viewport.getGameAction(key) == Canvas.RIGHT) {
                controller.setKey(KeyInput.TURN_RIGHT, false);
                return;
            }
            if (key == Canvas.KEY_NUM1) {
                controller.setKey(KeyInput.STRAFE_LEFT, false);
                return;
            }
            if (key == Canvas.KEY_NUM3) {
                controller.setKey(KeyInput.STRAFE_RIGHT, false);
                return;
            }
        }
        
        
    }

}
