/*
 * Displays the about-us text. initData registers a callback with Index, and when that callback
 * delivers an IndexBean, its about content is parsed as HTML into the text view.
 */
package com.mivivia.frg.my;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.function.main.Index;

/*
* @文件描述 关于我们
*/
public class FrgAboutUs extends BaseFragment {
    private TextView tv_about;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_about_us);
    }

    @Override
    public void initView() {
        tv_about = (TextView) findViewById(R.id.tv_about);
    }

    @Override
    public void initData() {
        // Lets the TextView scroll its own text when the content is taller than the view.
        tv_about.setMovementMethod(ScrollingMovementMethod.getInstance());
        Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
            @Override
            public void getData(IndexBean indexBean) {
                // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24
                // (N), so older devices fall back to the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_about.setText(Html.fromHtml("" + indexBean.getAbout_content(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tv_about.setText(Html.fromHtml("" + indexBean.getAbout_content()));
                }
            }
        });
    }

    /**
     * Sets the screen title and binds the back action to the hosting activity, after the base
     * implementation has run.
     */
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("关于我们");
        headLayout.goBack(getActivity());
    }
}
