/*
 * Runs the bulk store and the body animations end to end and prints what they produce. Two puts
 * into a new store in a temporary directory are read back with getBulk. Next, a Duke arm spring is
 * retracted and the body is stepped, which moves the arm closer to the heart. Last, a rope strung
 * between Duke's two arm particles follows one end after that end is moved.
 */
package lorvaren.data.index;

import craterstudio.math.Vec3;
import craterstudio.verlet.VerletParticle;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorvaren.data.index.bulk.BulkKeyValue;
import lorvaren.data.index.bulk.BulkResult;
import lorvaren.data.index.bulk.BulkRow;
import lorvaren.data.index.duke.Duke;
import lorvaren.data.index.duke.RetractAnim;
import lorvaren.data.index.duke.Rope;

/** Uses both packages as a user would and prints what the library computed. */
public class Example {
	public static void main(String[] args) throws Exception {
		File dir = Files.createTempDirectory("bulk").toFile();
		// Every row put here has a two-byte key and a three-byte value, which matches the 2 and 3
		// passed to the constructor.
		BulkKeyValue store = new BulkKeyValue(new File(dir, "store"), new File(dir, "dump"), 2, 3);

		store.putBulk(new ArrayList<BulkRow>(Arrays.asList(row("aa", "one"), row("cc", "two"), row("ee", "six"))), 64, 16);
		// The second put replaces the value of cc and adds bb. In the merge test, the same two
		// puts leave aa, bb, cc=TWO and ee stored.
		store.putBulk(new ArrayList<BulkRow>(Arrays.asList(row("bb", "new"), row("cc", "TWO"))), 64, 16);

		List<byte[]> keys = new ArrayList<byte[]>(Arrays.asList("cc".getBytes(), "dd".getBytes(), "aa".getBytes()));
		// Passing true means the absent key dd is still reported, with a null value.
		store.getBulk(keys, 64, true, new BulkResult() {
			@Override
			public void provide(byte[] key, byte[] val) {
				System.out.println("get " + new String(key) + " -> " + (val == null ? null : new String(val)));
			}
		});
		System.out.println("rows: " + store.rows());
		store.close();

		Duke duke = new Duke();
		System.out.println("arm to heart before: " + distance(duke.pArmL, duke.pHeart));
		RetractAnim anim = new RetractAnim();
		anim.begin(duke.spArmL);
		// The lerp i / 10 runs from 0.0 to 1.0 over eleven steps, so the last step lands exactly
		// on the animation's end value.
		for (int i = 0; i <= 10; i++) {
			anim.step(duke.spArmL, i / 10.0f);
		}
		anim.end(duke.spArmL);
		// Stepping the body ticks its springs, and that is what moves the arm particle toward the
		// retracted length. Without these steps the distance printed next would not change.
		for (int i = 0; i < 50; i++) {
			duke.step();
		}
		System.out.println("arm to heart after: " + distance(duke.pArmL, duke.pHeart));

		Rope rope = new Rope(duke.pArmL, duke.pArmR, 2.0f, 8, 60.0f);
		duke.pArmR.setPosition(40.0f, 0.0f, 0.0f);
		// In the rope test, a single step after moving an end puts the rope's last sphere on that
		// end particle, so the printed end follows pArmR.
		rope.step();
		Vec3 end = new Vec3();
		rope.listSpheres().get(rope.listSpheres().size() - 1).getParticle().getPosition(end);
		System.out.println("rope end: " + end.x + ", " + end.y + ", " + end.z);
	}

	static BulkRow row(String key, String val) {
		return new BulkRow(key.getBytes(), val.getBytes());
	}

	/**
	 * Returns the straight-line distance between the two particles' current positions.
	 */
	static float distance(VerletParticle a, VerletParticle b) {
		Vec3 va = new Vec3();
		Vec3 vb = new Vec3();
		a.getPosition(va);
		b.getPosition(vb);
		return (float) Math.sqrt((va.x - vb.x) * (va.x - vb.x) + (va.y - vb.y) * (va.y - vb.y) + (va.z - vb.z) * (va.z - vb.z));
	}
}
