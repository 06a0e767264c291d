/*
 * Receives key/value pairs produced by a bulk lookup or merge.
 */
package lorvaren.data.index.bulk;

public interface BulkResult {
	public void provide(byte[] key, byte[] val);
}
