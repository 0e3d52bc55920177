package glide.transformations;

/**
 * Stand-in for glide.transformations.CropSquareTransformation: hands on to the served
 * jp.wasabeef:.
 */
public class CropSquareTransformation extends jp.wasabeef.glide.transformations.CropSquareTransformation {
    public CropSquareTransformation() {
        super();
    }
}
