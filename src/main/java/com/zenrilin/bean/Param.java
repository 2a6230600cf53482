/*
 * Holds the defaultFragment value of one param through a plain getter and setter.
 */
package com.zenrilin.bean;

/**
 * One &lt;param&gt; of res/xml/base_config.xml.
 */
public class Param {

    private String defaultFragment;

    public String getDefaultFragment() {
        return defaultFragment;
    }

    public void setDefaultFragment(String defaultFragment) {
        this.defaultFragment = defaultFragment;
    }
}
