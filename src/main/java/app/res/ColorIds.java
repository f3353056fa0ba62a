/*
 * One public, non-final static int color ID field.
 */
package app.res;

public abstract class ColorIds {

    public static int colorAccent = 2131099899;


}
