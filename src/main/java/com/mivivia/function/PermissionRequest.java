/*
 * Wraps the HiPermission library to show one styled permission dialog for a fixed set of Android
 * runtime permissions and report the outcome through listener callbacks. A caller gets an instance
 * from init or the constructor, optionally attaches success and deny listeners, then calls one of
 * the request methods. Each request method builds its own permission list and then starts the same
 * dialog configuration. When HiPermission reports the flow finished, the success listener runs if
 * one is set, while closing the dialog shows a toast instead. The callbacks read the listener
 * fields at the moment they fire, so a setter called after a request has started still takes
 * effect for that request.
 */
package com.mivivia.function;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.zenrilin.utils.Utils;
import com.mivivia.R;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class PermissionRequest {

    /**
     * Held for the life of this object and used both to build the dialog and, later, for string
     * lookups and toasts inside the callbacks.
     */
    private Context context;
    /**
     * Invoked from onFinish of every request method; while it is null, completion is silently
     * ignored.
     */
    private OnSuccessListener onSuccessListener;
    /**
     * The constructor never sets this, so it stays null until setOnDenyListener is called, and
     * only requestNormal forwards denials to it.
     */
    private OnDenyListener onDenyListener;

    /**
     * Creates a request with no success listener; the caller must use setOnSuccessListener to hear
     * about completion.
     */
    public static PermissionRequest init(Context context) {
        return new PermissionRequest(context, null);
    }

    public static PermissionRequest init(Context context, PermissionRequest.OnSuccessListener onSuccessListener) {
        return new PermissionRequest(context, onSuccessListener);
    }

    /**
     * Leaves the deny listener null; both listeners can be replaced later through their setters.
     */
    public PermissionRequest(Context context, OnSuccessListener onSuccessListener) {
        this.context = context;
        this.onSuccessListener = onSuccessListener;
    }

    /**
     * 申请存储、拍照权限
     */
    public void request() {
        // Storage then camera, the order in which the items are handed to the dialog.
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "拍照权限", R.drawable.permission_ic_camera));


        // Same builder chain as every other request method, with only the permission list
        // differing; title and message are read from string resources at call time, and results
        // come back through the callback object passed to checkMutiPermission.
        HiPermission.create(context)//传入上下文
                .title(context.getString(R.string.permission_cus_title))//设置Title
                .permissions(permissionItems)//添加权限
                .msg(context.getString(R.string.permission_cus_msg)) //设置提示信息
                .animStyle(R.style.PermissionAnimScale)//设置Dialog的进场动画
                .style(R.style.PermissionDefaultBlueStyle) //设置Dialog的样式
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        // Called by the library when the dialog is closed; the user gets a toast
                        // and neither listener is called.
                        Log.i("TAG", "onClose");
                        Utils.showToast(context, context.getString(R.string.permission_on_close));
                    }

                    @Override
                    public void onFinish() {
                        // The null check lets callers who used init(context) run a request without
                        // any listener.
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess();
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        // A per-permission denial is only logged here; unlike requestNormal, the
                        // deny listener is not consulted.
                        Log.i("TAG", "onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        // Granting a single permission is only logged; completion is reported
                        // through onFinish.
                        Log.i("TAG", "onGuarantee");
                    }
                });
    }

    /**
     * 申请定位、存储、拍照、拨打电话权限
     */
    public void requestNormal() {
        // The widest list in this class: location, storage, camera and phone.
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "获取定位", R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "拍照权限", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.CALL_PHONE, "拨打电话", R.drawable.permission_ic_phone));


        HiPermission.create(context)//传入上下文
                .title(context.getString(R.string.permission_cus_title))//设置Title
                .permissions(permissionItems)//添加权限
                .msg(context.getString(R.string.permission_cus_msg)) //设置提示信息
                .animStyle(R.style.PermissionAnimScale)//设置Dialog的进场动画
                .style(R.style.PermissionDefaultBlueStyle) //设置Dialog的样式
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.i("TAG", "onClose");
                        Utils.showToast(context, context.getString(R.string.permission_on_close));
                    }

                    @Override
                    public void onFinish() {
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess();
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Log.i("TAG", "onDeny");
                        // The only place the deny listener is called; it runs on each onDeny
                        // callback and receives neither the permission name nor its position.
                        if (onDenyListener != null) {
                            onDenyListener.onDeny();
                        }
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Log.i("TAG", "onGuarantee");
                    }
                });
    }


    /**
     * 申请定位、存储、拨打电话权限
     */
    public void requestLoc() {
        // Location, storage and phone, without camera.
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "获取定位", R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.CALL_PHONE, "拨打电话", R.drawable.permission_ic_phone));


        HiPermission.create(context)//传入上下文
                .title(context.getString(R.string.permission_cus_title))//设置Title
                .permissions(permissionItems)//添加权限
                .msg(context.getString(R.string.permission_cus_msg)) //设置提示信息
                .animStyle(R.style.PermissionAnimScale)//设置Dialog的进场动画
                .style(R.style.PermissionDefaultBlueStyle) //设置Dialog的样式
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.i("TAG", "onClose");
                        Utils.showToast(context, context.getString(R.string.permission_on_close));
                    }

                    @Override
                    public void onFinish() {
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess();
                        }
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
     * 申请拨打电话权限
     */
    public void requestPhone() {
        // A one-item list; the dialog and callbacks run exactly as for the longer lists.
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.CALL_PHONE, "拨打电话", R.drawable.permission_ic_phone));

        HiPermission.create(context)//传入上下文
                .title(context.getString(R.string.permission_cus_title))//设置Title
                .permissions(permissionItems)//添加权限
                .msg(context.getString(R.string.permission_cus_msg)) //设置提示信息
                .animStyle(R.style.PermissionAnimScale)//设置Dialog的进场动画
                .style(R.style.PermissionDefaultBlueStyle) //设置Dialog的样式
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.i("TAG", "onClose");
                        Utils.showToast(context, context.getString(R.string.permission_on_close));
                    }

                    @Override
                    public void onFinish() {
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess();
                        }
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
     * Asks for storage only; completion and close handling match the other request methods.
     */
    public void requestStorage() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", R.drawable.permission_ic_storage));

        HiPermission.create(context)//传入上下文
                .title(context.getString(R.string.permission_cus_title))//设置Title
                .permissions(permissionItems)//添加权限
                .msg(context.getString(R.string.permission_cus_msg)) //设置提示信息
                .animStyle(R.style.PermissionAnimScale)//设置Dialog的进场动画
                .style(R.style.PermissionDefaultBlueStyle) //设置Dialog的样式
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.i("TAG", "onClose");
                        Utils.showToast(context, context.getString(R.string.permission_on_close));
                    }

                    @Override
                    public void onFinish() {
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess();
                        }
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
     * Replaces the listener for later callbacks, including those of a request already started.
     */
    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * Only requestNormal consults this listener, so setting it has no effect on the other request
     * methods.
     */
    public void setOnDenyListener(OnDenyListener onDenyListener) {
        this.onDenyListener = onDenyListener;
    }

    public interface OnDenyListener {
        void onDeny();
    }
}
