package res;

import com.prisalin.app.android.R;

/** The profile picture sheet's options, each by its icon (ViewModelProfileAvatar). */
public abstract class AvatarKind {
    public static int camera = R.drawable.ic_camera;
    public static int gallery = R.drawable.ic_permission_images_general;
    public static int remove = R.drawable.ic_delete;
}
