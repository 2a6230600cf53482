/*
 * Shows a single image full screen with pinch zoom through PhotoViewAttacher. The image source
 * comes from the launching activity's intent extras. create reads those extras, initView finds the
 * view and initData picks the first usable source: a resource id, then a local file path, then a
 * remote address. For a remote address, networkTask downloads on a worker thread into the bitmap
 * field and then posts a message to handler, which sets that bitmap on the view.
 */
package com.zenrilin.pictureselector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenrilin.R;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FrgPhotoView extends BaseFragment {

    /**
     * Zero means no resource was passed, because getIntExtra falls back to 0 and initData treats 0
     * as absent.
     */
    private int imageId;
    private String imagePath;
    private String imageAdress;
    private uk.co.senab.photoview.PhotoView photoView;
    private PhotoViewAttacher attacher;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_photo_view);
        imageId = getActivity().getIntent().getIntExtra("imageId", 0);
        imagePath = getActivity().getIntent().getStringExtra("imagePath");
        imageAdress = getActivity().getIntent().getStringExtra("imageAdress");
    }

    @Override
    public void initView() {
        photoView = (uk.co.senab.photoview.PhotoView) findViewById(R.id.photoView);
    }

    @Override
    public void initData() {
        // Needs photoView from initView, so initView must run before initData.
        attacher = new PhotoViewAttacher(photoView);
        // Sources are checked in priority order, so a non-zero imageId wins even when a path or
        // address is also supplied.
        if (imageId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageId);
            photoView.setImageBitmap(bitmap);
            new PhotoViewAttacher(photoView);
        } else if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            photoView.setImageBitmap(bitmap);
            new PhotoViewAttacher(photoView);
        } else if (!TextUtils.isEmpty(imageAdress)) {
            // The download runs off the main thread because Android rejects network I/O on the
            // main thread.
            Thread thread = new Thread(networkTask);
            thread.start();
        }
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("照片预览");
        headLayout.goBack(getActivity());
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, and handleMessage runs there. The message only signals completion; the image
     * itself arrives through the bitmap field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("mylog", "请求结果为-->" + msg.getData().getString("value"));
            // This reads the bitmap that networkTask stored just before it called sendMessage.
            photoView.setImageBitmap(bitmap);

            //初始化适配器
            new PhotoViewAttacher(photoView);
        }
    };

    /**
     * Written by the worker thread in networkTask and read by handler after the message arrives.
     */
    private Bitmap bitmap;
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                // 定义一个URL对象
                URL url = new URL(imageAdress);
                //打开HttpURLConnection连接
                conn = (HttpURLConnection) url.openConnection();
                //设置请求超时时间
                conn.setConnectTimeout(10000);
                //设置读取超时时间
                conn.setReadTimeout(5000);
                //设置请求方式
                conn.setRequestMethod("GET");
                //开启连接请求
                conn.connect();

                //判断请求结果是否成功
                int responseCode = conn.getResponseCode();
                // Only HTTP 200 is decoded and shown; any other code is logged and the view stays
                // empty.
                if (responseCode == 200) {
                    //获取返回的数据
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // null is still handed to the view.
                    bitmap = BitmapFactory.decodeStream(is);

                    //请求成功,向主线程发送消息
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("value", "请求结果");
                    msg.setData(data);
                    handler.sendMessage(msg);
                } else {
                    Log.i("TAG", "访问失败：responseCode=" + responseCode);
                }
            } catch (Exception e) {
                // A malformed address, a timeout or an I/O failure ends up here; nothing is shown
                // and no message is sent.
                e.printStackTrace();
            } finally {
                // The finally block releases the connection on every path, including failures.
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };

}
