package com.zenrilin.pictureselector;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrilin.utils.SelectMediaUtil;

/**
 * Picture selector in an activity: a grid of picked pictures whose empty tile opens the gallery.
 */
public class MainPictureSelector extends AppCompatActivity {

    private SelectMultiPhotoView selectMultiPhotoView;
    private SelectMediaUtil selectMediaUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMediaUtil = new SelectMediaUtil();
        selectMultiPhotoView = new SelectMultiPhotoView(this);
        selectMultiPhotoView.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                selectMediaUtil.select(MainPictureSelector.this, SelectMediaUtil.SelectType.image);
            }
        });
        setContentView(selectMultiPhotoView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selectMultiPhotoView.setImagePath(selectMediaUtil.onActivityResult(requestCode, resultCode, data));
    }
}
