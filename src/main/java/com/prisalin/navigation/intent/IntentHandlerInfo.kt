/*
 * Carries an optional navigation destination, argument bundle and URL through a Parcel, with
 * writeToParcel and CREATOR that must keep fields in the same order.
 */
package com.prisalin.navigation.intent

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class IntentHandlerInfo(
    val destination: Int? = null,
    val args: Bundle? = null,
    val url: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 or 1 flag marks whether destination is present, since a nullable Int cannot
        // be written directly; destination 5 writes 1 then 5.
        if (destination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(destination)
        }
        parcel.writeBundle(args)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<IntentHandlerInfo> {
        override fun createFromParcel(parcel: Parcel): IntentHandlerInfo {
            return IntentHandlerInfo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readBundle(IntentHandlerInfo::class.java.classLoader),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<IntentHandlerInfo?> {
            return arrayOfNulls(size)
        }
    }

}
