/*
 * Exposes the SdkTextInputLayout attribute array and its index constants as Java constants.
 */
package res;

import com.prisalin.app.android.R;

/** The card SDK's text input layout attributes, as SdkTextInputLayout reads them. */
public final class ViewStyleables {
    /**
     * The private constructor prevents instances; the class only holds constants.
     */
    private ViewStyleables() {}

    /**
     * Pass this int array to obtainStyledAttributes, then read each attribute with the index
     * constants below.
     */
    public static final int[] textInputLayout = R.styleable.SdkTextInputLayout;
    public static final int textInputLayoutHint = R.styleable.SdkTextInputLayout_hint;
    public static final int textInputLayoutActiveColor = R.styleable.SdkTextInputLayout_activeColor;
    public static final int textInputLayoutInactiveColor = R.styleable.SdkTextInputLayout_inactiveColor;
    public static final int textInputLayoutErrorColor = R.styleable.SdkTextInputLayout_errorColor;
    public static final int textInputLayoutFont = R.styleable.SdkTextInputLayout_font;
}
