/*
 * Holds a title with an action type and payload string, and copies them through a Parcel as three
 * strings in a fixed order that CREATOR reads back the same way.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentOptionalItem(
    val actionType: String,
    val payload: String,
    val title: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(actionType)
        out.writeString(payload)
        out.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelInstallmentOptionalItem> =
            object : Parcelable.Creator<NavModelInstallmentOptionalItem> {
                override fun createFromParcel(source: Parcel): NavModelInstallmentOptionalItem {
                    // Each field is read with !!, so the three strings must have been written
                    // non-null, which the non-null properties ensure.
                    return NavModelInstallmentOptionalItem(
                        actionType = source.readString()!!,
                        payload = source.readString()!!,
                        title = source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<NavModelInstallmentOptionalItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
