/* Stand-in for HiPermission (me.weyye.hipermission), not served by any registry: only the members
   this project calls, written from its callers. */
package me.weyye.hipermission;

public class PermissionItem {
    final String permission;

    /** Only the permission is kept: there is no dialog to show the name and icon in. */
    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
    }
}
