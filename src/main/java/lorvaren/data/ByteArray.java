package lorvaren.data;

public class ByteArray {
	/**
	 * Compares byte by byte, unsigned; where one array is a prefix of the
	 * other, the shorter comes first.
	 */
	public static int compareTo(byte[] a, byte[] b) {
		int len = Math.min(a.length, b.length);
		for (int i = 0; i < len; i++) {
			// Masking with 0xFF reads each byte unsigned, so 0x80 sorts after 0x7F.
			int cmp = (a[i] & 0xFF) - (b[i] & 0xFF);
			if (cmp != 0) {
				return cmp;
			}
		}
		return a.length - b.length;
	}
}
