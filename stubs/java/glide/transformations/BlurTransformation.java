package glide.transformations;

/**
 * Stand-in for glide.transformations.BlurTransformation: hands on to the served
 * jp.wasabeef:.
 */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {
    public BlurTransformation(int radius) {
        super(radius);
    }
}
