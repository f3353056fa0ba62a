/*
 * One public, non-final static int drawable ID field.
 */
package app.res;

public abstract class DrawableIds {
    public static int drawableLogo = 2131230916;

}
