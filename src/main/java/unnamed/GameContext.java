package unnamed;

import java.util.Vector;

import javax.microedition.m3g.World;

// What a battle shares: its world, the map's grid of wall boxes and spawn points, the session
public final class GameContext {
    /**
     * Created on first use and kept for the program's life; releaseResources clears world,
     * drawnWorld and grid but keeps this object, its session ids and its spawn data.
     */
    private static GameContext instance;
    private static final float CELL = 20.0f;
    public World world;
    // the world that is drawn and holds the active camera
    public World drawnWorld;
    // sent by the hosting device in its handshake; the joining device keeps it as hostSessionId
    public int sessionId;
    public int hostSessionId;
    // x, z of the grid's first cell; the cells of CELL units hold BoundingBoxes, row from z, column from x
    public float[] gridOrigin;
    public Vector[][] grid;
    private SpawnData spawnData;

    private GameContext() {
        this.spawnData = new SpawnData();
    }

    public static GameContext getInstance() {
        if (GameContext.instance == null) {
            GameContext.instance = new GameContext();
        }
        return GameContext.instance;
    }

    public final SpawnData getSpawnData() {
        return this.spawnData;
    }

    // the grid index of a coordinate, as Unit reckons it
    public static int cellOf(final float coordinate, final float origin) {
        final float cell = (coordinate - origin) / CELL;
        // Anything short of one cell, including points before the origin, lands in index 0. With
        // origin 0: 15 gives 0, 45 gives floor(2.25) = 2, and -30 gives 0.
        return cell < 1.0f ? 0 : (int) Math.floor(cell);
    }

    // Puts a wall box into every cell it covers
    public final void addObstacle(final BoundingBox box) {
        // Rows come from z against gridOrigin[1], columns from x against gridOrigin[0]. A box from
        // 15 to 45 in x fills columns 0 to 2. The grid must be large enough for the highest index,
        // or this throws ArrayIndexOutOfBoundsException.
        for (int row = cellOf(box.min[2], this.gridOrigin[1]); row <= cellOf(box.max[2], this.gridOrigin[1]); ++row) {
            for (int col = cellOf(box.min[0], this.gridOrigin[0]); col <= cellOf(box.max[0], this.gridOrigin[0]); ++col) {
                // Cells get a Vector only when a box lands in them, so cells with no walls stay
                // null.
                if (this.grid[row][col] == null) {
                    this.grid[row][col] = new Vector();
                }
                this.grid[row][col].addElement(box);
            }
        }
    }
}
