/*
 * Counts non-overlapping occurrences of a substring in two ways.
 */
package com.zenrilin.utils;

public class StringUtils {

    /**
     * 统计子串出现次数第一种
     */
    public static int getStrShowTime1(String s,String ss){
        int i=0;
        while (s.indexOf(ss)>=0){
            s=s.substring(s.indexOf(ss)+ss.length());
            i++;
        }
        return i;
    }

    /**
     * 统计子串出现次数第二种
     */
    public static int getStrShowTime2(String s,String ss){
        // Removed characters divided by the pattern length: "abab" and "ab" give 4 / 2 = 2.
        int i=s.length()-s.replace(ss,"").length();
        return i/ss.length();
    }

}
