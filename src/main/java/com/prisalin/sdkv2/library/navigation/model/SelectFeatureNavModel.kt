/*
 * Carries optional cash-in limits and defaults, payment links, images, balances and a KYC flag
 * between navigation destinations as a hand-written Parcelable, so that null values survive the
 * trip. writeToParcel and Creator.createFromParcel must stay in lockstep, with the same field
 * order and the same marker ints. If a field is added, removed or reordered on one side without
 * matching the other, every later field is read from the wrong bytes.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class SelectFeatureNavModel(
    val cashInDefaults: List<Long>? = null,
    val cashInXferMin: Long? = null,
    val cashInDefaultValue: Long? = null,
    val cashInXferMax: Long? = null,
    val certFile: String? = null,
    val pspCode: String? = null,
    val amount: Long? = null,
    val images: List<String>? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null,
    val rawAmount: Long? = null,
    val needsKyc: Boolean? = null,
    val cashInAmount: Long? = null
) : Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Each nullable value is written after a presence marker: 0 means null and nothing
        // follows, while 1 means the value follows. For example, cashInXferMin = 500 writes 1 then
        // 500, and null writes only 0.
        if (cashInDefaults == null) writeInt(0)
        else {
            writeInt(1)
            // The list is written as marker, count, then each element, so [10, 20] becomes 1, 2,
            // 10, 20. An empty list writes 1, 0 and reads back as an empty list rather than null.
            writeInt(cashInDefaults.size)
            cashInDefaults.forEach { writeLong(it) }
        }

        if (cashInXferMin == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(cashInXferMin)
        }
        if (cashInDefaultValue == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(cashInDefaultValue)
        }
        if (cashInXferMax == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(cashInXferMax)
        }
        // Strings get no marker because writeString and readString carry null themselves.
        writeString(certFile)
        writeString(pspCode)
        if (amount == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(amount)
        }
        // writeStringList accepts a null list, and createStringArrayList on the reading side
        // returns null for it.
        writeStringList(images)
        writeString(redirectUrl)
        writeString(payUrl)
        if (walletBalance == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(walletBalance)
        }
        if (rawAmount == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(rawAmount)
        }
        if (needsKyc == null) writeInt(0)
        else {
            writeInt(1)
            // The Boolean is a second int after the marker: true writes 1, 1; false writes 1, 0;
            // and null writes 0.
            writeInt(if (needsKyc) 1 else 0)
        }

        if (cashInAmount == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(cashInAmount)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<SelectFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel) = SelectFeatureNavModel(
            cashInDefaults = if (parcel.readInt() == 0) null
            else {
                // The element count comes from the parcel and presizes the list before reading
                // that many longs.
                val size = parcel.readInt()
                val arrayList = ArrayList<Long>(size)
                repeat(size) {
                    arrayList.add(parcel.readLong())
                }
                arrayList
            },
            cashInXferMin = if (parcel.readInt() == 0) null
            else {
                parcel.readLong()
            },
            cashInDefaultValue = if (parcel.readInt() == 0) null
            else {
                parcel.readLong()
            },
            cashInXferMax = if (parcel.readInt() == 0) null
            else {
                parcel.readLong()
            },
            certFile = parcel.readString(),
            pspCode = parcel.readString(),
            amount = if (parcel.readInt() == 0) null
            else
                parcel.readLong(),
            images = parcel.createStringArrayList(),
            redirectUrl = parcel.readString(),
            payUrl = parcel.readString(),
            walletBalance = if (parcel.readInt() == 0) null
            else {
                parcel.readLong()
            },
            rawAmount = if (parcel.readInt() == 0) null
            else {
                parcel.readLong()
            },
            needsKyc = if (parcel.readInt() == 0) null
            else {
                // Any nonzero int reads as true, which matches the 1 or 0 written for needsKyc.
                parcel.readInt() != 0
            },
            cashInAmount = if (parcel.readInt() == 0) null
            else {
                parcel.readLong()
            }
        )

        /**
         * Parcelable.Creator requires this method; it returns an all-null array of the requested
         * size.
         */
        override fun newArray(size: Int): Array<SelectFeatureNavModel?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = Creator()
    }
}
