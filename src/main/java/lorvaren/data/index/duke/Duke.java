/*
 * Builds a soft two-dimensional figure as one VerletBody: twenty particles placed in the z=0
 * plane, each wrapped in a collision sphere, then tied together by a dense web of springs so the
 * shape holds together under simulation. The constructor does all the work in a fixed order: place
 * the particles, add the spheres, then create the springs, since each sphere and spring refers to
 * particles that must already exist and be positioned. Selected particles and springs are kept in
 * public final fields so other code can read them or change spring values, for instance with the
 * spring animations in this package.
 */
package lorvaren.data.index.duke;

import craterstudio.verlet.VerletBody;
import craterstudio.verlet.VerletParticle;
import craterstudio.verlet.VerletSphere;
import craterstudio.verlet.VerletSpring;

public class Duke extends VerletBody {

    /**
     * Outline particles, from pTop at y=120 down both sides to pBotL and pBotR at y=12.
     */
    public final VerletParticle pTop;
    public final VerletParticle pTopL;
    public final VerletParticle pTopR;
    public final VerletParticle pMidL;
    public final VerletParticle pMidR;
    public final VerletParticle pBotL;
    public final VerletParticle pBotR;

    /**
     * Inner particles. pHeart alone gets a double-radius sphere and is the hub that most body
     * springs connect to.
     */
    public final VerletParticle pCenL;
    public final VerletParticle pCenM;
    public final VerletParticle pCenR;
    public final VerletParticle pHeart;

    /**
     * Side particles held only by springs with the armStf value of 0.1, the lowest used in this
     * body.
     */
    public final VerletParticle pArmL;
    public final VerletParticle pArmR;

    /**
     * Seven particles along the bottom edge from left to right. The middle one, pBot4, sits higher
     * than the rest, at y=25.
     */
    public final VerletParticle pBot1;
    public final VerletParticle pBot2;
    public final VerletParticle pBot3;
    public final VerletParticle pBot4;
    public final VerletParticle pBot5;
    public final VerletParticle pBot6;
    public final VerletParticle pBot7;

    /**
     * Springs kept for outside access. The other springs made in the constructor can only be
     * reached through the body's own spring list.
     */
    public final VerletSpring spArmL;
    public final VerletSpring spArmR;
    public final VerletSpring spL;
    public final VerletSpring spR;
    public final VerletSpring spB;
    public final VerletSpring spHipL;
    public final VerletSpring spHipR;
    public final VerletSpring spNeckL;
    public final VerletSpring spNeckR;
    
    /**
     * spSpline joins pHeart to pTop, and spShoulder spans pTopL to pTopR.
     */
    public final VerletSpring spSpline;
    public final VerletSpring spShoulder;

