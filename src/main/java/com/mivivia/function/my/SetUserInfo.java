/*
 * Updates one user profile field per request by posting it to /user/set-user-info, then notifies a
 * listener when F.isDataCorrect accepts the reply. Each initX factory fixes a type code (1 header,
 * 2 name, 3 sex, 4 birth, 5 electric_code) and passes placeholder values for the other fields. The
 * constructor stores them and posts at once, and initData puts only the field matching type into
 * the request.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 设置用户信息
 */
public class SetUserInfo {

    private Activity activity;
    private String user_header,user_name,electric_code;
    private long user_birth;
    /**
     * type starts at 1, but the constructor always overwrites it with the value chosen by the
     * factory.
     */
    private int user_sex,type=1;
    private OnGetDataListener onGetDataListener;

    public static SetUserInfo initHeader(Activity activity,String user_header){
        return new SetUserInfo(activity, 1, user_header, null, 0, 0, null);
    }

    public static SetUserInfo initName(Activity activity,String user_name){
        return new SetUserInfo(activity, 2, "", user_name, 0, 0, null);
    }

    public static SetUserInfo initSex(Activity activity,int user_sex){
        return new SetUserInfo(activity, 3, "", null, user_sex, 0, null);
    }

    public static SetUserInfo initBirth(Activity activity,long user_birth){
        return new SetUserInfo(activity, 4, "", null, 0, user_birth, null);
    }

    public static SetUserInfo initElectric(Activity activity,String electric_code){
        return new SetUserInfo(activity, 5, "", null, 0, 0, electric_code);
    }


    public SetUserInfo(Activity activity,int type,String user_header, String user_name, int user_sex, long user_birth,String electric_code){
        this.activity = activity;
        this.type=type;
        this.user_header=user_header;
        this.user_name=user_name;
        this.user_sex=user_sex;
        this.user_birth=user_birth;
        this.electric_code=electric_code;
        initData();
    }
    /**
     * Only one branch matches, so exactly one field is sent. For example, initSex(activity, 2)
     * gives type 3, so the body holds just user_sex=2, and the "" and null placeholders are never
     * sent. A type outside 1 to 5 posts an empty parameter set.
     */
    private void initData() {
        HttpParams params=new HttpParams();
        if (type==1)params.put("user_header",user_header);
        else if (type==2)params.put("user_name",user_name);
        else if (type==3)params.put("user_sex",user_sex);
        else if (type==4)params.put("user_birth",user_birth);
        else if (type==5)params.put("electric_code",electric_code);

        WxPostToGetJson.instancePost(activity,"加载中...", NetUrl.CONNECTURL+"/user/set-user-info",params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject data) {
                getJsonData(data);
            }
        }).post();
    }

    /**
     * Success is decided by F.isDataCorrect only. The listener, if set, gets no payload and must
     * refetch anything it needs.
     */
    private void getJsonData(JSONObject data) {
        if (F.isDataCorrect(activity,data)){
            if (onGetDataListener!=null)onGetDataListener.getData();
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener{
        void getData();
    }
}
