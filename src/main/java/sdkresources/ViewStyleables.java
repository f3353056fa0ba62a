package sdkresources;

/** The card SDK's view attributes: the app's R.styleable (OtpView, PinView), under the name its views import. */
public final class ViewStyleables extends com.prisalin.app.android.R.styleable {
    private ViewStyleables() {}
}
