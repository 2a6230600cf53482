package com.zenrilin.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The framework's image loading, done by the loader set at start (FrgMain sets a PicassoLoader).
 */
public class MImageLoader {

    private static MImageLoader instance;

    private ImageLoader imageLoader;

    public static synchronized MImageLoader getInstance() {
        if (instance == null)
            instance = new MImageLoader();
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Shows the picture at path (a url or a file path) in imageView.
     */
    public void displayImage(Context context, String path, ImageView imageView) {
        imageLoader.displayImage(context, path, imageView);
    }

    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }
}
