/*
 * One public, non-final static int ID field for the splash color.
 */
package app.res.splash;

public abstract class SplashColors {

    public static int splashColor = 2131099900;
}
