/*
 * Carries an in-app redirect's text, path, method and data through a Parcel, with all four fields
 * nullable. The parcel constructor must read in exactly the order writeToParcel writes.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NavModelInAppRedirectDetail(
    val text: String?,
    val path: String?,
    val method: Int?,
    val data: String?
) : Parcelable {
    /**
     * method is read as a marker int. Only when the marker is nonzero is it followed by the value
     * itself. For method = 5 the parcel holds 1 then 5; for null it holds just 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(path)
        // A presence marker precedes the optional method value
        if (method != null) {
            parcel.writeInt(1)
            parcel.writeInt(method)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelInAppRedirectDetail> {
        override fun createFromParcel(parcel: Parcel): NavModelInAppRedirectDetail {
            return NavModelInAppRedirectDetail(parcel)
        }

        override fun newArray(size: Int): Array<NavModelInAppRedirectDetail?> {
            return arrayOfNulls(size)
        }
    }
}
