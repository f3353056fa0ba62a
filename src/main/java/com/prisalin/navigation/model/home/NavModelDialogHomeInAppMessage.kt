/*
 * Carries three strings across Android component boundaries as a Parcelable. writeToParcel
 * flattens them in declaration order, and CREATOR reads them back in that same order.
 */
package com.prisalin.navigation.model.home

import android.os.Parcel
import android.os.Parcelable

data class NavModelDialogHomeInAppMessage(val title: String, val message: String, val buttonText: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelDialogHomeInAppMessage> {
            // Reads must follow writeToParcel's order. A null string in the parcel makes the
            // non-null assertion throw.
            override fun createFromParcel(p: Parcel) = NavModelDialogHomeInAppMessage(
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<NavModelDialogHomeInAppMessage>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(buttonText)
    }
}
