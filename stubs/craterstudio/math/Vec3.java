// Stand-in for the craterstudio library, written for this project from its callers.
package craterstudio.math;

public class Vec3 {
    public float x, y, z;
}
