/* Stand-in for MobSDK (com.mob), not served by any registry: a plain stand-in for the Mob sign-in
 * service that cannot be had here. Only the members this project calls, written from its callers. */
package com.mob;

/**
 * Told when an operation is done.
 */
public abstract class OperationCallback<T> {

    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
