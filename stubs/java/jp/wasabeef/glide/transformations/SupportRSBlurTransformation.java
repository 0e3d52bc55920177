package jp.wasabeef.glide.transformations;

/**
 * Stand-in for SupportRSBlurTransformation, which the served jp.wasabeef:glide-transformations 4.3.0
 * no longer has: its BlurTransformation takes the same radius and sampling.
 */
public class SupportRSBlurTransformation extends BlurTransformation {
    public SupportRSBlurTransformation(int radius, int sampling) {
        super(radius, sampling);
    }
}
