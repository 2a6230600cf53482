/*
 * Classifies scanned codes of the form PREFIX/number: the text before the first slash maps to one
 * of nine type constants, and the text after it is the number.
 */
package com.zenrilin.utils;

import android.text.TextUtils;

public class ScanNumberType {

    public static final int Stock_tracking_number = 1;//原箱跟踪号
    public static final int Stock_pallet_number = 2;//托盘号
    public static final int Stock_sequence_number = 3;// 序列号
    public static final int Warehouse = 4;            // 仓库
    public static final int Warehouse_area = 5;       // 库区
    public static final int Warehouse_location = 6;   // 货位
    public static final int Staff = 7;                // 员工
    public static final int Department = 8;           // 部门
    public static final int Notification =9;          // 工单
    /**
     * Unrecognised or malformed codes have type 0, so asking for type 0 returns true for them.
     */
    public static boolean isRightType(String scanNumber, int type) {
        return getScanNumberType(scanNumber) == type;
    }

    public static int getScanNumberType(String scanNumber) {
        if (TextUtils.isEmpty(scanNumber)) {
            return 0;
        }
        String[] ll = scanNumber.split("/");
        // split drops trailing empty parts, so "TK/" yields one part and type 0, like a code with
        // no slash.
        if (ll.length <= 1) {
            return 0;
        }
        String s = scanNumber.split("/")[0];
        // Matching is exact and case-sensitive: "SK/A01" gives Warehouse (4), while "sk/A01" gives
        // 0.
        if (s.equals("TK")) {
            return Stock_tracking_number;
        } else if (s.equals("TY")) {
            return Stock_pallet_number;
        } else if (s.equals("SN")) {
            return Stock_sequence_number;
        } else if (s.equals("SK")) {
            return Warehouse;
        } else if (s.equals("SA")) {
            return Warehouse_area;
        } else if (s.equals("SP")) {
            return Warehouse_location;
        } else if (s.equals("EM")) {
            return Staff;
        } else if (s.equals("DT")) {
            return Department;
        } else if (s.equals("NE")) {
            return Notification;
        }
        return 0;
    }


    public static String getNumber(String scanNumber) {
        if (TextUtils.isEmpty(scanNumber)) {
            return "";
        }
        String[] ll = scanNumber.split("/");
        if (ll.length <= 1) {
            return "";
        }
        // Only the second part is returned, so "SP/A/3" gives "A"; the prefix is not checked here.
        return scanNumber.split("/")[1];
    }


}
