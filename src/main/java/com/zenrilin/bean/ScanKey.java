package com.zenrilin.bean;

/**
 * A scanner key: name and key code, stored as JSON in the prefs.
 */
public class ScanKey {

    private String keyName;
    /**
     * Integer so a key without a code stays null; the scan key list shows it blank.
     */
    private Integer scanCode;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public Integer getScanCode() {
        return scanCode;
    }

    public void setScanCode(Integer scanCode) {
        this.scanCode = scanCode;
    }
}
