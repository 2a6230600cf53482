/*
 * Runs as a short-lived activity that takes a photo with the system camera, optionally crops it,
 * and hands the result to static listeners. Callers use a start overload, which asks for storage
 * and camera permission through HiPermission and only then launches the activity with optional
 * path, file-name and deleteFile extras. init resolves the file paths, builds a content or file
 * Uri and starts the capture. onActivityResult decodes the saved image and either finishes or runs
 * cropImg, whose result is decoded and reported in turn. Listeners and the custom crop intent are
 * static, so every launch shares them.
 */
package com.mivivia.function.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zenrilin.base.BaseActivity;
import com.zenrilin.utils.AppUtil;
import com.zenrilin.utils.FileUtil;
import com.zenrilin.utils.Utils;
import com.mivivia.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 捕获图片
 */
public class QuickCapture extends BaseActivity {

    /**
     * These request codes let onActivityResult tell the capture result apart from the crop result.
     */
    private static final int RESULT_CAMERA_ONLY = 100;
    private static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;

    /**
     * These are used only to pick the crop aspect ratio. With integer division 800 / 600 gives 1,
     * so the default crop asks for aspectX 1 and aspectY 1.
     */
    private int photo_width = 600;
    private int photo_height = 800;

    /**
     * This is a placeholder default: create replaces it with the app's Image folder on external
     * storage, and a non-empty storagePath extra can replace that in turn.
     */
    private String storagePath = FileUtil.getSDCardPath();
    /**
     * Each name reads the clock when the activity object is created, giving names of the form
     * T.jpg and T_crop.jpg. Non-empty intent extras override them in init.
     */
    private String imgName = System.currentTimeMillis() + ".jpg";
    private String cropName = System.currentTimeMillis() + "_crop.jpg";

    private String imgPath;
    private String cropPath;
    private File file;
    private File cropFile;
    private Uri imageUri;
    private Uri imageCropUri;

    /**
     * Read from the intent in init. When true, the photo and crop files are removed after the
     * listener runs, and again in onDestroy.
     */
    private boolean deleteFile = false;

    private static final String TAG = "QuickCapture";

    /**
     * Static, so a listener outlives a single launch and is shared by all instances. Each setter
     * clears the other, so at most one is active when set through them.
     */
    public static QuickCapture.OnGetImgListener onGetImgListener;
    public static QuickCapture.OnGetCropListener onGetCropListener;


    /**
     * Each overload forwards to openPermission. A null argument leaves the matching default in
     * place, because only non-null extras are added.
     */
    public static void start(Context context, boolean deleteFile) {
        QuickCapture.openPermission(context, null, null, null, deleteFile);
    }

    public static void start(Context context, String storagePath, boolean deleteFile) {
        QuickCapture.openPermission(context, storagePath, null, null, deleteFile);
    }

    public static void start(Context context, String storagePath, String imgName, boolean deleteFile) {
        QuickCapture.openPermission(context, storagePath, imgName, null, deleteFile);
    }

    public static void start(Context context, String storagePath, String imgName, String cropName, boolean deleteFile) {
        QuickCapture.openPermission(context, storagePath, imgName, cropName, deleteFile);
    }

    /**
     * Requests write-storage and camera permission together. Only onFinish launches the activity,
     * so capture never starts without that callback. onClose shows a toast, and onDeny and
     * onGuarantee only log.
     */
    private static void openPermission(Context context, String storagePath, String imgName, String cropName, boolean deleteFile) {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE", "存储权限", R.drawable.permission_ic_storage));
        permissions.add(new PermissionItem("android.permission.CAMERA", "拍照权限", R.drawable.permission_ic_camera));
        HiPermission.create(context).title(context.getString(R.string.permission_cus_title)).permissions(permissions).msg(context.getString(R.string.permission_cus_msg)).animStyle(R.style.PermissionAnimScale).style(R.style.PermissionDefaultBlueStyle).checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Log.i(TAG, "onClose");
                Utils.showToast(context, context.getString(R.string.permission_on_close));
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(context, QuickCapture.class);
                if (null != storagePath) {
                    intent.putExtra("storagePath", storagePath);
                }
                if (null != imgName) {
                    intent.putExtra("imgName", imgName);
                }
                if (null != cropName) {
                    intent.putExtra("cropName", cropName);
                }
                intent.putExtra("deleteFile", deleteFile);
                context.startActivity(intent);
            }

            @Override
            public void onDeny(String permission, int position) {
                Log.i(TAG, "onDeny");

            }

