package glide.transformations;

/**
 * Stand-in for glide.transformations.ColorFilterTransformation: hands on to the served
 * jp.wasabeef:.
 */
public class ColorFilterTransformation extends jp.wasabeef.glide.transformations.ColorFilterTransformation {
    public ColorFilterTransformation(int color) {
        super(color);
    }
}
