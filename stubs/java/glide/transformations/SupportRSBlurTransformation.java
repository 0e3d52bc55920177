package glide.transformations;

/**
 * Stand-in for glide.transformations.SupportRSBlurTransformation: hands on to the served
 * jp.wasabeef:glide-transformations; the served blur takes the same radius and sampling.
 */
public class SupportRSBlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {
    public SupportRSBlurTransformation(int radius, int sampling) {
        super(radius, sampling);
    }
}
