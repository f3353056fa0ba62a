package app.backpress;

import D5.i_2;

import android.view.View;

public abstract class FullyDrawnReporterViewKt {
    public static final void setFullyDrawnReporterOwner(View view, FullyDrawnReporterOwner fullyDrawnReporterOwner) {
        i_2.f(view, "<this>");
        i_2.f(fullyDrawnReporterOwner, "fullyDrawnReporterOwner");
        // Replaces any owner previously tagged on this view, so each view holds one.
        view.setTag(OwnerViewIds.fullyDrawnReporterTag, fullyDrawnReporterOwner);
    }
}
