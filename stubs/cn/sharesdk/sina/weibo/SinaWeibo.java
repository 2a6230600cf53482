/* Stand-in for ShareSDK (cn.sharesdk), not served by any registry: a plain stand-in for the
 * QQ/WeChat/Weibo sign-in service that cannot be had here. Only the members this project calls,
 * written from its callers. */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
