/*
 * Walks the pull parser's events from its current one to the end of the document and collects the
 * defaultFragment attribute of each param start tag.
 */
package com.zenrilin.xml;

import android.content.res.XmlResourceParser;

import com.zenrilin.bean.Param;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads res/xml/base_config.xml:
 * <pre>
 * &lt;config&gt;
 *     &lt;param defaultFragment="com.mivivia.frg.main.FrgLoading"/&gt;
 * &lt;/config&gt;
 * </pre>
 */
public class PullBaseConfigService {

    /**
     * One Param per &lt;param&gt; element, in document order.
     */
    public static List<Param> getDefaultFragments(XmlResourceParser parser) throws XmlPullParserException, IOException {
        List<Param> params = new ArrayList<>();
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only start tags count, so a self-closed param yields one Param; elements with
                // other names, such as config, are passed over.
                if (eventType == XmlPullParser.START_TAG && "param".equals(parser.getName())) {
                    Param param = new Param();
                    // A param without the attribute gets null, since getAttributeValue returns
                    // null for a missing attribute.
                    param.setDefaultFragment(parser.getAttributeValue(null, "defaultFragment"));
                    params.add(param);
                }
                eventType = parser.next();
            }
        } finally {
            // The parser is closed even when next throws, and the exception still reaches the
            // caller, so the parser cannot be reused after this call.
            parser.close();
        }
        return params;
    }
}
