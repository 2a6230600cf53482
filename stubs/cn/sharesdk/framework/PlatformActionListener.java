/* Stand-in for ShareSDK (cn.sharesdk), not served by any registry: a plain stand-in for the
 * QQ/WeChat/Weibo sign-in service that cannot be had here. Only the members this project calls,
 * written from its callers. */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
