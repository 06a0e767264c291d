// Stand-in for the craterstudio library's verlet engine, written for this project from its callers:
// a plain stand-in with no world, integrator, gravity or collisions.
package craterstudio.verlet;

public interface VerletBodyActor {
    public void act(VerletBody body);
}
