package app.media;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

public final class PermissionHelper {
    public static final PermissionHelper instance = new PermissionHelper();
    /**
     * Evaluated once at class load; true from API 30 on.
     */
    private static final boolean scopedStorage = Build.VERSION.SDK_INT >= 30;

    private PermissionHelper() {
    }

    public final boolean getScopedStorage() {
        return scopedStorage;
    }

    /**
     * Under scoped storage this is true without checking the write permission.
     */
    public final boolean hasStoragePermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return scopedStorage || hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public final String[] locationPermissions() {
        ArrayList permission = new ArrayList();
        permission.add("android.permission.ACCESS_FINE_LOCATION");
        permission.add("android.permission.ACCESS_COARSE_LOCATION");
        return (String[]) permission.toArray(new String[0]);
    }

    public final boolean hasPermission(Context context, String permission) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permission, "permission");
        // Zero is the platform's granted result.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
     * Returns an empty array when nothing is missing, which is always the case from API 30 on.
     */
    public final String[] missingStoragePermissions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList permission = new ArrayList();
        if (!hasStoragePermission(context)) {
            permission.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return (String[]) permission.toArray(new String[0]);
    }

    public final void openAppSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // The "package:" scheme selects this app's details screen.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // New task, no history, excluded from recents.
        intent.addFlags(268435456);
        intent.addFlags(1073741824);
        intent.addFlags(8388608);
        context.startActivity(intent);
    }
}
