// Stand-in for the craterstudio library's verlet engine, written for this project from its callers:
// a plain stand-in with no world, integrator, gravity or collisions.
package craterstudio.verlet;

import java.util.ArrayList;
import java.util.List;

public class VerletBody {
    protected boolean interacts = true;

    private final List<VerletSphere> spheres = new ArrayList<VerletSphere>();
    private final List<VerletSpring> springs = new ArrayList<VerletSpring>();
    private final List<VerletBodyActor> actors = new ArrayList<VerletBodyActor>();

    public void addSphere(VerletSphere sphere) {
        this.spheres.add(sphere);
    }

    public VerletSpring createLocalSpring(VerletParticle a, VerletParticle b, float stf, int unused) {
        VerletSpring spring = new VerletSpring(a, b, stf);
        this.springs.add(spring);
        return spring;
    }

    public VerletSpring createLocalSpring(VerletSphere a, VerletSphere b, float stf, int unused) {
        return this.createLocalSpring(a.getParticle(), b.getParticle(), stf, unused);
    }

    public List<VerletSphere> listSpheres() {
        return this.spheres;
    }

    public List<VerletSpring> listSprings() {
        return this.springs;
    }

    public void attach(VerletBodyActor actor) {
        this.actors.add(actor);
    }

    /** Stands in for the engine's loop: runs the attached actors, then ticks every spring of the body. */
    public void step() {
        for (VerletBodyActor actor : this.actors) {
            actor.act(this);
        }
        for (VerletSpring spring : this.springs) {
            spring.tick();
        }
    }
}
