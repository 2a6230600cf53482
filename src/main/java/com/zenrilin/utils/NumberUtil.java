/*
 * Turns doubles into whole counts and short strings.
 */
package com.zenrilin.utils;

public class NumberUtil {

    public static int getCount(double Number) {
        // Takes the integer part, e.g. 2.5 gives 2.
        int a = (int) Number;
        // A fractional value rounds up: 2.5 gives 3, while 3.0 stays 3.
        if (Number % a == 0) {
            // 是整数
            return Integer.parseInt(a + "");

        } else {
            // 不是整数
            a += 1;
            return Integer.parseInt(a + "");

        }
    }

    public static String getShortestNumberStr(double number) {
        // Zero is handled first because 0 % 0 is NaN; otherwise 3.0 prints as "3" and 2.5 as
        // "2.5".
        if (number == 0) {
            return "0";
        }
        long a = (long) number;
        if (number % a == 0) {
            // 是整数
            return a + "";

        } else {
            // 不是整数
           return number + "";
        }
    }


}
