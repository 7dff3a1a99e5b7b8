package unnamed;

public class KeyHandler extends Painter {

    @Override
    public final void paintLayer(int i, GameRenderer viewport) {
        int action;
        Unit unit = EntityRegistry.getInstance().primary;
        int phase = GameLoop.getInstance().phase;
        
        if (!Scene.getInstance().suspended) {
            KeyInput controller = KeyInput.getInstance();
            if(phase == 2){
        	if (i == 50) {
        	    controller.setKey(KeyInput.MOVE_UP, true);
        	} else if (i == 56) {
        	    controller.setKey(KeyInput.MOVE_DOWN, true);
        	} else if (i == 52) {
        	    controller.setKey(KeyInput.STRAFE_LEFT, true);
        	} else if (i == 54) {
        	    controller.setKey(KeyInput.STRAFE_RIGHT, true);
        	} else if (i != 53 && viewport.getGameAction(i) != 8) {
        	    if (viewport.getGameAction(i) == 1) {
        	        controller.setKey(KeyInput.MOVE_UP, true);
        	    } else if (viewport.getGameAction(i) == 6) {
        	        controller.setKey(KeyInput.MOVE_DOWN, true);
        	    } else if (viewport.getGameAction(i) == 2) {
        	        controller.setKey(KeyInput.STRAFE_LEFT, true);
        	    } else if (viewport.getGameAction(i) == 5) {
        	        controller.setKey(KeyInput.STRAFE_RIGHT, true);
        	    } else if (i == 49) {
        	        controller.setKey(KeyInput.TURN_LEFT, true);
        	    } else if (i == 51) {
        	        controller.setKey(KeyInput.TURN_RIGHT, true);
        	    } else if (i == 57) {
        	        Combatant player = (Combatant) unit;
        	        if (player.getLoadout().currentItem().eventCode == 11 || player.getLoadout().currentItem().eventCode == 12 ) {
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
            if (i == 48) {
        	controller.setKey(KeyInput.init, false);
        	Scene.getInstance().index = 1;
        	Scene.getInstance().suspend();
            } else if (i == 55) {
            	GameRenderer.getInstance().setHudVisible(false);
                	Combatant player = (Combatant) unit;
                	Loadout loadout = player.getLoadout();
            		int curSlot = loadout.selectedSlot;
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
            } else if (i == 42) {
                PlayerUnit player = (PlayerUnit) unit;
                int score = player.score;
        		Loadout playerLoadout = ((Combatant)unit).getLoadout();
        		int curSlot = playerLoadout.selectedSlot;
        		int count = ((Combatant)unit).getLoadout().currentCount();
        		int columns = ((Combatant)unit).getLoadout().currentItem().columns;
        		int m = count % columns;
        		int n = count / columns;
        		int mag = m==0 ? n : n+1;
        		MapData data = null;
        		int full = 0;
        		if(curSlot == 1){
        			full = (mag >= 4)? 1: 0;
        			data = (MapData)Loadout.items.elementAt(Loadout.itemFiftyIndex);
        		}
        		else if(curSlot == 2){
        			full = (mag >= 8)? 1: 0;
        			data = (MapData)Loadout.items.elementAt(Loadout.itemFiftyOneIndex);
        		}
        		if(data != null && data.startIndex <= score && full == 0){
                    playerLoadout.pickUp(data);
        			player.reduceScore(data.startIndex);
                    EventBus.getInstance().post(6, null);
        		}
            } else if (i == 35 || i == -11) {
            	controller.setKey(KeyInput.init, false);
        	Scene.getInstance().index = 0;
        	Scene.getInstance().suspend();
            } 
        } else {
            if (i == 35 || i == -11) {
                Scene.getInstance().resume();
            } else if (i == 48) {
                if (Scene.getInstance().suspended && Scene.getInstance().index == 1) {
                    Scene.getInstance().resume();
                }
            } else {
                action = viewport.getGameAction(i);
                Scene.getInstance().onPointerPressed(i, action);
            }
        }

    }

    @Override
    public final void paintOverlay(int i, GameRenderer viewport) {
        if (!Scene.getInstance().suspended) {
            KeyInput controller = KeyInput.getInstance();
            if (i == 50) {
                controller.setKey(KeyInput.MOVE_UP, false);
                return;
            }
            if (i == 56) {
                controller.setKey(KeyInput.MOVE_DOWN, false);
                return;
            }
            if (i == 52) {
                controller.setKey(KeyInput.STRAFE_LEFT, false);
                return;
            }
            if (i == 54) {
                controller.setKey(KeyInput.STRAFE_RIGHT, false);
                return;
            }
            if (i == 53 || viewport.getGameAction(i) == 8) {
                controller.setKey(KeyInput.FIRE, false);
                return;
            }
            if (viewport.getGameAction(i) == 1) {
                controller.setKey(KeyInput.MOVE_UP, false);
                return;
            }
            if (viewport.getGameAction(i) == 6) {
                controller.setKey(KeyInput.MOVE_DOWN, false);
                return;
            }
            if (viewport.getGameAction(i) == 2) {
                controller.setKey(KeyInput.STRAFE_LEFT, false);
                return;
            }
            if (viewport.getGameAction(i) == 5) {
                controller.setKey(KeyInput.STRAFE_RIGHT, false);
                return;
            }
            if (i == 49) {
                controller.setKey(KeyInput.TURN_LEFT, false);
                return;
            }
            if (i == 51) {
                controller.setKey(KeyInput.TURN_RIGHT, false);
                return;
            }
        }
        
        
    }

}
