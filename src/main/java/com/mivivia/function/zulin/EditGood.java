/*
 * Posts a product's fields to the "/good/edit-good" endpoint as soon as the object is constructed.
 * When F.isDataCorrect accepts the reply, it calls the caller's listener with no arguments. The
 * listener is read when the reply is handled, not when the request is sent, so it is set on the
 * returned instance after init.
 */
package com.mivivia.function.zulin;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.zulin.EditGoodBean;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

//发布或编辑商品

public class EditGood {
    private Activity activity;
    private EditGoodBean editGoodBean;
    /**
     * Read only in getJsonData; it may still be null then, in which case success goes unreported.
     */
    private OnGetDataListener onGetDataListener;

    public static EditGood init(Activity activity, EditGoodBean editGoodBean) {
        return new EditGood(activity, editGoodBean);
    }

    public EditGood(Activity activity, EditGoodBean editGoodBean) {
        this.activity = activity;
        this.editGoodBean = editGoodBean;
        initData();
    }

    private void initData() {
        HttpParams httpParams = new HttpParams();
        // The id is sent only when it is non-empty, so a new product is posted without one and an
        // existing product with its id. All other fields are always sent.
        if (!TextUtils.isEmpty(editGoodBean.getId())) {
            httpParams.put("id", editGoodBean.getId());
        }
        httpParams.put("imgs", editGoodBean.getImgs());
        httpParams.put("cate_id", editGoodBean.getCate_id());
        httpParams.put("name", editGoodBean.getName());
        httpParams.put("unit_type", editGoodBean.getUnit_type());
        httpParams.put("price", editGoodBean.getPrice());
        httpParams.put("content", editGoodBean.getContent());
        httpParams.put("contact_name", editGoodBean.getContact_name());
        httpParams.put("contact_phone", editGoodBean.getContact_phone());
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/good/edit-good", httpParams).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject response) {
                getJsonData(response);
            }
        }).post();
    }

    /**
     * On a rejected reply the listener is not called at all, so callers get no failure signal from
     * here.
     */
    private void getJsonData(JSONObject response) {
        if (F.isDataCorrect(activity, response)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData();
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData();
    }
}
