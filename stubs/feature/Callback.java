/* Stand-in for UpdateAppUtils 1.x (util, customview, feature), not served by any registry: only the
   members this project calls, written from its callers. */
package feature;

public interface Callback {
    /** 0: the left (cancel) button, 1: the right (confirm) button. */
    void callback(int which);
}
