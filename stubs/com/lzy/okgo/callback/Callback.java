/* Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry: only the members this project
   calls, written from its callers. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    /** Turns the raw reply into the body; runs on the network thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
