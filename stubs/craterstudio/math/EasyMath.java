// Stand-in for the craterstudio library, written for this project from its callers.
package craterstudio.math;

public class EasyMath {
    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }
}
