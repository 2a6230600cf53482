/* Stand-in for HiPermission (me.weyye.hipermission), not served by any registry: only the members
   this project calls, written from its callers. Checks the permissions and asks the platform for the
   missing ones through a headless fragment; no explanation dialog, so title, msg and the styles are
   accepted and unused. */
package me.weyye.hipermission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HiPermission {
    private final Context context;
    private List<PermissionItem> items = new ArrayList<PermissionItem>();
    private PermissionCallback callback;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        return this;
    }

    public HiPermission msg(String msg) {
        return this;
    }

    public HiPermission animStyle(int styleId) {
        return this;
    }

    public HiPermission style(int styleId) {
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        this.items = permissionItems;
        return this;
    }

    /**
     * All granted: onGuarantee for each, then onFinish. Otherwise the missing ones are requested;
     * afterwards each permission gets onGuarantee or onDeny, then onFinish if all are granted, else
     * onClose.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        this.callback = callback;
        List<String> missing = new ArrayList<String>();
        for (PermissionItem item : items) {
            if (!isGranted(item.permission)) {
                missing.add(item.permission);
            }
        }
        FragmentActivity activity = findActivity(context);
        if (missing.isEmpty() || activity == null || activity.isFinishing()) {
            report(Collections.<String, Boolean>emptyMap());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.permissions = missing.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "HiPermissionRequest").commitAllowingStateLoss();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void report(Map<String, Boolean> result) {
        boolean all = true;
        for (int i = 0; i < items.size(); i++) {
            String permission = items.get(i).permission;
            if (isGranted(permission) || Boolean.TRUE.equals(result.get(permission))) {
                callback.onGuarantee(permission, i);
            } else {
                all = false;
                callback.onDeny(permission, i);
            }
        }
        if (all) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks for the permissions and hands the answer back. */
    public static class RequestFragment extends Fragment {
        HiPermission owner;
        String[] permissions;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        removeSelf();
                        if (owner != null) {
                            owner.report(result);
                        }
                    }
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                // Re-created by the system without a caller: nothing to report to.
                removeSelf();
                return;
            }
            launcher.launch(permissions);
        }

        private void removeSelf() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
