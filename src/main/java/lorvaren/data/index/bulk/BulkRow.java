/*
 * A key/value byte-array pair, with the key first and the value second.
 */
package lorvaren.data.index.bulk;

import craterstudio.data.Duo;

public class BulkRow extends Duo<byte[]> {
	public BulkRow(byte[] key, byte[] val) {
		super(key, val);
	}

	public byte[] key() {
		return this.first();
	}

	public byte[] val() {
		return this.second();
	}
}
