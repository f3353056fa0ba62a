/*
 * Immutable value object holding an event key, a segmentation map and optional user details. Its
 * equality, hash and text form all cover those three fields.
 */
package app.analytics2;

import D5.i_2;

import java.util.Map;

import sdk.main.core.d0_2;

public final class EventModel {
    private final String key;
    private final Map segmentation;
    private final d0_2 userDetails;

    /**
     * Key and segmentation go through i_2.f with their parameter names, but userDetails does not,
     * so it may be null; hashCode and toString both allow for that.
     */
    public EventModel(String key, Map segmentation, d0_2 userDetails) {
        i_2.f(key, "key");
        i_2.f(segmentation, "segmentation");
        this.key = key;
        this.segmentation = segmentation;
        this.userDetails = userDetails;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventModel)) {
            return false;
        }
        EventModel eventModel = (EventModel) obj;
        if (!i_2.a(this.key, eventModel.key)) {
            return false;
        }
        if (!i_2.a(this.segmentation, eventModel.segmentation)) {
            return false;
        }
        if (!i_2.a(this.userDetails, eventModel.userDetails)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts from the key and folds in the other fields with factor 31. For example,
        // key hash 1, segmentation hash 2 and null userDetails give ((1*31)+2)*31 + 0 = 1023.
        int hash = ((this.key.hashCode() * 31) + this.segmentation.hashCode()) * 31;
        d0_2 userDetails = this.userDetails;
        return hash + (userDetails == null ? 0 : userDetails.hashCode());
    }

    @Override
    public String toString() {
        return "EventModel(key=" + this.key + ", segmentation=" + this.segmentation + ", userDetails=" + this.userDetails + ")";
    }
}
