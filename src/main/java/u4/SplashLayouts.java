package u4;

import com.prisalin.app.android.R;

/** The splash screen's layout, as SplashScreenBinding inflates it. */
public abstract class SplashLayouts {
    public static int splashScreen = R.layout.splash_screen;
}
