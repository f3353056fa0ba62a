package app.backpress;

/**
 * The owner that FullyDrawnReporterViewKt tags on a view (activity 1.3.1 has no such type).
 */
public interface FullyDrawnReporterOwner {
}
