/*
 * Carries campaign status fields and lets them pass through an Android Parcel. writeToParcel
 * writes the fields in a fixed order, and createFromParcel reads them back in that same order, so
 * both must change together whenever a field is added, removed or moved.
 */
package com.prisalin.navigation.model.barcodeScanner

import android.os.Parcel
import android.os.Parcelable

data class NavModelBarcodeCampaignStatus(
    val imageId: String? = null,
    val footer: String? = null,
    val giftGranted: Boolean? = null,
    val header: String? = null,
    val text: String? = null,
    val currency: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(footer)
        // A presence flag precedes the nullable boolean value
        if (giftGranted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (giftGranted) 1 else 0)
        }
        parcel.writeString(header)
        parcel.writeString(text)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelBarcodeCampaignStatus> {
        override fun createFromParcel(parcel: Parcel): NavModelBarcodeCampaignStatus {
            // The argument order mirrors writeToParcel. The giftGranted read uses one int for null
            // (0) or two for a value: 1 then 1 for true, and 1 then 0 for false.
            return NavModelBarcodeCampaignStatus(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NavModelBarcodeCampaignStatus?> {
            return arrayOfNulls(size)
        }
    }
}
