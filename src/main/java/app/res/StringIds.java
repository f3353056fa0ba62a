/*
 * One public, non-final static int string ID field.
 */
package app.res;

public abstract class StringIds {
    public static int stringAppName = 2131951984;


}
