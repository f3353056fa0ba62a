/*
 * Three public, non-final static int splash string IDs; only the first two are consecutive.
 */
package app.res.splash;

public abstract class SplashStrings {

    public static int splashTitle = 2131951716;
    public static int splashSubtitle = 2131951717;
    public static int splashMessage = 2131951795;

}
