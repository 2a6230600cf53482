package com.zenrilin.pictureselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrilin.utils.SelectMediaUtil;

/**
 * Picture selector in a fragment (hosted by PhotoFragmentActivity): a grid of picked pictures
 * whose empty tile opens the gallery.
 */
public class PhotoFragment extends Fragment {

    private SelectMultiPhotoView selectMultiPhotoView;
    private SelectMediaUtil selectMediaUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        selectMediaUtil = new SelectMediaUtil();
        selectMultiPhotoView = new SelectMultiPhotoView(inflater.getContext());
        selectMultiPhotoView.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                selectMediaUtil.select(PhotoFragment.this, SelectMediaUtil.SelectType.image);
            }
        });
        return selectMultiPhotoView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selectMultiPhotoView.setImagePath(selectMediaUtil.onActivityResult(requestCode, resultCode, data));
    }
}
