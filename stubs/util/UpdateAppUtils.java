/* Stand-in for UpdateAppUtils 1.x (util, customview, feature), not served by any registry: only the
   members this project calls, written from its callers. The check compares the server version the caller gives
   with the installed one (by name for 1001, by code for 1002); when newer, a dialog offers the
   download, which is handed to the system as a view of apkPath. */
package util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.pm.PackageInfoCompat;

import customview.ConfirmDialog;
import feature.Callback;

public class UpdateAppUtils {
    private final Activity activity;
    private int serverVersionCode;
    private String serverVersionName;
    private String updateContent;
    private int checkBy = 1002;
    private String apkPath;
    private boolean isForce;
    private boolean needUpdate;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    /** Only 1003 (download by the app) is used; the download goes through the system. */
    public UpdateAppUtils downloadBy(int downloadBy) {
        // The argument is ignored here. For 1003 the library downloads the APK inside the app,
        // while this stub only hands apkPath to the system once the dialog is confirmed.
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    /** 1001: by version name, 1002: by version code. */
    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /** Compares the versions and, when the server's is newer, shows the update dialog. */
    public UpdateAppUtils update() {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return this;
        }
        if (checkBy == 1001) {
            needUpdate = compareVersionNames(serverVersionName, info.versionName) > 0;
        } else {
            needUpdate = serverVersionCode > PackageInfoCompat.getLongVersionCode(info);
        }
        if (needUpdate) {
            new ConfirmDialog(activity, new Callback() {
                @Override
                public void callback(int which) {
                    if (which == 1 && apkPath != null) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)));
                    } else if (which == 0 && isForce) {
                        activity.finish();
                    }
                }
            }).setContent("发现新版本 " + (serverVersionName == null ? "" : serverVersionName)
                    + "\n" + (updateContent == null ? "" : updateContent)).show();
        }
        return this;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    /** Compares dotted names number by number, e.g. "1.10" > "1.9". */
    private static int compareVersionNames(String a, String b) {
        String[] pa = (a == null ? "" : a).replaceAll("[^0-9.]", "").split("\\.");
        String[] pb = (b == null ? "" : b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length && pa[i].length() > 0 ? Long.parseLong(pa[i]) : 0;
            long nb = i < pb.length && pb[i].length() > 0 ? Long.parseLong(pb[i]) : 0;
            if (na != nb) {
                return na > nb ? 1 : -1;
            }
        }
        return 0;
    }
}
