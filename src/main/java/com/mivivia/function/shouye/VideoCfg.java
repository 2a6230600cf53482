/*
 * Binds a video source to a CustomVideoView at construction: it sets the URI, attaches a new
 * MediaController built from the given context for playback controls, and requests focus; it does
 * not start playback.
 */
package com.mivivia.function.shouye;

import android.content.Context;
import android.net.Uri;
import android.widget.MediaController;

import com.mivivia.view.shouye.CustomVideoView;

public class VideoCfg {
    private Context context;

    private CustomVideoView videoView;
    private Uri uri;

    public static VideoCfg init(Context context, CustomVideoView videoView, Uri uri) {

        return new VideoCfg(context, videoView, uri);
    }


    public VideoCfg(Context context, CustomVideoView videoView, Uri uri) {
        this.context = context;
        this.videoView = videoView;
        this.uri = uri;
        load();
    }

    private void load() {


        videoView.setVideoURI(uri);

        videoView.requestFocus();

        MediaController mediaco = new MediaController(context);

        videoView.setMediaController(mediaco);

        videoView.requestFocus();
    }
}
