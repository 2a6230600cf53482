package com.zenrilin.utils;

import android.content.Context;

/**
 * Resource ids looked up by name.
 */
public class ResUtil {

    /**
     * Id of res/xml/&lt;name&gt;.xml, 0 when there is none.
     */
    public static int getXmlId(Context context, String name) {
        return context.getResources().getIdentifier(name, "xml", context.getPackageName());
    }
}