    public Duke() {
        // Scales only the x coordinates, narrowing the shape while every y stays as written, so
        // pBotL lands at x=-32.5 with y still 12.
        float w = 0.65f;

        this.pTop = new VerletParticle();
        this.pTop.setPosition(15.0f * w, 120, 0.0f);
        this.pTopL = new VerletParticle();
        this.pTopL.setPosition(-22.5f * w, 65, 0.0f);
        this.pTopR = new VerletParticle();
        this.pTopR.setPosition(22.5f * w, 65, 0.0f);

        this.pHeart = new VerletParticle();
        this.pHeart.setPosition(0.0f * w, 35, 0.0f);
        this.pMidL = new VerletParticle();
        this.pMidL.setPosition(-35.0f * w, 30, 0.0f);
        this.pMidR = new VerletParticle();
        this.pMidR.setPosition(35.0f * w, 30, 0.0f);

        this.pBotL = new VerletParticle();
        this.pBotL.setPosition(-50.0f * w, 12, 0.0f);
        this.pBotR = new VerletParticle();
        this.pBotR.setPosition(50.0f * w, 12, 0.0f);

        this.pCenL = new VerletParticle();
        this.pCenL.setPosition(-30.0f * w, 17, 0.0f);
        this.pCenM = new VerletParticle();
        this.pCenM.setPosition(0.0f * w, 27, 0.0f);
        this.pCenR = new VerletParticle();
        this.pCenR.setPosition(30.0f * w, 17, 0.0f);

        this.pBot1 = new VerletParticle();
        this.pBot2 = new VerletParticle();
        this.pBot3 = new VerletParticle();
        this.pBot4 = new VerletParticle();
        this.pBot5 = new VerletParticle();
        this.pBot6 = new VerletParticle();
        this.pBot7 = new VerletParticle();
        this.pBot1.setPosition(-45.0f * w, 5, 0.0f);
        this.pBot2.setPosition(-35.0f * w, 5, 0.0f);
        this.pBot3.setPosition(-12.5f * w, 9, 0.0f);
        this.pBot4.setPosition(-00.0f * w, 25, 0.0f);
        this.pBot5.setPosition(12.5f * w, 9, 0.0f);
        this.pBot6.setPosition(35.0f * w, 5, 0.0f);
        this.pBot7.setPosition(45.0f * w, 5, 0.0f);

        this.pArmL = new VerletParticle();
        this.pArmR = new VerletParticle();
        this.pArmL.setPosition(-35.0f * w, 60, 0.0f);
        this.pArmR.setPosition(35.0f * w, 60, 0.0f);

        // Every particle gets a sphere of radius 10 except pHeart, which gets 20.
        float rad = 10.0f;
        this.addSphere(new VerletSphere(this.pTop, rad));
        this.addSphere(new VerletSphere(this.pTopL, rad));
        this.addSphere(new VerletSphere(this.pTopR, rad));
        this.addSphere(new VerletSphere(this.pHeart, rad * 2.0f));
        this.addSphere(new VerletSphere(this.pMidL, rad));
        this.addSphere(new VerletSphere(this.pMidR, rad));
        this.addSphere(new VerletSphere(this.pBotL, rad));
        this.addSphere(new VerletSphere(this.pBotR, rad));

        this.addSphere(new VerletSphere(this.pCenL, rad));
        this.addSphere(new VerletSphere(this.pCenM, rad));
        this.addSphere(new VerletSphere(this.pCenR, rad));

        this.addSphere(new VerletSphere(this.pBot1, rad));
        this.addSphere(new VerletSphere(this.pBot2, rad));
        this.addSphere(new VerletSphere(this.pBot3, rad));
        this.addSphere(new VerletSphere(this.pBot4, rad));
        this.addSphere(new VerletSphere(this.pBot5, rad));
        this.addSphere(new VerletSphere(this.pBot6, rad));
        this.addSphere(new VerletSphere(this.pBot7, rad));

        this.addSphere(new VerletSphere(this.pArmL, rad));
        this.addSphere(new VerletSphere(this.pArmR, rad));

        // Each createLocalSpring call here passes 0 as its fourth argument, while the third takes
        // one of four values: 0.25, 0.5, btmStf (1.1) or armStf (0.1). These first springs form
        // the upper frame: pTop to both upper corners, a span between those corners, and links
        // down each side to the mid points.
        this.spNeckL = this.createLocalSpring(pTop, pTopL, 0.250f, 0);
        this.spNeckR = this.createLocalSpring(pTop, pTopR, 0.250f, 0);
        this.spShoulder = this.createLocalSpring(pTopL, pTopR, 0.250f, 0);
        this.createLocalSpring(pTopL, pMidL, 0.250f, 0);
        this.createLocalSpring(pTopR, pMidR, 0.250f, 0);
        
        this.spSpline = this.createLocalSpring(pHeart, pTop, 0.250f, 0);
        
        this.createLocalSpring(pHeart, pTopL, 0.250f, 0);
        this.createLocalSpring(pHeart, pTopR, 0.250f, 0);
        // pHeart fans out to every outline and center particle above the bottom row, bracing the
        // body from its middle.
        this.spHipR = this.createLocalSpring(pHeart, pMidL, 0.250f, 0);
        this.spHipL = this.createLocalSpring(pHeart, pMidR, 0.250f, 0);
        this.createLocalSpring(pHeart, pCenL, 0.250f, 0);
        this.createLocalSpring(pHeart, pCenM, 0.250f, 0);
        this.createLocalSpring(pHeart, pCenR, 0.250f, 0);

        // The lower sides and the center row are joined using the value 0.5.
        this.createLocalSpring(pMidL, pCenL, 0.5f, 0);
        this.createLocalSpring(pMidR, pCenR, 0.5f, 0);
        this.createLocalSpring(pMidL, pBotL, 0.5f, 0);
        this.createLocalSpring(pMidR, pBotR, 0.5f, 0);

        this.createLocalSpring(pBotL, pCenL, 0.5f, 0);
        this.createLocalSpring(pCenM, pCenL, 0.5f, 0);
        this.createLocalSpring(pCenM, pCenR, 0.5f, 0);
        this.createLocalSpring(pBotR, pCenR, 0.5f, 0);

        // Triangles run from each center particle down to the bottom row, with cross links
        // pBot1–pBot3, pBot3–pBot5 and pBot5–pBot7, all using btmStf.
        float btmStf = 1.1f;
        this.createLocalSpring(pCenL, pBot1, btmStf, 0);
        this.createLocalSpring(pCenL, pBot2, btmStf, 0);
        this.createLocalSpring(pCenL, pBot3, btmStf, 0);
        this.createLocalSpring(pBot1, pBot3, btmStf, 0);
        this.createLocalSpring(pCenM, pBot3, btmStf, 0);
        this.createLocalSpring(pCenM, pBot4, btmStf, 0);
        this.createLocalSpring(pCenM, pBot5, btmStf, 0);
        this.createLocalSpring(pBot3, pBot5, btmStf, 0);
        this.createLocalSpring(pCenR, pBot5, btmStf, 0);
        this.createLocalSpring(pCenR, pBot6, btmStf, 0);
        this.createLocalSpring(pCenR, pBot7, btmStf, 0);
        this.createLocalSpring(pBot5, pBot7, btmStf, 0);

        // A chain along the bottom edge, from pBotL through pBot1 to pBot7 and on to pBotR, closes
        // the lower outline.
        this.createLocalSpring(pBotL, pBot1, 0.5f, 0);
        this.createLocalSpring(pBot1, pBot2, 0.5f, 0);
        this.createLocalSpring(pBot2, pBot3, 0.5f, 0);
        this.createLocalSpring(pBot3, pBot4, 0.5f, 0);
        this.createLocalSpring(pBot4, pBot5, 0.5f, 0);
        this.createLocalSpring(pBot5, pBot6, 0.5f, 0);
        this.createLocalSpring(pBot6, pBot7, 0.5f, 0);
        this.createLocalSpring(pBot7, pBotR, 0.5f, 0);

        // Each side particle is tied to its mid point, to pTop and to pHeart. The spring to pHeart
        // is kept as spArmL or spArmR.
        float armStf = 0.1f;
        this.createLocalSpring(pArmL, pMidL, armStf, 0);
        this.createLocalSpring(pArmL, pTop, armStf, 0);
        this.spArmL = this.createLocalSpring(pArmL, pHeart, armStf, 0);

        this.createLocalSpring(pArmR, pMidR, armStf, 0);
        this.createLocalSpring(pArmR, pTop, armStf, 0);
        this.spArmR = this.createLocalSpring(pArmR, pHeart, armStf, 0);

        // Long diagonals run from each upper corner to the center particle on its side.
        this.spL = this.createLocalSpring(pTopL, pCenL, 0.250f, 0);
        this.spR = this.createLocalSpring(pTopR, pCenR, 0.250f, 0);

        // These two springs reach from pTop down to pBot2 and pBot6, spanning nearly the full
        // height of the figure.
        this.createLocalSpring(pTop, pBot2, 0.250f, 0);
        this.createLocalSpring(pTop, pBot6, 0.250f, 0);

        // A spring spans the base between the two lower corners.
        this.spB = this.createLocalSpring(pBotL, pBotR, 0.5f, 0);
    }

}
