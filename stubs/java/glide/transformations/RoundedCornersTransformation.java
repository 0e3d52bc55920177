package glide.transformations;

/**
 * Stand-in for glide.transformations.RoundedCornersTransformation: hands on to the served
 * jp.wasabeef:glide-transformations (CornerType is the served nested enum).
 */
public class RoundedCornersTransformation extends jp.wasabeef.glide.transformations.RoundedCornersTransformation {
    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }
}
