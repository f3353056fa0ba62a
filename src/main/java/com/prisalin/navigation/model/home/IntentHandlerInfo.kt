/*
 * Carries a navigation destination id, optional Bundle arguments and optional NavOptions through a
 * Parcel. writeToParcel writes the id, then the bundle, then a 1/0 presence flag, then seven ints
 * for the options when they exist. CREATOR reads these back in the same order and rebuilds the
 * NavOptions with its Builder.
 */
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
            return IntentHandlerInfo(
                parcel.readInt(),
                parcel.readBundle(IntentHandlerInfo::class.java.classLoader),
                readNavOptions(parcel)
            )
        }

        private fun readNavOptions(parcel: Parcel): NavOptions? {
            // 1 is followed by the options; anything else (0, or -1 for a null value) is none.
            if (parcel.readInt() != 1) return null
            // Kotlin evaluates arguments left to right, so setPopUpTo reads the destination id
            // before the inclusive flag, which matches the write order.
            return NavOptions.Builder()
                .setLaunchSingleTop(parcel.readInt() != 0)
                .setPopUpTo(parcel.readInt(), parcel.readInt() != 0)
                .setEnterAnim(parcel.readInt())
                .setExitAnim(parcel.readInt())
                .setPopEnterAnim(parcel.readInt())
                .setPopExitAnim(parcel.readInt())
                .build()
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
            // The flag lets the reader return null without consuming any option ints, which keeps
            // later reads aligned.
            writeInt(if (options != null) 1 else 0)
            options?.let {
                // Booleans are sent as 1 or 0. The reader treats any nonzero value as true.
                writeInt(if (it.shouldLaunchSingleTop()) 1 else 0)
                writeInt(it.getPopUpTo())
                writeInt(if (it.isPopUpToInclusive()) 1 else 0)
                writeInt(it.enterAnim)
                writeInt(it.exitAnim)
                writeInt(it.popEnterAnim)
                writeInt(it.popExitAnim)
            }
        }
    }
}
