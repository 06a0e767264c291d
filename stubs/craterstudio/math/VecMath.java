// Stand-in for the craterstudio library, written for this project from its callers.
package craterstudio.math;

public class VecMath {
    public static Vec3 lerp(float t, Vec3 a, Vec3 b) {
        Vec3 v = new Vec3();
        v.x = EasyMath.lerp(t, a.x, b.x);
        v.y = EasyMath.lerp(t, a.y, b.y);
        v.z = EasyMath.lerp(t, a.z, b.z);
        return v;
    }
}
