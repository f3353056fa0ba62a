package com.prisalin.navigation.model.home

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.navigation.NavOptions

data class IntentHandlerInfo(
    val destination: Int,
    val args: Bundle?,
    val options: NavOptions?
) : Parcelable {


    companion object CREATOR : Parcelable.Creator<IntentHandlerInfo> {
        override fun createFromParcel(parcel: Parcel): IntentHandlerInfo {
            // Reads must match writeToParcel's order: destination, args, options. When args was
            // null, writeBundle records that and readBundle returns null, which matches the
            // nullable args.
            return IntentHandlerInfo(
                parcel.readInt(),
                parcel.readBundle(IntentHandlerInfo::class.java.classLoader),
                parcel.readValue(IntentHandlerInfo::class.java.classLoader) as NavOptions?
            )
        }

        override fun newArray(size: Int): Array<IntentHandlerInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(destination)
            writeBundle(args)
            writeValue(options)
        }
    }
}
