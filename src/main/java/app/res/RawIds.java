/*
 * Three public, non-final static int raw ID fields; only the first two are consecutive.
 */
package app.res;

public abstract class RawIds {
    public static int rawSoundStart = 2131558508;

    public static int rawSoundClick =  2131558509;

    public static int rawTone = 2131558516;


}
