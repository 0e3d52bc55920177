package lib_zxing;

/**
 * Stand-in for the lib_zxing scanner's settings. isWeakLight is the camera's weak-light reading;
 * the stand-in has no camera, so it stays false.
 */
public class ZxingConfig {
    public static boolean isWeakLight;
}
