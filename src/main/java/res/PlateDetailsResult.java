package res;

import com.prisalin.app.android.R;

/** Texts of the profile picture sheet's options (ViewModelProfileAvatar). */
public abstract class PlateDetailsResult {
    public static int takePhoto = R.string.profile_avatar_take_photo;
    public static int chooseFromGallery = R.string.profile_avatar_choose_from_gallery;
    public static int removePhoto = R.string.profile_avatar_remove_photo;
}
