/*
 * Tests the bulk key-value store in a temporary folder. Rows written with putBulk come back in
 * unsigned key order from both getBulk and iterate, and they survive a close and reopen. A later
 * put merges into the rows already stored. Bad puts and bad gets throw IllegalStateException and
 * leave the stored rows unchanged. The helpers turn key=value strings into rows and turn results
 * into space-separated text, so each case needs only one assertEquals.
 */
package lorvaren.data.index.bulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import craterstudio.util.DuoOperator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorvaren.data.ByteArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BulkKeyValueTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BulkKeyValue open(String dump, int padSize) throws IOException {
		// Each test gets its own temporary folder, so every store starts empty. Only the dump file
		// name and the padding size vary between tests.
		return new BulkKeyValue(new File(this.tmp.getRoot(), "store"), new File(this.tmp.getRoot(), dump), 2, 3, padSize);
	}

	private static List<BulkRow> rows(String... keyVals) {
		List<BulkRow> rows = new ArrayList<BulkRow>();
		for (String keyVal : keyVals) {
			// The split is at the first '=', so "bb=long" gives the key bb and the value long.
			rows.add(new BulkRow(keyVal.substring(0, keyVal.indexOf('=')).getBytes(), keyVal.substring(keyVal.indexOf('=') + 1).getBytes()));
		}
		return rows;
	}

	private static String text(byte[] key, byte[] val) {
		// A missing key prints as bb=null, and every pair ends with a space.
		return new String(key) + "=" + (val == null ? null : new String(val)) + " ";
	}

	private static String scan(BulkKeyValue store, int chunkSize) throws IOException {
		final StringBuilder out = new StringBuilder();
		store.iterate(chunkSize, new DuoOperator<byte[]>() {
			@Override
			public void operate(byte[] key, byte[] val) {
				out.append(text(key, val));
			}
		});
		// The trim drops the space that text adds after the last pair.
		return out.toString().trim();
	}

	private static String get(BulkKeyValue store, boolean nullIfMissing, String... keys) throws IOException {
		final StringBuilder out = new StringBuilder();
		List<byte[]> list = new ArrayList<byte[]>();
		for (String key : keys) {
			list.add(key.getBytes());
		}
		store.getBulk(list, 64, nullIfMissing, new BulkResult() {
			@Override
			public void provide(byte[] key, byte[] val) {
				out.append(text(key, val));
			}
		});
		return out.toString().trim();
	}

	@Test
	public void putsIntoNewStoreAndReopens() throws IOException {
		BulkKeyValue store = this.open("dump", 0);
		store.putBulk(rows("cc=two", "aa=one", "bb=six"), 64, 2);
		store.close();
		// Once the store is closed, its dump file no longer exists.
		assertFalse(new File(this.tmp.getRoot(), "dump").exists());

		store = this.open("dump", 0);
		// The keys are requested as cc, aa, bb but come back sorted, and the rows are still there
		// after the reopen.
		assertEquals("aa=one bb=six cc=two", get(store, false, "cc", "aa", "bb"));
		store.close();
	}

	@Test
	public void mergesIntoStoredRows() throws IOException {
		BulkKeyValue store = this.open("dump", 0);
		store.putBulk(rows("aa=one", "cc=two", "ee=six"), 64, 16);
		// cc takes the new value TWO, and bb is inserted between aa and cc.
		store.putBulk(rows("cc=TWO", "bb=new"), 64, 16);
		assertEquals("aa=one bb=new cc=TWO ee=six", scan(store, 64));
		store.close();
	}

	@Test
	public void getsMissingKeysAsNullOrSkips() throws IOException {
		BulkKeyValue store = this.open("dump", 0);
		store.putBulk(rows("aa=one", "cc=two"), 64, 16);
		// With nullIfMissing set, absent keys are reported as null, and the results are still
		// sorted.
		assertEquals("bb=null cc=two zz=null", get(store, true, "zz", "cc", "bb"));
		// Without nullIfMissing, absent keys are skipped.
		assertEquals("cc=two", get(store, false, "zz", "cc", "bb"));
		store.close();
	}

	@Test
	public void refusesBadInputAndKeepsRows() throws IOException {
		BulkKeyValue store = this.open("dump", 0);
		store.putBulk(rows("aa=one", "cc=two"), 64, 16);

		// The three refused puts are a duplicate key in one batch, a one-byte key, and a four-byte
		// value.
		List<List<BulkRow>> puts = Arrays.asList(rows("bb=new", "bb=old"), rows("b=new"), rows("bb=long"));
		for (int i = 0; i < puts.size(); i++) {
			try {
				store.putBulk(puts.get(i), 64, 16);
				fail("put " + i);
			} catch (IllegalStateException expected) {
			}
			// Checked after every refusal: the stored rows are unchanged.
			assertEquals("aa=one cc=two", scan(store, 64));
		}
		// a refused put releases its dump file for the next put
		store.putBulk(rows("bb=new"), 64, 16);
		assertEquals("aa=one bb=new cc=two", scan(store, 64));

		// The refused gets are a duplicate key in the request and a one-byte key.
		for (String[] keys : new String[][] { { "aa", "aa" }, { "a" } }) {
			try {
				get(store, true, keys);
				fail(Arrays.toString(keys));
			} catch (IllegalStateException expected) {
			}
		}
		assertEquals("aa=one bb=new cc=two", scan(store, 64));
		store.close();
	}

	@Test
	public void scansPaddedRowsInChunks() throws IOException {
		BulkKeyValue store = this.open("dump", 3);
		store.putBulk(rows("ee=555", "aa=111", "dd=444", "bb=222", "cc=333"), 64, 16);
		// Five distinct rows are counted, even though they were given out of order.
		assertEquals(5, store.rows());
		// stride 8: a chunk of 20 bytes holds 2 rows, so 2 full chunks and 1 row left
		assertEquals("aa=111 bb=222 cc=333 dd=444 ee=555", scan(store, 20));
		store.close();
	}

	@Test
	public void ordersKeysUnsignedShorterFirst() {
		// As a signed byte 0x80 is -128, but compared unsigned it is 128, so it sorts after 0x7F.
		assertTrue(ByteArray.compareTo(new byte[] { (byte) 0x80 }, new byte[] { 0x7F }) > 0);
		// [1] is a prefix of [1, 0], so it comes first and the result is -1.
		assertTrue(ByteArray.compareTo(new byte[] { 1 }, new byte[] { 1, 0 }) < 0);
		assertEquals(0, ByteArray.compareTo(new byte[] { 1, 2 }, new byte[] { 1, 2 }));
	}
}
