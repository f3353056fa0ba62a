/*
 * View binding for the splash screen layout that holds the root ConstraintLayout and six child
 * views found by ID. Callers either call inflate, which may attach the layout to a parent, or pass
 * an existing view to bind. Both return a binding only when every child was found. getRoot returns
 * the view that was passed to bind.
 */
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
    /**
     * This is the same view object passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton primaryButton;

    public final ImageView logoImage;

    public final DigipayCustomProgressBar loadingBar;

    public final TextView titleText;

    public final MaterialButton secondaryButton;

    public final TextView subtitleText;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private SplashScreenBinding(
            ConstraintLayout rootView,
            MaterialButton primaryButton,
            ImageView logoImage,
            DigipayCustomProgressBar loadingBar,
            TextView titleText,
            MaterialButton secondaryButton,
            TextView subtitleText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.logoImage = logoImage;
        this.loadingBar = loadingBar;
        this.titleText = titleText;
        this.secondaryButton = secondaryButton;
        this.subtitleText = subtitleText;
    }

    /**
     * Looks up the six views in a fixed order and stops at the first null. id always holds the
     * last ID tried, so the exception names the first missing view. The root must be a
     * ConstraintLayout, otherwise the cast throws ClassCastException.
     */
    public static SplashScreenBinding bind(View view) {
        // findChildViewById searches the children of view and their descendants. Each lookup runs
        // only when the one before it found a view.
        int id = SplashIds.primaryButton;
        MaterialButton primaryButton = ViewBindings.findChildViewById(view, id);
        if (primaryButton != null) {
            id = SplashIds.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(view, id);
            if (logoImage != null) {
                id = SplashIds.loadingBar;
                DigipayCustomProgressBar loadingBar = ViewBindings.findChildViewById(view, id);
                if (loadingBar != null) {
                    id = SplashIds.titleText;
                    TextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = SplashIds.secondaryButton;
                        MaterialButton secondaryButton = ViewBindings.findChildViewById(view, id);
                        if (secondaryButton != null) {
                            id = SplashIds.subtitleText;
                            TextView subtitleText = ViewBindings.findChildViewById(view, id);
                            if (subtitleText != null) {
                                return new SplashScreenBinding((ConstraintLayout) view, primaryButton, logoImage, loadingBar, titleText, secondaryButton, subtitleText);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName turns the failing ID into a
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SplashScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the inflated layout root rather than parent,
        // which is the view bind expects. parent still supplies the layout parameters.
        View view = inflater.inflate(SplashLayouts.splashScreen, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {

            parent.addView(view);
        }
        // bind runs after addView, so a missing child view throws with the layout already attached
        // to parent.
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
