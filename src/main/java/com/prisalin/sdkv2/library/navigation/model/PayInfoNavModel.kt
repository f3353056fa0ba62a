/*
 * Carries one payment's tracking code, provider id, rrn, psp and optional amount through an
 * Android Parcel. writeToParcel writes the four strings in declaration order and then the amount.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order, so adding
 * or moving a field means changing both places together.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import parcelling.ParcelLongWriter
import com.prisalin.sdkv2.android.StringBuilderFactory

data class PayInfoNavModel(
    val trackingCode: String?,
    val providerId: String?,
    val rrn: String?,
    val psp: String?,
    val amount: Long?
) : Parcelable {

    /**
     * Any nonzero presence int counts as an amount being present, and only 0 gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(trackingCode)
        writeString(providerId)
        writeString(rrn)
        writeString(psp)
        // A leading int flags whether the nullable amount follows
        if (amount == null) {
            writeInt(0)
        } else {
            // The constructor expects a nonzero int followed by a long here, so whatever this call
            // writes must keep that layout.
            ParcelLongWriter.write(this, 1, amount)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return StringBuilderFactory.create("PayInfoNavModel(trackingCode=")
            .append(trackingCode)
            .append(", providerId=")
            .append(providerId)
            .append(", rrn=")
            .append(rrn)
            .append(", psp=")
            .append(psp)
            .append(", amount=")
            .append(amount)
            .append(')')
            .toString()
    }

    /**
     * CREATOR hands each incoming Parcel straight to the Parcel constructor above.
     */
    companion object CREATOR : Parcelable.Creator<PayInfoNavModel> {
        override fun createFromParcel(parcel: Parcel): PayInfoNavModel {
            return PayInfoNavModel(parcel)
        }

        override fun newArray(size: Int): Array<PayInfoNavModel?> {
            return arrayOfNulls(size)
        }
    }
}
