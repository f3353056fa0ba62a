/*
 * Ten public, non-final static int dimension ID fields. Only the first two and the last five hold
 * consecutive values, so no ID here can be computed from another by adding an offset.
 */
package app.res;

public abstract class DimenIds {
    public static int dimenPaddingSmall = 2131165279;
    public static int dimenPaddingMedium = 2131165280;
    public static int dimenPaddingLarge = 2131165628;
    public static int dimenIconSize = 2131165631;
    public static int dimenRadius = 2131165634;
    public static int dimenTextSmall = 2131165636;
    public static int dimenTextMedium = 2131165637;
    public static int dimenTextLarge = 2131165638;
    public static int dimenSpaceSmall = 2131165639;
    public static int dimenSpaceLarge = 2131165640;
}
