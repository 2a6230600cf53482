/*
 * Lets the user list, add and delete custom scan keys, which are kept as a JSON array string in
 * preferences under "ScanKeyJsonArray". initData parses that string into the static scanKeyList,
 * binds it to the list adapter and wires the delete and add callbacks. Each change updates the
 * list, registers or unregisters the key's scan code through Utils, refreshes the adapter and
 * rewrites the preference with saveScanKey. On destroy the saved array is read again and each
 * stored code is passed back to Utils.addScanCode.
 */
package com.zenrilin.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrilin.R;
import com.zenrilin.adapter.SetScanKeyAdapter;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.bean.ScanKey;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.dialog.define.RemindDialog02;
import com.zenrilin.view.dialog.define.SetScanKeyDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FrgSetScanKey extends BaseFragment {

    private ListView mListView;
    private SetScanKeyAdapter setScanKeyAdapter;
    /**
     * Static, so it is replaced with a new list each time initData runs; the adapter and both
     * callbacks all work on this same instance.
     */
    public static List<ScanKey> scanKeyList ;

    private LinearLayout linear_add;
    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_set_scan_key);
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.mListView);
        linear_add = (LinearLayout) findViewById(R.id.linear_add);

    }

    @Override
    public void initData() {
        //读取已保存的扫描按键
        scanKeyList = new ArrayList<ScanKey>();
        // The "[]" default makes a first run parse to an empty list; a malformed element stops the
        // loop at the JSONException, keeping the keys decoded before it.
        String mScanKeyJsonArray = PrefUtil.getString("ScanKeyJsonArray","[]",getContext());
        try {
            JSONArray array = new JSONArray(mScanKeyJsonArray);
            int size = array.length();
            for(int i = 0; i < size; i++) {
                // Each array element is turned back into JSON text and decoded by Gson into a
                // ScanKey.
                ScanKey scanKey = new Gson().fromJson(array.get(i).toString(),ScanKey.class);
                scanKeyList.add(scanKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setScanKeyAdapter = new SetScanKeyAdapter(getContext(),scanKeyList);
        mListView.setAdapter(setScanKeyAdapter);
        setScanKeyAdapter.SetOnDeleteListener(new SetScanKeyAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final int position) {
               RemindDialog02.show(getActivity(),"删除-"+scanKeyList.get(position).getKeyName()+"？")
                       .setOnSubmitListener(new RemindDialog02.OnSubmitListener() {
                           @Override
                           public void onSubmit() {
                               // The code is unregistered before the entry is removed, while
                               // position still points at the confirmed key.
                               Utils.removeScanCode(scanKeyList.get(position).getScanCode());
                               scanKeyList.remove(position);
                               setScanKeyAdapter.notifyDataSetChanged();
                               saveScanKey();
                           }
                       });
            }
        });
        linear_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanKey scanKey = new ScanKey();
                // The default name counts from the current size, so with two keys saved the dialog
                // is offered the name ending in 3.
                scanKey.setKeyName("自定义按键"+(scanKeyList.size()+1));
                SetScanKeyDialog.show(getActivity(),scanKey)
                        .SetOnScanKeyListener(new SetScanKeyDialog.OnScanKeyListener() {
                    @Override
                    public boolean onScanKey(final ScanKey scanKey) {
                        scanKeyList.add(scanKey);
                        Utils.addScanCode(scanKey.getScanCode());
                        setScanKeyAdapter.notifyDataSetChanged();
                        saveScanKey();
                        return true;
                    }
                });
            }
        });

    }
    /**
     * Builds the JSON array text by hand: each key's Gson output is joined with commas and "]" is
     * added after the last, so two keys give "[{...},{...}]".
     */
    private void saveScanKey(){
        Gson gson = new Gson();
        String array = "[";
        int size = scanKeyList.size();
        for(int i=0;i<size;i++){
            array += gson.toJson(scanKeyList.get(i));
            if((i+1) != size){
                array += ",";
            }else{
                array += "]";
            }
        }
        // With an empty list the loop never runs, so the bracket is closed here to store "[]".
        if(size<1){
            array += "]";
        }
        PrefUtil.putString("ScanKeyJsonArray",array,getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reads from preferences rather than scanKeyList, so the codes re-registered are the ones
        // last saved.
        String mScanKeyJsonArray = PrefUtil.getString("ScanKeyJsonArray","[]",getContext());
        try {
            JSONArray array = new JSONArray(mScanKeyJsonArray);
            int size = array.length();
            for(int i = 0; i < size; i++) {
                ScanKey scanKey = new Gson().fromJson(array.get(i).toString(),ScanKey.class);
                Utils.addScanCode(scanKey.getScanCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setBg(R.color.background);
        headLayout.setTitle("设置扫描按键");
        headLayout.goBack(getActivity());
    }
}
