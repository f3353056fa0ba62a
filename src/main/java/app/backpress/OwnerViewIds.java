/*
 * Holds the resource ids that the view helpers use as tag keys.
 */
package app.backpress;

public abstract class OwnerViewIds {
    public static int fullyDrawnReporterTag = R.id.report_drawn;
    public static int onBackPressedDispatcherTag = R.id.local_onBackPressedDispatcherOwner;
}
