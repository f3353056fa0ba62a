/*
 * Declares a bucket size for a long value, an item count for a list, and key filtering over a set.
 */
package app.sync;

import java.util.List;
import java.util.Set;

public interface BucketIndex {
    int bucketSize(long value);

    int countItems(List list);

    List filterKeys(Set set);
}
