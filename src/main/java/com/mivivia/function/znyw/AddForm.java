/*
 * Submits one service form. The constructor copies fields from an AddFormBean into HttpParams and
 * posts them to the form/add-form endpoint. An accepted response shows a success toast and hands
 * the data string to the listener. form_code, name, phone and company_name are always sent.
 * Optional fields are added only when non-empty, and some location or install fields are added
 * only for particular form codes. Since the request starts inside the constructor,
 * setOnGetDataListener must be called before the response callback runs.
 */
package com.mivivia.function.znyw;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.Utils;
import com.mivivia.F;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class AddForm {

    private Activity activity;
    private AddFormBean addFormBean;
    private OnGetDataListener onGetDataListener;

    public static AddForm init(Activity activtiy, AddFormBean bean) {
        return new AddForm(activtiy, bean);
    }

    public AddForm(Activity activtiy, AddFormBean bean) {
        this.activity = activtiy;
        this.addFormBean = bean;
        initData();
    }

    /**
     * form_code must be non-null, because each code-specific branch below compares it with equals.
     */
    private void initData() {
        HttpParams params = new HttpParams();
        params.put("form_code", addFormBean.getForm_code());
        params.put("name", addFormBean.getName());
        params.put("phone", addFormBean.getPhone());
        params.put("company_name", addFormBean.getCompany_name());
        // TextUtils.isEmpty treats null and "" alike, so an unset optional field is left out of
        // the request instead of being sent empty.
        if (!TextUtils.isEmpty(addFormBean.getService_type())) {
            params.put("service_type", addFormBean.getService_type());
        }
        if (!TextUtils.isEmpty(addFormBean.getVoltage_level())) {
            params.put("voltage_level", addFormBean.getVoltage_level());
        }
        if (!TextUtils.isEmpty(addFormBean.getOperation_type())) {
            params.put("operation_type", addFormBean.getOperation_type());
        }
        if (!TextUtils.isEmpty(addFormBean.getCompany_sg())) {
            params.put("company_sg", addFormBean.getCompany_sg());
        }
        if (!TextUtils.isEmpty(addFormBean.getCompany_sg_name())) {
            params.put("company_sg_name", addFormBean.getCompany_sg_name());
        }
        if (!TextUtils.isEmpty(addFormBean.getContent())) {
            params.put("content", addFormBean.getContent());
        }
        if (!TextUtils.isEmpty(addFormBean.getSpecs_type())) {
            params.put("specs_type", addFormBean.getSpecs_type());
        }
        if (!TextUtils.isEmpty(addFormBean.getContent_json())) {
            params.put("content_json", addFormBean.getContent_json());
        }
        if (!TextUtils.isEmpty(addFormBean.getTotal_money())) {
            params.put("total_money", addFormBean.getTotal_money());
        }
        // Unlike the optional fields above, code-specific fields are sent whatever their value,
        // since no emptiness check guards them.
        if (addFormBean.getForm_code().equals("dwfw")) {
            params.put("company_wt_name", addFormBean.getCompany_wt_name());
        }
        // For form codes rcxl and yfxsy the full location block is sent: region names, street
        // address and detail, coordinates, plus a description and an image value.
        if (addFormBean.getForm_code().equals("rcxl") || addFormBean.getForm_code().equals("yfxsy")) {
            params.put("province", addFormBean.getProvince());
            params.put("city", addFormBean.getCity());
            params.put("area", addFormBean.getArea());
            params.put("address", addFormBean.getAddress());
            params.put("address_detail", addFormBean.getAddress_detail());
            params.put("longitude", addFormBean.getLongitude());
            params.put("latitude", addFormBean.getLatitude());
            params.put("form_desc", addFormBean.getForm_desc());
            params.put("form_img", addFormBean.getForm_img());
        }

        if (addFormBean.getForm_code().equals("wyjz")) {
            params.put("area_info", addFormBean.getArea_info());
            // "address" is also sent by the rcxl/yfxsy branch; the codes cannot both match, so it is
            // never added twice.
            params.put("address", addFormBean.getAddress());
            params.put("install_at", addFormBean.getInstall_at());
        }


        // Only the JSON body is passed on; isSuccess and info are ignored, so F.isDataCorrect
        // alone decides whether the submission counts as accepted.
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/form/add-form", params).setOnGetPostJsonObjListener(new
                                                                                                                                               WxPostToGetJson
                                                                                                                                                       .OnGetPostJsonObjListener() {
                                                                                                                                                   @Override
                                                                                                                                                   public void getPostJsonObj(boolean isSuccess, String info, JSONObject dataJsonobj) {
                                                                                                                                                       getJsonData(dataJsonobj);
                                                                                                                                                   }
                                                                                                                                               }).post();
    }

    /**
     * Both the toast and the callback depend on a listener being set, so with none registered an
     * accepted response produces no visible effect. optString gives "" when data is absent, so the
     * listener always receives a non-null string.
     */
    private void getJsonData(JSONObject dataJsonobj) {
        if (F.isDataCorrect(activity, dataJsonobj)) {
            if (onGetDataListener != null) {
                Utils.showToast(activity, "提交成功");
                onGetDataListener.getData(dataJsonobj.optString("data"));
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(String good_order_sn);
    }

}
