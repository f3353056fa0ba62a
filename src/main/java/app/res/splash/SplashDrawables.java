/*
 * One public, non-final static int ID field for the splash drawable.
 */
package app.res.splash;

public abstract class SplashDrawables {

    public static int splashDrawable = 2131230878;

}
