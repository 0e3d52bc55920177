package glide.transformations;

/**
 * Stand-in for glide.transformations.GrayscaleTransformation: hands on to the served
 * jp.wasabeef:.
 */
public class GrayscaleTransformation extends jp.wasabeef.glide.transformations.GrayscaleTransformation {
    public GrayscaleTransformation() {
        super();
    }
}
