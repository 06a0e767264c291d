// Stand-in for the craterstudio library's verlet engine, written for this project from its callers:
// a plain stand-in with no world, integrator, gravity or collisions.
package craterstudio.verlet;

import craterstudio.math.Vec3;

public class VerletParticle {
    float x, y, z;
    float invWeight = 1.0f;

    public void setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPosition(Vec3 v) {
        this.setPosition(v.x, v.y, v.z);
    }

    public void getPosition(Vec3 into) {
        into.x = this.x;
        into.y = this.y;
        into.z = this.z;
    }

    public void setWeight(float weight) {
        this.invWeight = 1.0f / weight;
    }

    public void setInfiniteWeight() {
        this.invWeight = 0.0f;
    }
}
