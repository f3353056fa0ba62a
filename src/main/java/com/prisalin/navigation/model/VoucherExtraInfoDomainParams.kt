/*
 * Holds an optional QR code string and an int type, written as the string and then the int.
 * createFromParcel reads them back in the same order.
 */
package com.prisalin.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class VoucherExtraInfoDomainParams(
    val qrCode: String?,
    val type: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.qrCode)
        dest.writeInt(this.type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoucherExtraInfoDomainParams> = object : Parcelable.Creator<VoucherExtraInfoDomainParams> {
            override fun createFromParcel(source: Parcel): VoucherExtraInfoDomainParams {
                // Parcel's writeString and readString carry null themselves, so qrCode needs no
                // separate presence flag. The other classes' nullable nested objects do need one.
                return VoucherExtraInfoDomainParams(source.readString(), source.readInt())
            }

            override fun newArray(size: Int): Array<VoucherExtraInfoDomainParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
