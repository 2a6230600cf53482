/*
 * Drives one video slot on screen. Construction parses the URL and binds it to the video view
 * through VideoCfg. showFirstImage then opens the same URI in a MediaMetadataRetriever on a worker
 * thread while a progress HUD spins. The worker reports back through mHandler with message 1 when
 * a frame was read, or 0 when the source could not be opened. Message 1 shows the frame, releases
 * the retriever and starts playback; message 0 switches to the failure panel, whose refresh button
 * repeats the binding and the frame read.
 */
package com.mivivia.function.shouye;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.utils.Utils;
import com.mivivia.view.shouye.CustomVideoView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

public class VideoFunction {
    private CustomVideoView videoView;
    private Activity activity;
    private String url; // 视频地址
    private Uri uri = null;
    private LinearLayout linear_load_failure;
    private TextView tv_refresh;
    private MediaMetadataRetriever mmr;
    private ImageView imageView; // 展示第一帧图片

    public VideoFunction(Activity activity, String url, LinearLayout linear_load_failure, CustomVideoView videoView, ImageView imageView, TextView tv_refresh) {
        this.activity = activity;
        this.url = url;
        this.linear_load_failure = linear_load_failure;
        this.videoView = videoView;
        this.imageView = imageView;
        this.tv_refresh = tv_refresh;

        loadVideoFunction();
    }


    public static VideoFunction init(Activity activity, String url, LinearLayout linear_load_failure, CustomVideoView videoView, ImageView imageView, TextView tv_refresh) {

        return new VideoFunction(activity, url, linear_load_failure, videoView, imageView, tv_refresh);
    }

    private KProgressHUD hud;

    /**
     * The HUD is created once and reused, so its label stays the content of the first call and
     * later calls only show it again. Nothing is shown when Utils.isValidContext rejects the
     * activity.
     */
    private void showProgress(String content) {
        if (Utils.isValidContext(activity)) {
            if (hud == null) {
                hud = KProgressHUD.create(activity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("" + content)
                        .setCancellable(true)
                        .show();
            } else {
                hud.show();
            }
        }
    }

    private void dismissProgress() {
        if (hud != null && Utils.isValidContext(activity)) {
            hud.dismiss();
        }
    }

    private void loadVideoFunction() {

        uri = Uri.parse(url);
        VideoCfg.init(activity, videoView, uri);

    }


    /**
     * Hides the frame and video views and shows the failure panel with its refresh button; each
     * call replaces the click listener, so repeated failures do not stack handlers.
     */
    public void videoLoadFail() {
        linear_load_failure.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        tv_refresh.setVisibility(View.VISIBLE);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry re-binds the same uri and reads the first frame again.
                VideoCfg.init(activity, videoView, uri);
                showFirstImage();
            }
        });
    }


    /**
     * 显示第一帧图片
     */
    private Bitmap firstFrame;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this object, and messages sent from the worker thread are handled there, where
     * the views may be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            if (msg.what == 1) {
                imageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                linear_load_failure.setVisibility(View.GONE);

                imageView.setImageBitmap(firstFrame);

                // release() 方法一定要在获取视频帧图像执行完之后调用
                if (mmr != null) {
                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }

                imageView.setVisibility(View.GONE);
                linear_load_failure.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.start();
            } else {
                videoLoadFail();
            }
        }
    };

    /**
     * 截取视频文件的第一帧图像
     */
    public void showFirstImage() {
        showProgress("视频加载中...");

        // 需要在子线程中执行获取第一帧图片的逻辑
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 实例化 MediaMetadataRetriever 对象
                mmr = new MediaMetadataRetriever();
                if (uri == null) {
                    dismissProgress();
                    return;
                }
                // 设置视频源; a source that cannot be opened shows the failure panel
                try {
                    // The source is opened with an empty header map; any RuntimeException it
                    // throws becomes message 0, so the failure panel is shown from the handler's
                    // thread.
                    mmr.setDataSource(uri.toString(), new HashMap<String, String>());
                } catch (RuntimeException e) {
                    mHandler.sendEmptyMessage(0);
                    return;
                }
                // 获取视频帧图像
                firstFrame = mmr.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Releases the retriever from the most recent showFirstImage call, if one was made.
     */
    public void relase() {
        if (mmr != null) {
            try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
    }


}