            @Override
            public void onGuarantee(String permission, int position) {
                Log.i(TAG, "onGuarantee");

            }
        });
    }

    /**
     * The app-specific Image directory is set before init so that a storagePath extra read inside
     * init can still override it.
     */
    @Override
    public void create(Bundle savedInstanceState) {
        storagePath = Environment.getExternalStorageDirectory()
                + File.separator
                + AppUtil.getAppName(getContext())
                + File.separator
                + "Image";
        init();
    }

    /**
     * Empty or missing extras keep the defaults. The directory is created if absent so the camera
     * has somewhere to write.
     */
    private void init() {
        deleteFile = getIntent().getBooleanExtra("deleteFile", false);
        String storagePath = getIntent().getStringExtra("storagePath");
        String imgName = getIntent().getStringExtra("imgName");
        String cropName = getIntent().getStringExtra("cropName");
        if (!TextUtils.isEmpty(imgName)) {
            this.imgName = imgName;
        }
        if (!TextUtils.isEmpty(cropName)) {
            this.cropName = cropName;
        }
        if (!TextUtils.isEmpty(storagePath)) {
            this.storagePath = storagePath;
        }

        File dir = new File(this.storagePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.imgPath = this.storagePath + File.separator + this.imgName;
        this.cropPath = this.storagePath + File.separator + this.cropName;
        file = new File(imgPath);
        cropFile = new File(cropPath);
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getContext(), AppUtil.getPackageName(getContext()) + ".fileprovider", file);
            grantUriPermission(getPackageName(), this.imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // The camera is told to write the full image to imageUri rather than return data, so
        // onActivityResult reads the photo back from that Uri.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_CAMERA_ONLY);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

    }

    /**
     * Removes both files when deleteFile is set. This covers exits that skip the deletion in
     * onActivityResult, such as a cancelled capture.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleteFile) {
            FileUtil.deleteFile(file);
            FileUtil.deleteFile(cropFile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("requestCode", requestCode + "");
        // Any result other than RESULT_OK, for either request, closes the activity without calling
        // a listener.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case RESULT_CAMERA_ONLY:
                    try {
                        // If the file cannot be opened, the exception is only printed and the flow
                        // still continues to the crop-or-finish step below. A failed decode passes
                        // a null bitmap.
                        bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(imageUri));
                        if (onGetImgListener != null)
                            onGetImgListener.onGetImg(bitmap, file);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // With a crop listener the activity stays open for the crop step. Otherwise
                    // the photo is deleted if requested and the activity closes.
                    if (onGetCropListener != null) {
                        cropImg(imageUri);
                    } else {
                        if (deleteFile) {
                            FileUtil.deleteFile(file);
                        }
                        if (null != getActivity()) {
                            finish();
                        }
                    }
                    break;
                case RESULT_CAMERA_CROP_PATH_RESULT:
                    // A crop result with no Intent is ignored and leaves the activity open.
                    if (data != null) {
                        try {
                            // The built-in crop writes to imageCropUri; a custom crop_intent
                            // leaves it null, and the Uri its result carries is read instead.
                            Bitmap photo = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(imageCropUri != null ? imageCropUri : data.getData()));
                            if (onGetCropListener != null)
                                onGetCropListener.onGetCrop(photo, cropFile);
                            // Deletion runs after onGetCrop returns, so a listener that needs the
                            // file must read or copy it before returning.
                            if (deleteFile) {
                                FileUtil.deleteFile(file);
                                FileUtil.deleteFile(cropFile);
                            }
                            if (null != getActivity()) {
                                finish();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        } else {
            if (null != getActivity()) {
                finish();
            }
        }
    }

    /**
     * setCropIntent ignores null, so once this is set it is never cleared through the setter. It
     * then replaces the built-in crop for every later launch.
     */
    public static Intent crop_intent;

    public static void setCropIntent(Intent intent) {
        if (intent != null)
            crop_intent = intent;
    }

    /**
     * Without a custom intent, this builds the system crop request. It writes to cropFile through
     * a file Uri, with 640 by 640 output and the aspect ratio from photo_width and photo_height. A
     * custom intent is started as is; the imageUri argument is not added to it.
     */
    public void cropImg(Uri imageUri) {
        if (crop_intent == null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            imageCropUri = Uri.fromFile(cropFile);
            if (Build.VERSION.SDK_INT >= 24)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            if (this.photo_height > this.photo_width) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", this.photo_height / this.photo_width);
            } else {
                intent.putExtra("aspectX", this.photo_height / this.photo_width);
                intent.putExtra("aspectY", 1);
            }
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 640);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("output", imageCropUri);
            startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
        } else {
            startActivityForResult(crop_intent, RESULT_CAMERA_CROP_PATH_RESULT);
        }
    }

    /**
     * Setting one listener type disables the other, and that choice decides the branch taken after
     * capture.
     */
    public static void setOnGetImgListener(OnGetImgListener onGetImgListener) {
        QuickCapture.onGetImgListener = onGetImgListener;
        QuickCapture.onGetCropListener = null;
    }

    public static void setOnGetCropListener(OnGetCropListener onGetCropListener) {
        QuickCapture.onGetCropListener = onGetCropListener;
        QuickCapture.onGetImgListener = null;
    }

    /**
     * Receives the decoded photo and its file. The bitmap is null if decoding failed.
     */
    public interface OnGetImgListener {
        void onGetImg(Bitmap bitmap, File file);
    }

    public interface OnGetCropListener {
        void onGetCrop(Bitmap bitmap, File file);
    }
}
