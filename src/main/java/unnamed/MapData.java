/*
 * Plain record of public fields with no behavior, filled in and read by other classes.
 */
package unnamed;

public final class MapData {
    public int index;
    public String label;
    public int magazineSize;
    public int rounds;
    public int price;
    public int number;
    public String message;
    public int maxDamage;
    public int[][] grid;
    public int[][][] layers;
}
