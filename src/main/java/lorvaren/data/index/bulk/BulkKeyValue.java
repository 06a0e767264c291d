/*
 * Stores fixed-width key/value rows, kept in ascending byte order of key, in one file and answers
 * batch reads and writes with one sequential scan. iterate reads the file in whole-row chunks and
 * hands each row to a DuoOperator. getBulk and putBulkImpl walk a sorted list of requested keys or
 * new rows alongside that scan, merging them like two sorted lists. putBulk streams the merged
 * rows into a dump file in batches, then copies it over the main file and deletes the dump. The
 * merges rely on the file already being sorted with unique keys.
 */
package lorvaren.data.index.bulk;

import craterstudio.text.Text;
import craterstudio.util.DuoOperator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import lorvaren.data.ByteArray;

/**
 * <p>
 * The {@link BulkKeyValue} contains a list of rows sorted by key with equal
 * sized keys and equal sized values and optional padding.
 * 
 * <p>
 * Every modification rewrites the whole list. Multiple modifications can be
 * fused into the same bulk operation.
 * 
 * <p>
 * Retrieval scans the list sequentially in chunks.
 */
public class BulkKeyValue {
	/**
	 * Main data file; the channel lock taken in the constructor is held until close closes the
	 * file.
	 */
	final RandomAccessFile raf;
	/**
	 * Scratch file in which putBulk builds the new contents; it is deleted after each successful
	 * put.
	 */
	final File dump;
	final int keySize;
	final int valSize;
	/**
	 * Bytes after the value in each row; putBulk leaves them zero because its row buffer is
	 * freshly allocated.
	 */
	final int padSize;

	/**
	 * Row layout is the key at byte 0, the value straight after it, then the padding.
	 */
	final int keyOffset;
	final int valOffset;

	public BulkKeyValue(File file, File dump, int keySize, int valSize) throws IOException {
		this(file, dump, keySize, valSize, 0);
	}

	/**
	 * FileChannel.lock takes an exclusive lock on the whole file and blocks until it is free.
	 */
	public BulkKeyValue(File file, File dump, int keySize, int valSize, int padSize) throws IOException {
		this.raf = new RandomAccessFile(file, "rw");
		this.raf.getChannel().lock();

		this.dump = dump;
		this.keySize = keySize;
		this.valSize = valSize;
		this.padSize = padSize;

		this.keyOffset = 0;
		this.valOffset = this.keyOffset + this.keySize;
	}

	public void close() throws IOException {
		this.raf.close();
	}

	/**
	 * Merges rows into the file: a row whose key is already present replaces that value, and the
	 * others are inserted in key order. chunkSize is the read buffer for the scan, and bulkRows is
	 * how many merged rows are written to the dump per batch. The rows list is sorted in place.
	 */
	public void putBulk(List<BulkRow> rows, int chunkSize, final int bulkRows) throws IOException {
		final RandomAccessFile dumpRaf = new RandomAccessFile(this.dump, "rw");
		dumpRaf.getChannel().lock();

		final List<BulkRow> pending = new ArrayList<BulkRow>();

		// Packs the pending rows into one array at stride spacing and appends it to the dump; the
		// IOException is wrapped because Runnable.run cannot throw it.
		final Runnable store = new Runnable() {
			@Override
			public void run() {
				int stride = BulkKeyValue.this.stride();
				byte[] bulk = new byte[pending.size() * stride];
				int offset = 0;

				for (BulkRow bulkRow : pending) {
					byte[] key = bulkRow.key();
					byte[] val = bulkRow.val();
					System.arraycopy(key, 0, bulk, offset + BulkKeyValue.this.keyOffset, key.length);
					System.arraycopy(val, 0, bulk, offset + BulkKeyValue.this.valOffset, val.length);

					offset += stride;
				}

				try {
					dumpRaf.write(bulk);
				} catch (IOException exc) {
					throw new IllegalStateException(exc);
				}

				pending.clear();
			}
		};

		// Receives merged rows in key order and flushes every bulkRows of them, so only one batch
		// is held in memory.
		BulkResult result = new BulkResult() {
			@Override
			public void provide(byte[] key, byte[] val) {
				pending.add(new BulkRow(key, val));
				if (pending.size() == bulkRows) {
					store.run();
				}
			}
		};

		try {
			this.putBulkImpl(rows, chunkSize, result);

			// Writes the last partial batch.
			if (!pending.isEmpty()) {
				store.run();
			}

			this.raf.seek(0L);
			// Gives the main file exactly the merged length before the copy overwrites it from the
			// start.
			this.raf.setLength(dumpRaf.length());

			dumpRaf.seek(0L);

			// Copies the dump into the main file in 64 KiB pieces.
			byte[] buffer = new byte[65536];
			for (;;) {
				int read = dumpRaf.read(buffer);
				if (read == -1) {
					break;
				}

				this.raf.write(buffer, 0, read);
			}

			// Forces the new contents to disk before the dump is removed.
			this.raf.getFD().sync();
		} finally {
			dumpRaf.close();
		}

		// Reached only after a complete copy; if the copy throws, the dump is closed but stays on
		// disk.
		if (!this.dump.delete()) {
			throw new IllegalStateException("failed to delete dump file");
		}
	}

