/*
 * A chain of light spheres strung between two particles of other bodies, which acts on itself each
 * step to keep its ends on them. The constructor places the spheres along the straight line
 * between the two positions, links neighbors and spreads the requested length across the springs.
 * It also gives both end spheres infinite weight. act then pins those ends to the particles'
 * current positions and relaxes the springs once.
 */
package lorvaren.data.index.duke;

import craterstudio.math.Vec3;
import craterstudio.math.VecMath;
import craterstudio.verlet.VerletBody;
import craterstudio.verlet.VerletBodyActor;
import craterstudio.verlet.VerletParticle;
import craterstudio.verlet.VerletSphere;
import craterstudio.verlet.VerletSpring;

public class Rope extends VerletBody implements VerletBodyActor {

    private final VerletParticle p1;
    private final VerletParticle p2;

    /**
     * segments must be at least 2: with 1, the interpolation divides zero by zero.
     */
    public Rope(VerletParticle p1, VerletParticle p2, float rad, int segments, float len) {
        this.interacts = false;
        this.p1 = p1;
        this.p2 = p2;

        Vec3 v1 = new Vec3();
        Vec3 v2 = new Vec3();

        p1.getPosition(v1);
        p2.getPosition(v2);

        float stf = +1.0f;
        float wgt = 0.1f;
        VerletSphere[] spheres = new VerletSphere[segments];
        for (int i = 0; i < spheres.length; i++) {
            // Spheres are evenly spaced, first at p1 and last at p2. With 5 segments they sit at t
            // = 0, 0.25, 0.5, 0.75 and 1.
            Vec3 v = VecMath.lerp((float)i / (segments - 1), v1, v2);
            spheres[i] = new VerletSphere(rad);
            spheres[i].getParticle().setPosition(v);
            spheres[i].getParticle().setWeight(wgt);
            this.addSphere(spheres[i]);
            if (i != 0) {
                this.createLocalSpring(spheres[i - 1], spheres[i], stf, 0);
            }
        }
        // Overwrites every spring length, so the rope's rest length need not match the starting
        // gap between p1 and p2.
        this.setLength(len);

        VerletSphere s1 = this.listSpheres().get(0), s2 = this.listSpheres().get(this.listSpheres().size() - 1);
        s1.getParticle().setInfiniteWeight();
        s2.getParticle().setInfiniteWeight();

        // Registers the rope as its own actor. act ignores its body argument.
        this.attach(this);
    }

    @Override
    public void act(VerletBody body) {
        Vec3 tmp1 = new Vec3();
        Vec3 tmp2 = new Vec3();

        VerletSphere s1 = this.listSpheres().get(0), s2 = this.listSpheres().get(this.listSpheres().size() - 1);

        p1.getPosition(tmp1);
        p2.getPosition(tmp2);

        // pin the rope ends to the tracked particles while relaxing the springs
        for (int i = 0; i < 1; i++) {
            s1.getParticle().setPosition(tmp1);
            s2.getParticle().setPosition(tmp2);
            for (VerletSpring spring : this.listSprings()) {
                spring.tick();
            }
        }
        // Setting the ends again after the ticks leaves them exactly on the tracked particles,
        // whatever the ticks did.
        s1.getParticle().setPosition(tmp1);
        s2.getParticle().setPosition(tmp2);
    }

    /**
     * Splits len evenly over the springs, which number one fewer than the spheres: len 90 with 10
     * spheres gives 9 springs of 10 each. With no springs the loop does nothing.
     */
    public void setLength(float len) {
        int segments = this.listSprings().size();
        for (VerletSpring spring : this.listSprings()) {
            spring.len = len / segments;
        }
    }
}
