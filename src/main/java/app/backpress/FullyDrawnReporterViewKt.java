/*
 * Attaches a FullyDrawnReporterOwner to a View as a tag, stored under
 * OwnerViewIds.fullyDrawnReporterTag. The "<this>" parameter name reflects the view being the
 * receiver.
 */
package app.backpress;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public abstract class FullyDrawnReporterViewKt {
    public static final void setFullyDrawnReporterOwner(View view, FullyDrawnReporterOwner fullyDrawnReporterOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(fullyDrawnReporterOwner, "fullyDrawnReporterOwner");
        // Any earlier owner stored under this tag is replaced.
        view.setTag(OwnerViewIds.fullyDrawnReporterTag, fullyDrawnReporterOwner);
    }
}
