// Stand-in for the craterstudio library's verlet engine, written for this project from its callers:
// a plain stand-in with no world, integrator, gravity or collisions.
package craterstudio.verlet;

public interface Animation<T> {
    public void begin(T target);

    public void step(T target, float lerp);

    public void end(T target);

    public Animation<T> copy();
}
