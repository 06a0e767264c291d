/*
 * Tests the Duke body's spring animations, and a Rope and a Raft, in an engine where stepping a
 * body ticks each of its springs. Each animation is run on one spring through begin, an optional
 * step, and end, and then the spring's len and stf are compared. The bodies are stepped, and the
 * distances between their particles are measured.
 */
package lorvaren.data.index.duke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import craterstudio.math.Vec3;
import craterstudio.verlet.Animation;
import craterstudio.verlet.VerletParticle;
import craterstudio.verlet.VerletSpring;

import org.junit.Test;

public class BodiesTest {

    private static float distance(VerletParticle a, VerletParticle b) {
        Vec3 va = new Vec3();
        Vec3 vb = new Vec3();
        a.getPosition(va);
        b.getPosition(vb);
        return (float) Math.sqrt((va.x - vb.x) * (va.x - vb.x) + (va.y - vb.y) * (va.y - vb.y) + (va.z - vb.z) * (va.z - vb.z));
    }

    private static void assertSpring(float len, float stf, VerletSpring spring) {
        // The length check allows 1e-4 because it is computed from a measured distance. Stiffness
        // is compared more tightly.
        assertEquals(len, spring.len, 1e-4f);
        assertEquals(stf, spring.stf, 1e-6f);
    }

    @Test
    public void animatesDukeSprings() {
        Duke duke = new Duke();
        float len = duke.spArmL.len;
        float before = distance(duke.pArmL, duke.pHeart);

        Animation<VerletSpring> retract = new RetractAnim();
        retract.begin(duke.spArmL);
        retract.step(duke.spArmL, 0.5f);
        // Halfway means 1 + 0.5 * (0.75 - 1) = 0.875 of the original length, halfway to the 0.75
        // that end sets.
        assertSpring(len * 0.875f, 0.15f, duke.spArmL);
        retract.end(duke.spArmL);
        assertSpring(len * 0.75f, 0.2f, duke.spArmL);
        for (int i = 0; i < 20; i++) {
            duke.step();
        }
        // Twenty steps of the retracted spring bring the arm more than one unit closer to the
        // heart.
        assertTrue(distance(duke.pArmL, duke.pHeart) < before - 1.0f);

        Animation<VerletSpring> stretch = new StretchAnim();
        stretch.begin(duke.spB);
        // The length is read after begin, so the expected stretch is measured from whatever length
        // begin left.
        float lenB = duke.spB.len;
        stretch.end(duke.spB);
        assertSpring(lenB / 0.75f, 0.25f, duke.spB);

        Animation<VerletSpring> delay = new DelayAnim();
        delay.begin(duke.spL);
        delay.step(duke.spL, 0.5f);
        delay.end(duke.spL);
        // The spring ends at the length of a fresh Duke's spL and a stiffness of 0.25.
        assertSpring(new Duke().spL.len, 0.25f, duke.spL);

        // This spring comes from a new Duke, so the earlier animations do not affect it. The copy
        // keeps the 0.5 ratio it was built with.
        VerletSpring fresh = new Duke().spArmR;
        Animation<VerletSpring> copy = new RetractAnim(0.5f, 3.0f).copy();
        copy.begin(fresh);
        copy.end(fresh);
        assertSpring(new Duke().spArmR.len * 0.5f, 0.3f, fresh);
    }

    @Test
    public void ropeFollowsItsParticles() {
        VerletParticle p1 = new VerletParticle();
        VerletParticle p2 = new VerletParticle();
        p2.setPosition(10.0f, 0.0f, 0.0f);
        Rope rope = new Rope(p1, p2, 1.0f, 5, 12.0f);
        for (VerletSpring spring : rope.listSprings()) {
            // The ends are 10 apart, yet every spring has a length of 3.0.
            assertEquals(3.0f, spring.len, 1e-6f);
        }

        p2.setPosition(0.0f, 20.0f, 5.0f);
        // A single step after moving p2 is enough for the rope's ends to lie on both particles.
        rope.step();
        int last = rope.listSpheres().size() - 1;
        assertEquals(0.0f, distance(rope.listSpheres().get(0).getParticle(), p1), 1e-6f);
        assertEquals(0.0f, distance(rope.listSpheres().get(last).getParticle(), p2), 1e-6f);
    }

    @Test
    public void raftPushesItsEndsApart() {
        Raft raft = new Raft(6, 2.0f);
        // Building the raft with 6 gives 11 spheres.
        assertEquals(11, raft.listSpheres().size());
        VerletParticle first = raft.listSpheres().get(0).getParticle();
        VerletParticle last = raft.listSpheres().get(5).getParticle();
        float before = distance(first, last);
        for (int i = 0; i < 10; i++) {
            raft.step();
        }
        // Ten steps push spheres 0 and 5 more than 0.5 further apart.
        assertTrue(distance(first, last) > before + 0.5f);
    }
}
