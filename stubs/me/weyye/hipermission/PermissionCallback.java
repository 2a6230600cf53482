/* Stand-in for HiPermission (me.weyye.hipermission), not served by any registry: only the members
   this project calls, written from its callers. */
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
