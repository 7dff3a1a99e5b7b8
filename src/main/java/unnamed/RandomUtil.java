package unnamed;

import java.util.Random;

// The game's one source of chance
public final class RandomUtil {
	public static Random random = new Random();
}
