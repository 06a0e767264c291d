/*
 * Inverse of RetractAnim: it divides a spring's len and stf by the factors, so with the same
 * factors it undoes a retract.
 */
package lorvaren.data.index.duke;

import craterstudio.math.EasyMath;
import craterstudio.verlet.Animation;
import craterstudio.verlet.VerletSpring;

public class StretchAnim implements Animation<VerletSpring> {

    float beginLen, endLen;
    float beginStf, endStf;

    final float factorLen, factorStf;

    public StretchAnim() {
        this(0.75f, +2.00f);
    }

    public StretchAnim(float factorLen, float factorStf) {
        this.factorLen = factorLen;
        this.factorStf = factorStf;
    }

    @Override
    public void begin(VerletSpring spring) {
        this.beginLen = spring.len;
        // With the defaults, len 30 and stf 1.0 become 40 and 0.5. A factor of zero makes the
        // target infinite.
        this.endLen = spring.len / this.factorLen;

        this.beginStf = spring.stf;
        this.endStf = spring.stf / this.factorStf;
    }

    @Override
    public void step(VerletSpring spring, float lerp) {
        spring.len = EasyMath.lerp(lerp, this.beginLen, this.endLen);
        spring.stf = EasyMath.lerp(lerp, this.beginStf, this.endStf);
    }

    @Override
    public void end(VerletSpring spring) {
        // end writes the exact targets, so the spring finishes on them even if the last step's
        // lerp stayed below 1.
        spring.len = this.endLen;
        spring.stf = this.endStf;
    }

    @Override
    public Animation<VerletSpring> copy() {
        return new StretchAnim(this.factorLen, this.factorStf);
    }
}