	/**
	 * Validates sizes, sorts, rejects duplicate keys, then merges the rows against the file scan.
	 * currentFindRow holds the next unconsumed new row in a one-element array so the anonymous
	 * class can reassign it.
	 */
	private void putBulkImpl(List<BulkRow> rows, int chunkSize, final BulkResult result) throws IOException {
		this.checkKeyValSize(rows);

		this.sortRowsByKey(rows);
		this.checkUniqueRowKeys(rows);

		final Iterator<BulkRow> source = rows.iterator();

		final BulkRow[] currentFindRow = new BulkRow[1];
		DuoOperator<byte[]> operator = new DuoOperator<byte[]>() {
			@Override
			public void operate(byte[] key, byte[] val) {
				for (;;) {
					if (currentFindRow[0] == null) {
						if (!source.hasNext()) {
							break;
						}

						currentFindRow[0] = source.next();

						if (currentFindRow[0] == null) {
							throw new NullPointerException();
						}
					}

					int cmp = ByteArray.compareTo(currentFindRow[0].key(), key);
					if (cmp == 0) {
						result.provide(key, currentFindRow[0].val());
						currentFindRow[0] = null;
						return;
					}

					if (cmp < 0) {
						result.provide(currentFindRow[0].key(), currentFindRow[0].val());
						currentFindRow[0] = null;
						continue;
					}

					break;
				}

				result.provide(key, val);
			}
		};

		try {
			this.iterate(chunkSize, operator);
		} catch (NoSuchElementException exc) {
			// ignore
		}

		// The held row and any remaining rows have keys above every file key, so they are appended
		// at the end.
		if (currentFindRow[0] != null) {
			result.provide(currentFindRow[0].key(), currentFindRow[0].val());
		}

		while (source.hasNext()) {
			BulkRow row = source.next();
			result.provide(row.key(), row.val());
		}
	}

	/**
	 * Looks up every key in one scan and calls result in ascending key order for each key found.
	 * With nullIfMissing, absent keys are reported with a null value; otherwise they are dropped.
	 * keys is sorted in place.
	 */
	public void getBulk(List<byte[]> keys, int chunkSize, final boolean nullIfMissing, final BulkResult result) throws IOException {
		this.checkKeySize(keys);
		this.sortKeys(keys);
		this.checkUniqueKeys(keys);

		final Iterator<byte[]> source = keys.iterator();

		final byte[][] currentFindKey = new byte[1][];
		DuoOperator<byte[]> operator = new DuoOperator<byte[]>() {
			@Override
			public void operate(byte[] key, byte[] val) {
				for (;;) {
					if (currentFindKey[0] == null) {
						if (!source.hasNext()) {
							throw new NoSuchElementException();
						}

						currentFindKey[0] = source.next();

						if (currentFindKey[0] == null) {
							throw new NullPointerException();
						}
					}

					int cmp = ByteArray.compareTo(currentFindKey[0], key);
					if (cmp == 0) {
						result.provide(currentFindKey[0], val);
						currentFindKey[0] = null;
						return;
					}

					if (cmp < 0) {
						// the searched key is not in the file: skip it
						if (nullIfMissing) {
							result.provide(currentFindKey[0], null);
						}
						currentFindKey[0] = null;
						continue;
					}

					break;
				}
			}
		};

		try {
			this.iterate(chunkSize, operator);
		} catch (NoSuchElementException exc) {
			System.err.println(exc);
		}

		// Keys still unmatched after the scan are above every file key, so all of them are
		// missing.
		if (nullIfMissing) {
			if (currentFindKey[0] != null) {
				result.provide(currentFindKey[0], null);
			}

			while (source.hasNext()) {
				result.provide(source.next(), null);
			}
		}
	}

	private void sortKeys(List<byte[]> keys) {
		Collections.sort(keys, new Comparator<byte[]>() {
			@Override
			public int compare(byte[] o1, byte[] o2) {
				return ByteArray.compareTo(o1, o2);
			}
		});
	}

