package unnamed;

// The map's spawn points: x, y, z of unit 1 (the player), then of each further unit
public final class SpawnData {
    public float[] spawnPoints;
}
