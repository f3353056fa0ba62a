/*
 * Answers storage and location permission questions and opens this app's system settings page.
 * Whether storage is scoped is fixed when the class loads, as API level 30 (R) or higher. On those
 * versions storage counts as granted without any check, so missingStoragePermissions returns an
 * empty array. Older versions ask ContextCompat whether WRITE_EXTERNAL_STORAGE is granted.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

public final class PermissionHelper {
    public static final PermissionHelper instance = new PermissionHelper();
    private static final boolean scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

    private PermissionHelper() {
    }

    public final boolean getScopedStorage() {
        return scopedStorage;
    }

    public final boolean hasStoragePermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Short-circuits, so on R and later no permission lookup happens at all.
        return scopedStorage || hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Always returns the fine and the coarse location names in that order, whatever has already
     * been granted.
     */
    public final String[] locationPermissions() {
        ArrayList permission = new ArrayList();
        permission.add("android.permission.ACCESS_FINE_LOCATION");
        permission.add("android.permission.ACCESS_COARSE_LOCATION");
        return (String[]) permission.toArray(new String[0]);
    }

    public final boolean hasPermission(Context context, String permission) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permission, "permission");
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result is either empty or a single-element array holding WRITE_EXTERNAL_STORAGE.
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
        // Targets the application-details screen for this package. NEW_TASK lets a non-Activity
        // context start it, and NO_HISTORY with EXCLUDE_FROM_RECENTS keeps that screen out of the
        // back stack and the recent tasks.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }
}
