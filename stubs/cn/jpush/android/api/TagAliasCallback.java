/* Stand-in for the JPush SDK (cn.jpush.android.api), not served by any registry: a plain stand-in
 * for a push service that cannot be had here. Only the members this project calls, written from its
 * callers. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
