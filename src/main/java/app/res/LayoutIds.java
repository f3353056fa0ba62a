/*
 * One public, non-final static int layout ID field.
 */
package app.res;

public abstract class LayoutIds {
    public static int layoutMain = 2131427357;

}
