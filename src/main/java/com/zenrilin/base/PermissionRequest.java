/*
 * Shows HiPermission dialogs for a fixed set of permissions. An instance holds a context and an
 * optional success listener. request asks for storage and camera; requestNormal also asks for
 * location and microphone. Both use the same title, message, animation and style resources.
 * onClose shows a toast, onFinish calls the listener if one is set, and deny or grant events are
 * only logged.
 */
package com.zenrilin.base;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.zenrilin.R;
import com.zenrilin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class PermissionRequest {
    /**
     * Used for the dialog, string lookups and the close toast.
     */
    private Context context;
    /**
     * May be null, in which case onFinish does nothing.
     */
    private OnSuccessListener onSuccessListener;

    /**
     * 权限请求
     * @param context 上下文
     */
    public static PermissionRequest init(Context context) {
        // Creates an instance with no listener; one can be added with setOnSuccessListener.
        return new PermissionRequest(context,null);
    }

    /**
     * 权限请求
     * @param context 上下文
     * @param onSuccessListener 监听
     */
    public static PermissionRequest init(Context context,OnSuccessListener onSuccessListener) {
        return new PermissionRequest(context,onSuccessListener);
    }

    public PermissionRequest(Context context, OnSuccessListener onSuccessListener) {
        this.context = context;
        this.onSuccessListener = onSuccessListener;
    }

    /**
     * Asks for storage and camera only.
     */
    public void request() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "拍照权限", R.drawable.permission_ic_camera));
        HiPermission.create(context).title(context.getString(R.string.permission_cus_title)).permissions(permissionItems)
                .msg(context.getString(R.string.permission_cus_msg))
                .animStyle(R.style.PermissionAnimScale)
                .style(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.i("TAG", "onClose");
                        // The listener is not called on this path, only the toast is shown.
                        Utils.showToast(context,context.getString(R.string.permission_on_close));
                    }

                    @Override
                    public void onFinish() {
                        // Null check needed because init(context) leaves the listener unset.
                        if(onSuccessListener!=null)
                        onSuccessListener.onSuccess();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Log.i("TAG", "onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Log.i("TAG", "onGuarantee");
                    }
                });
    }

    /**
     * Same dialog setup as request, with location and microphone added to the list.
     */
    public void requestNormal() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "获取定位", R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "拍照权限", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风", R.drawable.permission_ic_micro_phone));
        HiPermission.create(context).title(context.getString(R.string.permission_cus_title)).permissions(permissionItems)
                .msg(context.getString(R.string.permission_cus_msg))
                .animStyle(R.style.PermissionAnimScale)
                .style(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.i("TAG", "onClose");
                        Utils.showToast(context,context.getString(R.string.permission_on_close));
                    }

                    @Override
                    public void onFinish() {
                        if(onSuccessListener!=null)
                            onSuccessListener.onSuccess();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Log.i("TAG", "onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Log.i("TAG", "onGuarantee");
                    }
                });
    }

    /**
     * The callbacks read this field when they run, so a listener set after request still applies
     * if onFinish has not fired yet.
     */
    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public interface OnSuccessListener{
        void onSuccess();
    }

}
