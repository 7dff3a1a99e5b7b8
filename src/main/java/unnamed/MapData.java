package unnamed;

public final class MapData {
    public int type;
    public String label;
    public int columns;
    public int rows;
    public int startIndex;
    public int eventCode;
    public String message;
    public int total;
    public int[][] grid;
    public int[][][] layers;
}
