/*
 * Holds the resource id used as the view tag key for a feature-flag cache.
 */
package app.flags;

public abstract class ViewIds {
    public static int cacheViewTag = R.id.tag_feature_flags_cache;
}
