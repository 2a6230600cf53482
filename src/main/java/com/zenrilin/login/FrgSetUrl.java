package com.zenrilin.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.R;
import com.zenrilin.adapter.FilterUserNameAdapter;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.bean.DataCenter;
import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.dialog.MyDialog;
import com.zenrilin.view.dialog.MyPopWindow;

import java.util.ArrayList;
import java.util.List;

public class FrgSetUrl extends BaseFragment {

    private LinearLayout linear_back;
    private TextView tv_select_protocol;
    private ImageView iv_indicator;
    private EditText et_url;
    private Button btn_save;
    /**
     * Taken from the "clsName" intent extra in initData and passed to Frame.HANDLERS.sentAll when
     * the address changes; it is null if the extra is absent.
     */
    private String clsName;

    private List<DataCenter> list;
    private PopupWindow popFilterWindow;
    /**
     * Time of the most recent Enter key event, used to drop repeated Enter events within one
     * second.
     */
    private long pressEnterKeyTime=0;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_set_url);
    }

    @Override
    public void initView() {
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        tv_select_protocol = (TextView) findViewById(R.id.tv_select_protocol);
        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
        et_url = (EditText) findViewById(R.id.et_url);
        btn_save = (Button) findViewById(R.id.btn_save);

        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = PrefUtil.getString("url","",getContext());
        if(TextUtils.isEmpty(url)){
           url = NetUrl.CONNECTURL;
        }

        if(!TextUtils.isEmpty(url)){
            String[] split = url.split("http://");
            if(split.length>1){
                url = split[1];
            }
        }
        et_url.setText(url);
        // Places the cursor after the last character of the loaded address.
        et_url.setSelection(url.length());
        et_url.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key listener gets separate down and up events for one press; returning false
                // below leaves each event to the EditText's own handling.
                if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
                    Log.e("按下了回车","按下了回车"+System.currentTimeMillis());
                    long currentTimeMillis = System.currentTimeMillis();
                    // With a down event at time t and an up event at t+80 ms, only the first
                    // passes this 1000 ms window, so one press calls saveUrl once.
                    if(currentTimeMillis-pressEnterKeyTime>1000){
                        saveUrl();
                    }
                    pressEnterKeyTime = System.currentTimeMillis();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        clsName = intent.getStringExtra("clsName");
        list = new ArrayList<>();
        DataCenter dataCenter = new DataCenter();
        dataCenter.setName("http");
        list.add(dataCenter);

        // Giving the save button focus at start keeps et_url from being the focused view when the
        // screen opens.
        btn_save.setFocusable(true);
        btn_save.setFocusableInTouchMode(true);
        btn_save.requestFocus();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUrl();
            }
        });
        tv_select_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow(v,list);
            }
        });

    }
    private void saveUrl(){
        String etUrl = et_url.getText().toString().trim();
        final String url = "http://"+etUrl;

        if(TextUtils.isEmpty(etUrl)){
            Utils.showToast(getContext(),"后台地址不能为空");
        }else{
            final MyDialog mDialog = new MyDialog(getActivity(), R.layout.dialog_leave);
            Dialog dialog = mDialog.initDialog(true); //初始化
            TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);//提交按钮
            final TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel); //取消按钮
            TextView tv_content1 = (TextView) dialog.findViewById(R.id.tv_content);
            tv_content1.setText("确定切换为【"+url+"】？");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                }
            });
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    // An unchanged address skips clearing account data and the notification, but
                    // the screen still finishes.
                    final String oldUrl=PrefUtil.getString("url","",getContext());
                    if(!url.equals(oldUrl)){
                        PrefUtil.putString("acctID","",getContext());
                        PrefUtil.putString("acctName","",getContext());
                        Frame.HANDLERS.sentAll(clsName,10,"");
                        PrefUtil.putString("url",url,getContext());
                        // Keeps the in-memory address in step with the saved one, which initView
                        // also falls back to when no "url" is stored.
                        NetUrl.CONNECTURL = url.toString();
                    }
                    finish();
                }
            });
            mDialog.showDialog();

        }
    }



    /**
     * 筛选协议
     *
     * @param v
     */
    public void initPopWindow(View v, final List<DataCenter> list) {
        // The indicator shows the take-back icon while the popup is open; the dismiss listener
        // below restores the drop-down icon.
        iv_indicator.setBackgroundResource(R.mipmap.question_list_take_back_ic);
        final MyPopWindow popWindow = new MyPopWindow(getActivity(), v, R.layout.pop_filter);
        View view = popWindow.initPopWindow();
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        // The adapter is given the protocol text currently shown along with the list.
        FilterUserNameAdapter adapter = new FilterUserNameAdapter(getContext(), list, tv_select_protocol.getText().toString());
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Sets the chosen protocol name and closes the popup on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_select_protocol.setText(list.get(position).getName());
                        if (popFilterWindow != null) {
                            popFilterWindow.dismiss();
                        }
                    }
                });
            }
        });
        // Kept in a field so the item click handler above can dismiss it; the field is assigned
        // here before any item can be clicked.
        popFilterWindow = popWindow.showPop(new MyPopWindow.OnPopDismissListener() {
            @Override
            public void onPopDismiss() {
                iv_indicator.setBackgroundResource(R.mipmap.question_list_drop_down_ic);
            }
        });

    }

}
