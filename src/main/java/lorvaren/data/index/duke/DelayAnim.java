/*
 * Animation whose begin, step and end leave the spring unchanged; it holds no state, so copy just
 * returns a new instance.
 */
package lorvaren.data.index.duke;

import craterstudio.verlet.Animation;
import craterstudio.verlet.VerletSpring;

public class DelayAnim implements Animation<VerletSpring> {

    @Override
    public void begin(VerletSpring spring) {
    }

    @Override
    public void step(VerletSpring spring, float lerp) {
    }

    @Override
    public void end(VerletSpring spring) {
    }

    @Override
    public Animation<VerletSpring> copy() {
        return new DelayAnim();
    }
}
