package res;

import com.prisalin.app.android.R;

/** The card SDK's text input layout colours: its error text and its label. */
public final class ViewColors {
    private ViewColors() {}

    public static final int errorText = R.color.text_error;
    public static final int label = R.color.text_primary;
}
