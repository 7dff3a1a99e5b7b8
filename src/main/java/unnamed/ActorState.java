package unnamed;

public final class ActorState {
	public float[] position = new float[3];
	public int health = 100;
	public float[] rotation = new float[9], normalMatrix = new float[9];
	public int targetId = -1;
}
