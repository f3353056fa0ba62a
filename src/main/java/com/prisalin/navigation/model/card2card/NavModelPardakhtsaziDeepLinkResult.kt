/*
 * Carries a title, message and integer status through a Parcel: writeToParcel writes them in that
 * order and CREATOR reads them back in the same order.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

class NavModelPardakhtsaziDeepLinkResult(var title: String, var message:String, var status: Int) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(message)
        dest.writeInt(status)
    }

    companion object CREATOR : Parcelable.Creator<NavModelPardakhtsaziDeepLinkResult> {
        override fun createFromParcel(parcel: Parcel): NavModelPardakhtsaziDeepLinkResult {
            // The !! assertions throw if a null string is read, but writeToParcel never writes one
            // because both properties are non-null.
            return NavModelPardakhtsaziDeepLinkResult(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<NavModelPardakhtsaziDeepLinkResult?> {
            return arrayOfNulls(size)
        }
    }

}
