/*
 * Static helpers that turn JSON text into Java objects or lists, and objects back into JSON text,
 * using fastjson. beanToJson also writes the JSON it produces to the error log. The static block
 * sets fastjson's compatibleWithJavaBean flag on first use of this class, before any helper runs.
 * Because that flag is a static field of TypeUtils, the setting applies to all fastjson use.
 */
package com.zenrilin.json;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.List;

/**
 *         FastJson解析工具类
 */
public class JsonMananger {

    private static final String tag;

    static {
        TypeUtils.compatibleWithJavaBean = true;
        tag = JsonMananger.class.getSimpleName();
    }

    /**
     * json字符串转javabean
     *
     * @param json  json字符串
     * @param clazz javabean类型
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) throws Exception {
        T bean = JSON.parseObject(json, clazz);
        return bean;
    }

    /**
     * json字符串转javabean列表
     *
     * @param json  json字符串
     * @param clazz bean泛型
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) throws Exception {
        List<T> list = JSON.parseArray(json, clazz);
        return list;
    }

    public static String beanToJson(Object object) throws Exception {
        String json = JSON.toJSONString(object);
        Log.e(tag, "beanToJson: " + json);
        return json;
    }
}
