/*
 * Three public static int attribute ID fields, not final, so assignable.
 */
package app.res;

public abstract class AttrIds {
    public static int attrBackground = 2130968623;
    public static int attrAlpha = 2130969086;
    public static int attrElevation = 2130969297;

}
