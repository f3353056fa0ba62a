package resources;

import com.prisalin.app.android.R;

/** The card SDK's one-time password box: the countdown's text. */
public final class ViewIds {
    private ViewIds() {}

    public static final int timerText = R.id.sdk_dynamic_password_timer_text;
}
