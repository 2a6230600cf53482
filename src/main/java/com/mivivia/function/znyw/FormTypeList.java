/*
 * Holds the order type codes as string constants, with a Chinese label in a trailing comment, and
 * maps a code to its display name in getName. Blank lines split the codes into groups.
 * DialogWenziJieshao uses the first four groups to choose a button style. Not every constant has a
 * getName case.
 */
package com.mivivia.function.znyw;

/**
 * 功能: 订单类型List
 *
 */
public class FormTypeList {
    /**
     * znyw has no case in getName, so its name comes back empty.
     */
    public static final String znyw = "znyw";
    public static final String dwfw = "dwfw";//代维服务
    public static final String qdty = "qdty";//启动投运
    public static final String sbzd = "sbzd";//设备诊断
    public static final String yccb = "yccb";//远程抄表
    public static final String xsfw = "xsfw";//安全工器具检测
    public static final String rcxl = "rcxl";//非紧急类修理
    public static final String yfxsy = "yfxsy";//预防性试验
    public static final String aqgqjsy = "aqgqjsy";//工器具试验
    public static final String ydzx = "ydzx";//用电咨询
    public static final String ydsj = "ydsj";//用电设计
    public static final String ydbb = "ydbb";//用电报表
    public static final String sbcg = "sbcg";//设备采购
    public static final String dlsg = "dlsg";//电力施工

    /**
     * Styling groups stop after qt1; the codes declared after it get no button background in
     * DialogWenziJieshao.
     */
    public static final String gf = "gf";//光伏
    public static final String cn = "cn";//储能
    public static final String nxzl = "nxzl";//能效治理
    public static final String nytg = "nytg";//能源托管
    public static final String qt1 = "qt1";//其他

    public static final String sbsq = "sbsq";//设备申请
    public static final String zlsc = "zlsc";//租赁商城
    public static final String btdzy = "btdzy";//不停电作业
    /**
     * cdfw has no label and no getName case.
     */
    public static final String cdfw = "cdfw";

    /**
     * Of this group, only wyjz has a case in getName; dljs, syjc and zhny yield an empty string.
     */
    public static final String dljs = "dljs";
    public static final String wyjz = "wyjz";//我要建桩
    public static final String syjc = "syjc";
    public static final String zhny = "zhny";


    /**
     * Returns the label for a known code and "" for anything else. For example, getName("gf")
     * gives "光伏", while getName("zhny") falls through the switch and keeps the initial "".
     */
    public static String getName(String code){
        String string = "";
        // A switch on a String calls hashCode on it, so a null code throws NullPointerException
        // instead of returning "".
        switch (code) {
            case dwfw:
                string = "代维服务";
                break;
            case qdty:
                string = "启动投运";
                break;
            case sbzd:
                string = "设备诊断";
                break;
            case yccb:
                string = "远程抄表";
                break;
            case xsfw:
                string = "安全工器具检测";
                break;
            case rcxl:
                string = "非紧急类修理";
                break;
            case yfxsy:
                string = "预防性试验";
                break;
            case aqgqjsy:
                string = "工器具试验";
                break;
            case ydzx:
                string = "用电咨询";
                break;
            case ydsj:
                string = "用电设计";
                break;
            case ydbb:
                string = "用电报表";
                break;
            case sbcg:
                string = "设备采购";
                break;
            case dlsg:
                string = "电力施工";
                break;
            case wyjz:
                string = "我要建桩";
                break;
            case gf:
                string = "光伏";
                break;
            case cn:
                string = "储能";
                break;
            case nxzl:
                string = "能效治理";
                break;
            case nytg:
                string = "能源托管";
                break;
            case qt1:
                string = "其他";
                break;

            // sbsq, zlsc and btdzy have names but sit outside the groups that set the dialog
            // button style.
            case sbsq:
                string = "设备申请";
                break;

            case zlsc:
                string = "租赁商城";
                break;

            case btdzy:
                string = "不停电作业";
                break;

        }
        return string;
    }
}
