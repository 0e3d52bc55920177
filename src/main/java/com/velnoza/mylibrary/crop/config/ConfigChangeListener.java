package com.velnoza.mylibrary.crop.config;

/**
 * Callback for changes to crop settings.
 */
public interface ConfigChangeListener {

    /**
     * Called when an attributes affecting cropping process of {@link CropImageConfig} changes.
     */
    void onConfigChanged();
}
