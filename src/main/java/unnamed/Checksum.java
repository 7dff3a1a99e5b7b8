package unnamed;

// The registration check's number for an email
public final class Checksum {

	// a 32-bit polynomial hash of the text, as an unsigned decimal number
	public static String computeHash(String text) {
		long hash = 5381;
		for (int i = 0; i < text.length(); i++) {
			hash = (hash * 33 + text.charAt(i)) & 0xFFFFFFFFL;
		}
		return String.valueOf(hash);
	}
}
