/*
 * Carries tracking, identity, price and display strings, two optional URLs, a list of color ints
 * and a payment flag. It writes them to a Parcel and reads them back in one fixed order that
 * createFromParcel must mirror.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class OtpCreditScoringNavigationModel(
    val trackingCode: String,
    val cellNumber: String,
    val nationalCode: String,
    val payablePrice: String,
    val taxPrice: String,
    val price: String,
    val title: String,
    val privacyUrl: String?,
    val iconUrl: String?,
    val backGroundColor: List<Int>,
    var isFromPayment: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trackingCode)
        parcel.writeString(cellNumber)
        parcel.writeString(nationalCode)
        parcel.writeString(payablePrice)
        parcel.writeString(taxPrice)
        parcel.writeString(price)
        parcel.writeString(title)
        // privacyUrl and iconUrl may be null. writeString accepts null, and the reader keeps these
        // two nullable, unlike the seven strings before them.
        parcel.writeString(privacyUrl)
        parcel.writeString(iconUrl)
        // The colors go out as a count followed by each int. For example, two colors write 2, c1,
        // c2, and the reader rebuilds the list from that count.
        parcel.writeInt(backGroundColor.size)
        backGroundColor.forEach { parcel.writeInt(it) }
        // The flag is stored as the int 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt((if (isFromPayment) 1 else 0))
    }

    companion object CREATOR : Parcelable.Creator<OtpCreditScoringNavigationModel> {
        override fun createFromParcel(parcel: Parcel): OtpCreditScoringNavigationModel {
            // The first seven strings must be non-null, so a null read throws at !! rather than
            // yielding a partly filled object.
            return OtpCreditScoringNavigationModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                MutableList(parcel.readInt()) { parcel.readInt() },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<OtpCreditScoringNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
