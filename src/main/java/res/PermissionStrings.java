/*
 * Holds string resource ids for permission dialogs. Camera, contacts, storage and location each
 * have a title and a description, and an open-settings label comes last. The fields are static and
 * not final.
 */
package res;

import com.prisalin.app.android.R;

/** The permission dialog's strings (PermissionDialogFragment). */
public abstract class PermissionStrings {
    public static int cameraTitle = R.string.start_permission_camera_title;
    public static int cameraDescription = R.string.start_permission_camera_description;
    /**
     * The barcode and profile-camera descriptions have no titles of their own; they sit beside the
     * single cameraTitle.
     */
    public static int barcodeDescription = R.string.start_permission_barcode_description;
    public static int profileCameraDescription = R.string.start_permission_profile_camera_description;
    public static int contactsTitle = R.string.start_permission_contacts_title;
    public static int contactsDescription = R.string.start_permission_contacts_description;
    public static int storageTitle = R.string.start_permission_storage_title;
    public static int storageDescription = R.string.start_permission_storage_description;
    public static int locationTitle = R.string.start_permission_location_title;
    public static int locationDescription = R.string.start_permission_location_description;
    /**
     * The label for the action that sends the user to the system settings.
     */
    public static int openSettings = R.string.start_permission_open_settings;
}
