/*
 * Uploads one local file to Qiniu cloud storage with the Qiniu Android SDK the moment an instance
 * is constructed. initData builds a configuration with a 10 second connect timeout and a 60 second
 * response timeout, creates an UploadManager, and calls put with the file, a time-based key and
 * the upload token. Progress is only logged. The completion handler reports success or failure to
 * an optional listener according to ResponseInfo.isOK().
 */
package com.mivivia.function.photo;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class QiniuUpload {

    private String token;//七牛上传token
    private File data;//上传文件
    private UploadManager uploadManager;
    private OnUploadListener onUploadListener;

    public static QiniuUpload init(String token, File data){
        return new QiniuUpload(token, data);
    }
    public QiniuUpload(String token,File data){
        this.token=token;
        this.data=data;
        initData();
    }
    private void initData() {
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时 10秒
                .responseTimeout(60)          // 服务器响应超时 60秒
                .build();

        // A new instance never has a manager yet, so each upload gets its own UploadManager built
        // from config.
        if (uploadManager==null) uploadManager = new UploadManager(config, 3);
        //设置上传监听属性
        UploadOptions uploadOpt = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
                Log.i("qiniutest", "percent:" + v);
            }
        }, null);

        //指定上传文件的名字
        String currentName = "test_" + new Date().getTime();
        // The key is "test_" followed by the millisecond clock value at call time. The completion
        // handler passes res to the listener unchanged on both outcomes, alongside the
        // ResponseInfo.
        uploadManager.put(data, currentName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");
                    if (onUploadListener!=null)onUploadListener.onUpload(true,info,res);
                } else {
                    Log.i("qiniu", "Upload Fail");
                    if (onUploadListener!=null)onUploadListener.onUpload(false,info,res);
                }
            }
        }, uploadOpt);
    }



    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public interface OnUploadListener{
        void onUpload(boolean isSuccess, ResponseInfo info, JSONObject res);
    }
}
