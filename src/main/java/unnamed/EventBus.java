package unnamed;

// Hands the battle's events on to the HUD, as GameState commands
public final class EventBus {
	private static EventBus instance;

	private EventBus() {
	}

	public final static EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public final void post(int event, Object data) {
		GameState.getInstance().onCommand(event, data == null ? null : data.toString());
	}
}
