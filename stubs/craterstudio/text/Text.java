// Stand-in for the craterstudio library, written for this project from its callers.
package craterstudio.text;

import java.nio.charset.StandardCharsets;

public class Text {
	public static String ascii(byte[] bytes) {
		return new String(bytes, StandardCharsets.US_ASCII);
	}
}
