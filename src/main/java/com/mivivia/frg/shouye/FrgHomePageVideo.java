/*
 * Shows a video screen for the URL that the hosting activity passes in its intent extra "url". The
 * URL is read in create and the views are bound in initView. initData then passes the URL and the
 * load-failure, video, image and refresh views to VideoFunction.init, so create must run before
 * initData. On resume the helper's showFirstImage is called, and on destroy its relase is called.
 */
package com.mivivia.frg.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.base.BaseFragment;
import com.mivivia.R;
import com.mivivia.function.shouye.VideoFunction;
import com.mivivia.view.shouye.CustomVideoView;

public class FrgHomePageVideo extends BaseFragment {
    private LinearLayout mLinearLayout_back;
    private String url;
    private CustomVideoView videoView;
    private VideoFunction videoFunction;
    private ImageView imageView;
    private TextView tv_refresh;
    private LinearLayout linear_load_failure;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_home_page_video);
        // The URL comes from the activity's intent rather than fragment arguments, so it is null
        // when the launching intent has no "url" extra.
        url = getActivity().getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);

    linear_load_failure= (LinearLayout)findViewById(R.id.linear_load_failure);
        imageView = (ImageView) findViewById(R.id.imageView);
        tv_refresh= (TextView)findViewById(R.id.tv_refresh);
        videoView = (CustomVideoView) findViewById(R.id.videoView);

        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        videoFunction=VideoFunction.init(getActivity(),url,linear_load_failure,videoView,imageView,tv_refresh);

    }

    @Override
    public void onResume() {
       super.onResume();
        // videoFunction is only assigned in initData, so this check skips the call when the helper
        // does not exist yet.
        if (videoFunction!=null){
            videoFunction.showFirstImage();
        }

    }

    @Override
    public void onDestroy() {
         super.onDestroy();
         videoFunction.relase();
    }
}
