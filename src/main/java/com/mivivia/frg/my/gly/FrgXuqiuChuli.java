/*
 * Lets the user enter the handling result for the order whose id arrives in the activity's "id"
 * extra, as sent by FrgGlyXuqiuDetail. On tapping finish, a non-empty result goes to ReadForm.
 * Once ReadForm reports success, message 18 is sent to the detail and list fragments so they
 * reload, and this screen closes.
 */
package com.mivivia.frg.my.gly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.function.my.ReadForm;

public class FrgXuqiuChuli extends BaseFragment {

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_xuqiu_chuli);

    }

    private EditText et_result;
    private Button btn_finish;
    private String id;

    @Override
    public void initView() {
        et_result = (EditText) findViewById(R.id.et_result);
        btn_finish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    public void initData() {
        id = getActivity().getIntent().getStringExtra("id");
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it shows the prompt
                // instead of submitting.
                String result = et_result.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    showToast("填写本次处理结果");
                } else {
                    ReadForm.init(getActivity(), id, result).setOnGetDataListener(new ReadForm.OnGetDataListener() {
                        @Override
                        public void getData() {
                            // Sending before finish lets the detail screen underneath reload on
                            // message 18 and switch to its handled view.
                            Frame.HANDLERS.sentAll("FrgGlyXuqiuDetail,FrgGlyXuqiu", 18, "");
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout mHead) {
        super.setHeadLayout(mHead);
        mHead.setTitle("填写处理结果");
        mHead.goBack(getActivity());
    }
}
