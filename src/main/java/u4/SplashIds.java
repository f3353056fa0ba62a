package u4;

import com.prisalin.app.android.R;

/** The splash screen's view ids, as SplashScreenBinding looks them up. */
public abstract class SplashIds {
    public static int primaryButton = R.id.primaryButton;
    public static int logoImage = R.id.logoImage;
    public static int loadingBar = R.id.loadingBar;
    public static int titleText = R.id.titleText;
    public static int secondaryButton = R.id.secondaryButton;
    public static int subtitleText = R.id.subtitleText;
}
