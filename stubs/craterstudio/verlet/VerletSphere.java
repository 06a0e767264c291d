// Stand-in for the craterstudio library's verlet engine, written for this project from its callers:
// a plain stand-in with no world, integrator, gravity or collisions.
package craterstudio.verlet;

public class VerletSphere {
    private final VerletParticle particle;
    final float radius;

    public VerletSphere(VerletParticle particle, float radius) {
        this.particle = particle;
        this.radius = radius;
    }

    public VerletSphere(float radius) {
        this(new VerletParticle(), radius);
    }

    public VerletParticle getParticle() {
        return this.particle;
    }
}
