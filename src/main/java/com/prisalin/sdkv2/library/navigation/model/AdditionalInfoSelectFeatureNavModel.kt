/*
 * Carries optional cash-in limits, payment details, images and a wallet balance as a Parcelable so
 * they can be passed between Android components. writeToParcel and Creator.createFromParcel must
 * handle the eleven constructor values in exactly the same order, because a parcel is a plain
 * stream with no field names. Each nullable Long, and the Long list, is preceded by an int flag (1
 * present, 0 null); strings and the string list are written without a flag. CREATOR exposes the
 * reader to the platform.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class AdditionalInfoSelectFeatureNavModel(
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
) : Parcelable {

    /**
     * For example, cashInDefaults = [100, 200] writes 1, 2, 100L, 200L, while null writes only 0.
     * An empty list writes 1 then 0, so empty and null stay distinct after reading back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        cashInDefaults?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach {
                out.writeLong(it)
            }
        } ?: out.writeInt(0)
        cashInXferMin?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        cashInDefaultValue?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        cashInXferMax?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        // writeString and writeStringList encode null themselves, so these fields need no presence
        // flag.
        out.writeString(certFile)
        out.writeString(pspCode)
        amount?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        out.writeStringList(images)
        out.writeString(redirectUrl)
        out.writeString(payUrl)
        walletBalance?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AdditionalInfoSelectFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel): AdditionalInfoSelectFeatureNavModel {
            // Arguments are positional and follow the write order; moving one read would shift
            // every later value into the wrong field.
            return AdditionalInfoSelectFeatureNavModel(
                // a non-zero flag is followed by the list size and its items
                parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    ArrayList<Long>(size).apply {
                        repeat(size) {
                            add(parcel.readLong())
                        }
                    }
                },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
            )
        }

        override fun newArray(size: Int): Array<AdditionalInfoSelectFeatureNavModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalInfoSelectFeatureNavModel> = Creator()
    }
}
