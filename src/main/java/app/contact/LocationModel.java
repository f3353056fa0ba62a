/*
 * Immutable latitude and longitude pair held as text rather than numbers. Equality, hash and
 * string form come from both strings, so "35.7" and "35.70" count as different locations.
 */
package app.contact;

import kotlin.jvm.internal.Intrinsics;

public final class LocationModel {
    private final String lat;
    private final String lng;

    public LocationModel(String lat, String lng) {
        // Null coordinates throw here, so hashCode can call both fields directly.
        Intrinsics.checkNotNullParameter(lat, "lat");
        Intrinsics.checkNotNullParameter(lng, "lng");
        this.lat = lat;
        this.lng = lng;
    }

    public final String getLat() {
        return this.lat;
    }

    public final String getLng() {
        return this.lng;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationModel)) {
            return false;
        }
        LocationModel locationModel = (LocationModel) obj;
        if (!Intrinsics.areEqual(this.lat, locationModel.lat)) {
            return false;
        }
        return Intrinsics.areEqual(this.lng, locationModel.lng);
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based combination as the contact model, with latitude first.
        return (this.lat.hashCode() * 31) + this.lng.hashCode();
    }

    @Override
    public String toString() {
        return "LocationModel(lat=" + this.lat + ", lng=" + this.lng + ")";
    }
}