	/**
	 * Because the input is sorted, duplicates are adjacent and comparing each key with the
	 * previous one finds them.
	 */
	private void checkUniqueKeys(List<byte[]> sortedKeys) {
		byte[] lastKey = null;

		for (byte[] key : sortedKeys) {
			if (lastKey == null) {
				lastKey = key;
				continue;
			}

			if (Arrays.equals(lastKey, key)) {
				throw new IllegalStateException("getBulk[pre-condition] :: duplicate key: " + Text.ascii(key));
			}

			lastKey = key;
		}
	}

	private void checkKeySize(List<byte[]> keys) {
		for (byte[] key : keys) {
			if (key.length != this.keySize) {
				throw new IllegalStateException("getBulk[pre-condition] row[n].key.length incorrect");
			}
		}
	}

	private void checkKeyValSize(List<BulkRow> rows) {
		for (BulkRow row : rows) {
			if (row.key().length != this.keySize) {
				throw new IllegalStateException("putBulk[pre-condition] row[n].key.length incorrect");
			}

			if (row.val().length != this.valSize) {
				throw new IllegalStateException("putBulk[pre-condition] row[n].val.length incorrect");
			}
		}
	}

	private void sortRowsByKey(List<BulkRow> rows) {
		Collections.sort(rows, new Comparator<BulkRow>() {
			@Override
			public int compare(BulkRow o1, BulkRow o2) {
				return ByteArray.compareTo(o1.key(), o2.key());
			}
		});
	}

	/**
	 * Same adjacent-duplicate check as checkUniqueKeys, applied to row keys.
	 */
	private void checkUniqueRowKeys(List<BulkRow> rows) {
		byte[] lastKey = null;

		for (BulkRow row : rows) {
			if (lastKey == null) {
				lastKey = row.key();
				continue;
			}

			if (Arrays.equals(lastKey, row.key())) {
				throw new IllegalStateException("putBulk[pre-condition] :: duplicate key: " + Text.ascii(row.key()));
			}

			lastKey = row.key();
		}
	}

	/**
	 * Derives the row count from the file length; a length that is not a whole number of strides
	 * throws.
	 */
	public int rows() throws IOException {
		long len = this.raf.length();

		if (len % this.stride() != 0) {
			throw new IllegalStateException();
		}

		return (int) (len / this.stride());
	}

	int stride() {
		return this.keySize + this.valSize + this.padSize;
	}

	/**
	 * Calls operator for each row in file order, with fresh key and value arrays per row.
	 * chunkSize is rounded down to whole rows: with 100 and a stride of 12 it gives 96-byte chunks
	 * of 8 rows, so 20 rows take 2 full reads plus a final read of 4. Exceptions from operator
	 * propagate and stop the scan.
	 */
	public void iterate(int chunkSize, DuoOperator<byte[]> operator) throws IOException {
		if (chunkSize < this.stride()) {
			throw new IllegalStateException();
		}

		chunkSize /= this.stride();
		chunkSize *= this.stride();

		byte[] chunk = new byte[chunkSize];

		int rows = this.rows();

		// Counts visited rows to confirm the loops covered exactly rows.
		int check = 0;

		int chunkRows = chunkSize / this.stride();
		int chunkFetch = rows / chunkRows;

		this.raf.seek(0);
		for (int k = 0; k < chunkFetch; k++) {
			this.raf.readFully(chunk);
			for (int i = 0; i < chunkRows; i++) {
				byte[] key = new byte[this.keySize];
				byte[] val = new byte[this.valSize];

				System.arraycopy(chunk, i * this.stride() + this.keyOffset, key, 0, key.length);
				System.arraycopy(chunk, i * this.stride() + this.valOffset, val, 0, val.length);

				operator.operate(key, val);

				check++;
			}
		}

		// Rows that did not fill a last chunk are read in one shorter read.
		int left = rows - chunkFetch * chunkRows;
		if (left == 0) {
			if (check != rows) {
				throw new IllegalStateException();
			}

			return;
		}

		this.raf.readFully(chunk, 0, left * this.stride());
		for (int i = 0; i < left; i++) {
			byte[] key = new byte[this.keySize];
			byte[] val = new byte[this.valSize];

			System.arraycopy(chunk, i * this.stride() + this.keyOffset, key, 0, key.length);
			System.arraycopy(chunk, i * this.stride() + this.valOffset, val, 0, val.length);

			operator.operate(key, val);

			check++;
		}

		if (check != rows) {
			throw new IllegalStateException();
		}
	}
}
