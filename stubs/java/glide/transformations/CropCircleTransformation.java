package glide.transformations;

/**
 * Stand-in for glide.transformations.CropCircleTransformation: hands on to the served
 * jp.wasabeef:.
 */
public class CropCircleTransformation extends jp.wasabeef.glide.transformations.CropCircleTransformation {
    public CropCircleTransformation() {
        super();
    }
}
