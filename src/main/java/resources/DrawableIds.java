package resources;

import com.prisalin.app.android.R;

/** The card SDK's one-time password box backgrounds: waiting for a tap, and busy or counting down. */
public final class DrawableIds {
    private DrawableIds() {}

    public static final int defaultBackground = R.drawable.bg_timer_enabled;
    public static final int activeBackground = R.drawable.bg_timer_disabled;
}
