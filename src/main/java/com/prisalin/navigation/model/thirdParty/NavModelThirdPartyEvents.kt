/*
 * Carries four optional analytics event names across navigation as a hand-written Parcelable. The
 * CREATOR reads them back in the same order that writeToParcel writes them.
 */
package com.prisalin.navigation.model.thirdParty

import android.os.Parcel
import android.os.Parcelable

/** The analytics events a third-party screen logs when its payment succeeds or fails. */
data class NavModelThirdPartyEvents(
    val firebaseSuccessEvent: String? = null,
    val firebaseFailureEvent: String? = null,
    val insiderSuccessEvent: String? = null,
    val insiderFailureEvent: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelThirdPartyEvents> {
            override fun createFromParcel(p: Parcel) = NavModelThirdPartyEvents(
                p.readString(),
                p.readString(),
                p.readString(),
                p.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<NavModelThirdPartyEvents>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * All four fields are strings, so writes reordered without the matching reads in CREATOR would
     * swap event names with no error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firebaseSuccessEvent)
        dest.writeString(firebaseFailureEvent)
        dest.writeString(insiderSuccessEvent)
        dest.writeString(insiderFailureEvent)
    }
}
