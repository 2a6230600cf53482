/* Stand-in for ShareSDK (cn.sharesdk), not served by any registry: a plain stand-in for the
 * QQ/WeChat/Weibo sign-in service that cannot be had here. Only the members this project calls,
 * written from its callers. */
package cn.sharesdk.framework;

/**
 * The signed-in account of one platform.
 */
public class PlatformDb {
    private String userId;

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }
}
