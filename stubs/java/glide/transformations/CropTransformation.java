package glide.transformations;

/**
 * Stand-in for glide.transformations.CropTransformation: hands on to the served
 * jp.wasabeef:glide-transformations (CropType is the served nested enum).
 */
public class CropTransformation extends jp.wasabeef.glide.transformations.CropTransformation {
    public CropTransformation(int width, int height, CropType cropType) {
        super(width, height, cropType);
    }
}
