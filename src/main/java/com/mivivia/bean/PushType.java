/*
 * String constants for push type values; each constant's value is the same text as its own name.
 */
package com.mivivia.bean;

/**
 * 推送类型常量
 */
public class PushType {
    /**
     * Being static final String literals, these are compile-time constants and get inlined into
     * the code that uses them.
     */
    public static final String xldd = "xldd";
    public static final String spdq = "spdq";
    public static final String qxwc = "qxwc";
    public static final String qxpd = "qxpd";
    public static final String qxdd = "qxdd";
    public static final String qxjd = "qxjd";
    public static final String qxpj = "qxpj";
    public static final String bdtz = "bdtz";
    public static final String zlwc = "zlwc";
    public static final String spfh = "spfh";
    public static final String qxwjd = "qxwjd";
}
