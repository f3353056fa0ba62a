/*
 * Moves a payment feature's display text, icons, ordering, visibility and flags through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field sequence, because
 * the parcel stores values without names. A single mismatch shifts every later read.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty-string defaults apply only when a constructor call leaves those arguments out. A
 * parcel that held null for them gives back null, not an empty string.
 */
data class CallBackPaymentFeatureNavModel(
    var description: String? = "",
    var icon: String? = "",
    var featureName: String,
    var order: Int?,
    var protectionState: Int?,
    var status: String? = "",
    var title: String? = "",
    var visible: Boolean,
    var selectedIcon: String? = null,
    var selectedColor: String? = null,
    var transactionType: Int,
    var preferred: Boolean,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CallBackPaymentFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel): CallBackPaymentFeatureNavModel {
            return CallBackPaymentFeatureNavModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt().let {
                    if (it == 0) null else parcel.readInt()
                },
                parcel.readInt().let {
                    if (it == 0) null else parcel.readInt()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CallBackPaymentFeatureNavModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeString(featureName)
        order?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        protectionState?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(status)
        parcel.writeString(title)
        // Booleans are written as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeString(selectedIcon)
        parcel.writeString(selectedColor)
        // transactionType cannot be null, so it is written and read as a single int without a
        // flag.
        parcel.writeInt(transactionType)
        parcel.writeInt(if (preferred) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
