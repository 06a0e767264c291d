/*
 * Builds a flexible raft as one VerletBody: a top row of len spheres and a bottom row of len−1
 * spheres, shifted by half a spacing, with the two rows braced into triangles. The ends of each
 * row are also joined by bundles of lengthened springs.
 */
package lorvaren.data.index.duke;

import craterstudio.verlet.VerletBody;
import craterstudio.verlet.VerletSphere;
import craterstudio.verlet.VerletSpring;

public class Raft extends VerletBody {

    /**
     * len must be at least 2: smaller values fail when dw is sized or when dw[0] is read.
     */
    public Raft(int len, float rad) {
        float stf = +1.0f;

        float ySpace = rad * 0.5f;
        int bars = 16;

        VerletSphere[] up = new VerletSphere[len];
        for (int i = 0; i < up.length; i++) {
            // The two end spheres of the top row are 2.25 times the radius of the others.
            up[i] = new VerletSphere(rad * ((i == 0 || i == len - 1) ? 2.25f : 1.0f));
            up[i].getParticle().setPosition(i * rad, +ySpace, 0.0f);
            this.addSphere(up[i]);
            if (i != 0) {
                this.createLocalSpring(up[i], up[i - 1], stf, 0);
            }
        }
        VerletSphere[] dw = new VerletSphere[len - 1];
        for (int i = 0; i < dw.length; i++) {
            dw[i] = new VerletSphere(rad);
            // With len=5 and rad=10, top spheres sit at x=0, 10, 20, 30, 40 and bottom ones at
            // x=5, 15, 25, 35, each halfway between two top spheres.
            dw[i].getParticle().setPosition((i * rad) + (rad / 2), -ySpace, 0.0f);
            this.addSphere(dw[i]);
            if (i != 0) {
                this.createLocalSpring(dw[i], dw[i - 1], stf, 0);
            }
        }
        // Each bottom sphere i links to top spheres i and i+1, forming the zigzag of triangles.
        for (int i = 0; i < len - 1; i++) {
            this.createLocalSpring(dw[i], up[i], stf, 0);
        }
        for (int i = 1; i < len; i++) {
            this.createLocalSpring(dw[i - 1], up[i], stf, 0);
        }
        // end-to-end bars, each pre-stretched to push the ends apart
        for (int i = 0; i < bars; i++) {
            VerletSpring spring = this.createLocalSpring(up[0], up[up.length - 1], stf, 0);
            spring.len *= 1.125f;
        }
        for (int i = 0; i < bars; i++) {
            VerletSpring spring = this.createLocalSpring(dw[0], dw[dw.length - 1], stf, 0);
            spring.len *= 1.125f;
        }
    }
}
