/*
 * Mutable holder of one actor's position, health, body and head arrays, and target id.
 */
package unnamed;

public final class ActorState {
	public float[] position = new float[3];
	public int health = 100;
	public float[] body = new float[9], head = new float[9];
	public int targetId = -1;
}
