// Stand-in for the craterstudio library's verlet engine, written for this project from its callers:
// a plain stand-in with no world, integrator, gravity or collisions.
package craterstudio.verlet;

public class VerletSpring {
    private final VerletParticle a;
    private final VerletParticle b;
    public float len;
    public float stf;

    VerletSpring(VerletParticle a, VerletParticle b, float stf) {
        this.a = a;
        this.b = b;
        this.len = this.distance();
        this.stf = stf;
    }

    private float distance() {
        float dx = this.b.x - this.a.x;
        float dy = this.b.y - this.a.y;
        float dz = this.b.z - this.a.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Moves both particles toward distance len, by the fraction stf of the error, shared by inverse weight. */
    public void tick() {
        float dist = this.distance();
        float invWeights = this.a.invWeight + this.b.invWeight;
        if (dist == 0.0f || invWeights == 0.0f) {
            return;
        }
        float f = (dist - this.len) / dist * this.stf / invWeights;
        float dx = (this.b.x - this.a.x) * f;
        float dy = (this.b.y - this.a.y) * f;
        float dz = (this.b.z - this.a.z) * f;
        this.a.setPosition(this.a.x + dx * this.a.invWeight, this.a.y + dy * this.a.invWeight, this.a.z + dz * this.a.invWeight);
        this.b.setPosition(this.b.x - dx * this.b.invWeight, this.b.y - dy * this.b.invWeight, this.b.z - dz * this.b.invWeight);
    }
}
