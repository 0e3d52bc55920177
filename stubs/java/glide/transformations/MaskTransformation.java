package glide.transformations;

/**
 * Stand-in for glide.transformations.MaskTransformation: hands on to the served
 * jp.wasabeef:glide-transformations (maskId is a drawable resource).
 */
public class MaskTransformation extends jp.wasabeef.glide.transformations.MaskTransformation {
    public MaskTransformation(int maskId) {
        super(maskId);
    }
}
