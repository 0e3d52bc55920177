/*
 * Declares an empty crop view class with no fields or methods.
 */
package com.velnoza.mylibrary.crop;

public class CropImageView  {
}
