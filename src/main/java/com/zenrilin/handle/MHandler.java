package com.zenrilin.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler of one screen: the id is the screen's simple class name, and every message is passed on
 * to the screen's listener on the main thread.
 */
public class MHandler extends Handler {

    private String id;
    private HandleMsgLisnener msglisnener;

    public MHandler() {
        // Bound to the main looper, so messages reach the screen on the UI thread wherever the
        // handler is created.
        super(Looper.getMainLooper());
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMsglisnener(HandleMsgLisnener msglisnener) {
        this.msglisnener = msglisnener;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener set, messages are dropped.
        if (msglisnener != null)
            msglisnener.onMessage(msg);
    }

    /**
     * 关闭界面: message 0 makes the owning screen finish.
     */
    public void close() {
        // 0 is distinct from 201, the code Frame.sentAll uses.
        sendEmptyMessage(0);
    }

    public interface HandleMsgLisnener {
        void onMessage(Message msg);
    }
}
