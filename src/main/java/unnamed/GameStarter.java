/*
 * Builds a battle from packaged resources and hands it to the game loop. load records the loop
 * mode and reads the map's data and model into GameContext. It then creates and registers the main
 * camera, creates the player and enemy units and adds them to the world, and last reads the item
 * list and sounds. startSingle and startHost run load before GameLoop.start, while startJoin only
 * loads. readLines parses the plain text files, and releaseResources undoes a load when a battle
 * ends or the host's handshake fails.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

// Loads what a battle needs, in the order its parts need it, and starts the game loop
public final class GameStarter {
    private static GameStarter instance;
    // the map's walls: the meshes of this group
    private static final int WALLS = 200;

    public static GameStarter getInstance() {
        if (GameStarter.instance == null) {
            GameStarter.instance = new GameStarter();
        }
        return GameStarter.instance;
    }

    // a single-player battle
    public static void startSingle() {
        load(0);
        GameLoop.getInstance().start();
    }

    // the hosting device, once a phone has joined: it loads (9003), then both start (9004)
    public static void startHost() {
        load(1);
        // If either send fails, everything just loaded is released and the menu shows the
        // lost-link message.
        try {
            NetworkConnection.getInstance().sendPrepare();
            NetworkConnection.getInstance().sendStart();
            GameLoop.getInstance().start();
        } catch (final IOException e) {
            releaseResources();
            final GameScreen screen = GameScreen.getInstance();
            screen.mode = 25;
            screen.onStart();
        }
    }

    // the joining device, on the host's 9003; its loop starts on 9004
    public static void startJoin() {
        load(2);
    }

    private static void load(final int mode) {
        // Set first, since the loop reads it and the unit teams below depend on it.
        GameLoop.getInstance().mode = mode;
        final GameContext context = GameContext.getInstance();
        // Must come first: the camera below is added to context.world, and the unit count comes
        // from the spawn points.
        loadMap(context, "/res/map/map.m3g", "/res/map/map.txt");
        final CameraManager cameras = CameraManager.getInstance();
        cameras.init();
        final Camera camera = new Camera();
        context.world.addChild(camera);
        cameras.addCamera("MAIN", camera);
        cameras.setupCamera(camera, GameRenderer.getInstance());
        FlashFactory.loadImages();
        // the joining device plays team 1 against the host's team 0
        final EntityRegistry registry = EntityRegistry.getInstance();
        registry.register(new PlayerUnit(mode == 2 ? 1 : 0));
        // Single player gets one unit per spawn point of three floats; 12 floats give 4 units, the
        // player plus enemies numbered 2 to 4. A networked battle has two units: the player and
        // one Enemy on the other team.
        final int units = mode == 0 ? context.getSpawnData().spawnPoints.length / 3 : 2;
        for (int n = 2; n <= units; ++n) {
            registry.register(new Enemy(n, "Terrorist", mode == 2 ? 0 : 1, 2));
        }
        // Runs once, after every unit is registered.
        registry.addToWorld(context.world);
        loadItems("/res/data/items.txt");
        SoundManager.getInstance().load();
    }

    // The map model, its wall boxes in the grid, and its plain data: grid origin and size, spawn points
    private static void loadMap(final GameContext context, final String model, final String data) {
        final Vector lines = readLines(data);
        // The first data line holds origin x, origin z, then the row count and the column count;
        // "0,0,10,12" gives a 10 by 12 grid.
        final String[] grid = (String[]) lines.elementAt(0);
        context.gridOrigin = new float[] { Float.parseFloat(grid[0]), Float.parseFloat(grid[1]) };
        context.grid = new Vector[Integer.parseInt(grid[2])][Integer.parseInt(grid[3])];
        final float[] spawnPoints = new float[(lines.size() - 1) * 3];
        for (int i = 0; i < spawnPoints.length; ++i) {
            spawnPoints[i] = Float.parseFloat(((String[]) lines.elementAt(1 + i / 3))[i % 3]);
        }
        context.getSpawnData().spawnPoints = spawnPoints;
        try {
            final Object3D[] loaded = Loader.load(model);
            // The file's first root object must be a World, or the cast throws.
            context.world = (World) loaded[0];
        } catch (final IOException e) {
            // Rethrown unchecked, so the start methods need not declare it; only the message is
            // kept.
            throw new RuntimeException(e.getMessage());
        }
        context.drawnWorld = context.world;
        // The wall group is looked up by its user ID, and every child in it must be a Mesh.
        final Group walls = (Group) context.world.find(WALLS);
        for (int i = 0; i < walls.getChildCount(); ++i) {
            final Mesh wall = (Mesh) walls.getChild(i);
            // World-space vertices keep each box in the same coordinates that the grid cells use.
            context.addObstacle(new BoundingBox(MeshUtil.getTransformedVertices(wall, context.world), wall));
        }
    }

    // One item a line: label, magazine size, rounds, price, item number, message, most damage
    private static void loadItems(final String name) {
        final Vector lines = readLines(name);
        for (int i = 0; i < lines.size(); ++i) {
            final String[] fields = (String[]) lines.elementAt(i);
            final MapData item = new MapData();
            item.label = fields[0];
            item.magazineSize = Integer.parseInt(fields[1]);
            item.rounds = Integer.parseInt(fields[2]);
            item.price = Integer.parseInt(fields[3]);
            item.number = Integer.parseInt(fields[4]);
            item.message = fields[5];
            item.maxDamage = Integer.parseInt(fields[6]);
            Loadout.registerMapData(item);
        }
    }

    // The lines of a plain data file, each split at its commas; lines starting with # are left out
    private static Vector readLines(final String name) {
        final StringBuffer text = new StringBuffer();
        try {
            // A missing resource yields null here, and the read below then throws.
            final InputStream in = GameStarter.class.getResourceAsStream(name);
            int c;
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
            in.close();
        } catch (final IOException e) {
            throw new RuntimeException(e.getMessage());
        }
        final String all = text.toString();
        final Vector lines = new Vector();
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            // Trimming also drops a trailing carriage return, so files with CRLF line endings
            // split the same way.
            final String line = all.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            final Vector fields = new Vector();
            int from = 0;
            // Fields are cut at each comma and trimmed, so "1, 2,3" gives {"1","2","3"}, and a
            // trailing comma adds an empty last field.
            for (int comma = line.indexOf(','); comma >= 0; comma = line.indexOf(',', from)) {
                fields.addElement(line.substring(from, comma).trim());
                from = comma + 1;
            }
            fields.addElement(line.substring(from).trim());
            final String[] split = new String[fields.size()];
            fields.copyInto(split);
            lines.addElement(split);
        }
        return lines;
    }

    // After a battle: everything it loaded and any Bluetooth link go
    public static void releaseResources() {
        EntityRegistry.getInstance().clear();
        Loadout.clearItems();
        CameraManager.getInstance().release();
        FlashFactory.getInstance().releaseFlashes();
        FlashFactory.unloadImages();
        HitEffects.getInstance().release();
        SoundManager.getInstance().release();
        // Either link may be absent, as in single player, so each is checked before it is closed.
        if (NetworkConnection.getInstance() != null) {
            NetworkConnection.getInstance().closeConnection();
            NetworkConnection.reset();
        }
        if (ServerConnection.getInstance() != null) {
            ServerConnection.getInstance().close();
        }
        final GameContext context = GameContext.getInstance();
        // Dropping these references lets the loaded scene graph and wall boxes be collected before
        // the next load.
        context.world = null;
        context.drawnWorld = null;
        context.grid = null;
        // A battle left from its pause page would otherwise begin the next one suspended.
        Scene.getInstance().resume();
    }
}
