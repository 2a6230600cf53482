package com.zenrilin.imageloader.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenrilin.imageloader.MImageLoader;

import java.io.File;

/**
 * Image loading done with Picasso.
 */
public class PicassoLoader implements MImageLoader.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // A plain file path is loaded as a file, anything else (http, content, file:) as a uri.
        if (path != null && path.startsWith("/"))
            Picasso.with(context).load(new File(path)).into(imageView);
        else
            Picasso.with(context).load(path).into(imageView);
    }
}
