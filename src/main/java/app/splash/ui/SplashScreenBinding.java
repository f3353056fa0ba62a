package app.splash.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prisalin.splash.component.DigipayCustomProgressBar;

import androidx.viewbinding.ViewBindings;

import u4.SplashIds;
import u4.SplashLayouts;

public final class SplashScreenBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton primaryButton;

    public final ImageView logoImage;

    public final DigipayCustomProgressBar loadingBar;

    public final TextView titleText;

    public final MaterialButton secondaryButton;

    public final TextView subtitleText;

    private SplashScreenBinding(
            ConstraintLayout constraintLayout,
            MaterialButton materialButton,
            ImageView imageView,
            DigipayCustomProgressBar digipayCustomProgressBar,
            TextView textView,
            MaterialButton materialButton2,
            TextView textView2) {
        this.rootView = constraintLayout;
        this.primaryButton = materialButton;
        this.logoImage = imageView;
        this.loadingBar = digipayCustomProgressBar;
        this.titleText = textView;
        this.secondaryButton = materialButton2;
        this.subtitleText = textView2;
    }

    /**
     * Looks up the six views in a fixed order and stops at the first null. id2 always holds the
     * last ID tried, so the exception names the first missing view. The root must be a
     * ConstraintLayout, otherwise the cast throws ClassCastException.
     */
    public static SplashScreenBinding bind(View view) {
        int id2 = SplashIds.primaryButton;
        MaterialButton materialButton = ViewBindings.findChildViewById(view, id2);
        if (materialButton != null) {
            id2 = SplashIds.logoImage;
            ImageView imageView = ViewBindings.findChildViewById(view, id2);
            if (imageView != null) {
                id2 = SplashIds.loadingBar;
                DigipayCustomProgressBar digipayCustomProgressBar = ViewBindings.findChildViewById(view, id2);
                if (digipayCustomProgressBar != null) {
                    id2 = SplashIds.titleText;
                    TextView textView = ViewBindings.findChildViewById(view, id2);
                    if (textView != null) {
                        id2 = SplashIds.secondaryButton;
                        MaterialButton materialButton2 = ViewBindings.findChildViewById(view, id2);
                        if (materialButton2 != null) {
                            id2 = SplashIds.subtitleText;
                            TextView textView2 = ViewBindings.findChildViewById(view, id2);
                            if (textView2 != null) {
                                return new SplashScreenBinding((ConstraintLayout) view, materialButton, imageView, digipayCustomProgressBar, textView, materialButton2, textView2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id2)));
    }

    public static SplashScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, so bind() receives the inflated root rather than the parent.
        // Parent is still used for layout parameters when non-null.
        View view = inflater.inflate(SplashLayouts.splashScreen, parent, false);
        if (attachToParent) {

            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
