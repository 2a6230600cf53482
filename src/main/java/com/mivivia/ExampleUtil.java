package com.mivivia;

/**
 * Small string helper used by the push message receiver in FrgMain.
 */
public class ExampleUtil {

    /**
     * True for null, "" and text made only of spaces.
     */
    public static boolean isEmpty(String s) {
        if (s == null) {
            return true;
        }
        // trim() also drops tabs and line breaks, so those count as empty too.
        return s.trim().length() == 0;
    }
}
