/*
 * A wrapping row of PhotoView slots inside WarpLinearLayout that lets the user pick up to maxPhoto
 * images. While there is room, an empty add slot is kept at the end. Tapping an empty slot records
 * it in selectPhotoView and notifies OnSelectListener, and the caller then passes the chosen file
 * to setImagePath, which fills that slot. Deleting a slot removes it and restores a trailing empty
 * slot when needed. getImgPathList collects the filled slots in display order.
 */
package com.zenrilin.pictureselector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenrilin.R;
import com.zenrilin.bean.PhotoViewBean;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectMultiPhotoView extends LinearLayout {

    /**
     * This is the empty slot tapped most recently. It stays null until a select tap happens while
     * a listener is set, and setImagePath writes into it.
     */
    private PhotoView selectPhotoView;
    private Context context;
    /**
     * The default limit is 9. setMaxPhoto only affects later additions and does not trim slots
     * that already exist.
     */
    private int maxPhoto = 9;
    private WarpLinearLayout linear_photo;
    private OnSelectListener onSelectListener;

    public SelectMultiPhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectMultiPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectMultiPhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelectMultiPhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_multi_photo, this);
        linear_photo = findViewById(R.id.linear_photo);
        // The view starts with a single empty add slot.
        addPhotoView(true, "");
    }

    public void reset() {
        linear_photo.removeAllViews();
        addPhotoView(true, "");
    }

    public void setMaxPhoto(int maxPhoto) {
        this.maxPhoto = maxPhoto;
    }

    /**
     * An empty imageUrl leaves the new slot in its constructor state, which is the placeholder
     * with a select tap. isEdit picks setImageAdress, which keeps delete, or
     * setImageAdressOnlyShow, which is view only.
     */
    private void addPhotoView(boolean isEdit, String imageUrl) {
        PhotoView photoView = new PhotoView(getContext());
        if (!TextUtils.isEmpty(imageUrl)) {
            if (isEdit) {
                photoView.setImageAdress(imageUrl);
            } else {
                photoView.setImageAdressOnlyShow(imageUrl);
            }
        }
        photoView.setOnSelectListener(new PhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                // The slot is remembered only when a listener exists to answer the tap.
                if (onSelectListener != null) {
                    selectPhotoView = photoView;
                    onSelectListener.onSelect();
                }
            }
        });
        photoView.setOnDeleteListener(new PhotoView.OnDeleteListener() {
            @Override
            public void onDelete() {
                linear_photo.removeView(photoView);
                // If no slots remain, an empty one is added. Otherwise an empty slot is appended
                // only when the last slot is filled. For example, with 9 of 9 filled, deleting one
                // leaves 8 filled slots, so an add slot is appended; if the last slot was already
                // empty, nothing is added.
                int linearCount = linear_photo.getChildCount();
                if (linearCount == 0) {
                    addPhotoView(true, "");
                } else {
                    PhotoView lastPhotoView = (PhotoView) linear_photo.getChildAt(linearCount - 1);
                    if (!TextUtils.isEmpty(lastPhotoView.getImagePath()) || !TextUtils.isEmpty(lastPhotoView.getImageAdress())) {
                        addPhotoView(true, "");
                    }
                }
            }
        });
        linear_photo.addView(photoView);
    }

    /**
     * Requires a prior select tap to set selectPhotoView. For example, with maxPhoto 3 and slots
     * [A, empty], filling the empty slot gives a count of 2, which is below 3, so a new empty slot
     * is added. Filling that slot gives a count of 3, so none is added and the row is full.
     */
    public void setImagePath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            selectPhotoView.setImagePath(imagePath);
            if (linear_photo.getChildCount() < maxPhoto) {
                addPhotoView(true, "");
            }
        }
    }

    /**
     * Parses a JSON array of addresses and replaces every slot with one editable slot per element,
     * using each element's toString. An empty string changes nothing. For example, ["a","b"] with
     * maxPhoto 9 gives 2 filled slots plus 1 empty slot.
     */
    public void setImageAdress(String imageAdress) {
        if (!TextUtils.isEmpty(imageAdress)) {
            linear_photo.removeAllViews();
            JSONArray jsonArray = JSON.parseArray(imageAdress);
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                addPhotoView(true, jsonArray.get(i).toString());
            }
            if (size < maxPhoto) {
                addPhotoView(true, "");
            }
        }
    }

    public void setImageAdress(List<String> imageAdress) {
        // When the count is 0, the existing slots are left untouched.
        int count = Utils.getListSize(imageAdress);
        if (count > 0) {
            linear_photo.removeAllViews();
            for (int i = 0; i < count; i++) {
                addPhotoView(true, imageAdress.get(i));
            }
            if (count < maxPhoto) {
                addPhotoView(true, "");
            }
        }
    }

    /**
     * Replaces every slot with read-only ones and appends no trailing add slot.
     */
    public void setImageAdressOnlyShow(List<String> imageAdress) {
        int count = Utils.getListSize(imageAdress);
        if (count > 0) {
            linear_photo.removeAllViews();
            for (int i = 0; i < count; i++) {
                addPhotoView(false, imageAdress.get(i));
            }
        }
    }

    /**
     * Skips slots that have neither a path nor an address, such as the trailing add slot. Each
     * bean carries both fields, and either one may be null.
     */
    public List<PhotoViewBean> getImgPathList() {
        List<PhotoViewBean> imgPathList = new ArrayList<>();
        int linearCount = linear_photo.getChildCount();
        for (int i = 0; i < linearCount; i++) {
            PhotoView photoView = (PhotoView) linear_photo.getChildAt(i);
            // A slot counts as filled if either source is non-empty.
            if (!TextUtils.isEmpty(photoView.getImagePath()) || !TextUtils.isEmpty(photoView.getImageAdress())) {
                PhotoViewBean bean = new PhotoViewBean();
                bean.setImagePath(photoView.getImagePath());
                bean.setImageAdress(photoView.getImageAdress());
                imgPathList.add(bean);
            }
        }
        return imgPathList;
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect();
    }

}
