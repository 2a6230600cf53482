package com.zenrilin;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.zenrilin.handle.MHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 我的框架: the handlers of the live screens, and the application context given at start.
 */
public class Frame {

    /**
     * Handlers of the live screens; BaseActivity, BaseFragment and BaseAppsFragment add theirs
     * when created and remove them when destroyed.
     */
    public static final HandlerList HANDLERS = new HandlerList();

    private static Context context;

    public static void init(Context ctx) {
        // Only the application context is kept, so this static field never holds an activity
        // alive.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static class HandlerList {

        /**
         * Copy-on-write: screens can add or remove handlers while get or sentAll iterate. Each
         * loop sees a snapshot and never fails with a ConcurrentModificationException.
         */
        private final List<MHandler> handlers = new CopyOnWriteArrayList<>();

        public void add(MHandler handler) {
            if (handler != null)
                handlers.add(handler);
        }

        /**
         * Also drops the messages still queued for the handler, so a destroyed screen gets none.
         */
        public void remove(MHandler handler) {
            if (handler == null)
                return;
            handlers.remove(handler);
            // A null token drops every callback and message still queued on this handler.
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * The handlers registered under the id, in the order they were added; empty when none.
         */
        public List<MHandler> get(String id) {
            List<MHandler> list = new ArrayList<>();
            for (MHandler handler : handlers) {
                if (TextUtils.equals(handler.getId(), id))
                    list.add(handler);
            }
            return list;
        }

        /**
         * Sends message 201 with arg1 = what and obj = obj to every live handler whose id is one of
         * the comma-separated ids; the screens pass it to disposeMsg(what, obj).
         */
        public void sentAll(String ids, int what, Object obj) {
            if (TextUtils.isEmpty(ids))
                return;
            List<String> idList = new ArrayList<>();
            // Ids are trimmed, so "A, B" matches A and B. An id that no live handler has is
            // skipped, and so is a handler whose id is null.
            for (String id : Arrays.asList(ids.split(","))) {
                idList.add(id.trim());
            }
            for (MHandler handler : handlers) {
                if (idList.contains(handler.getId())) {
                    // arg2 is always 0; only arg1 and obj carry data.
                    Message msg = handler.obtainMessage(201, what, 0, obj);
                    handler.sendMessage(msg);
                }
            }
        }
    }
}
