/*
 * Pairs a required result with optional card info and parcels them back to back, with each nested
 * type writing its own fields.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

/**
 * This is not a data class, so equals compares identity and not field values.
 */
class NavModelPardakhtsaziDeepLink(val result: NavModelPardakhtsaziDeepLinkResult, val cardInfo: NavModelPardakhtsaziDeepLinkCardInfo?) : Parcelable {
    constructor(parcel: Parcel) : this(
            NavModelPardakhtsaziDeepLinkResult.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else NavModelPardakhtsaziDeepLinkCardInfo.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        result.writeToParcel(parcel, flags)
        if (cardInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cardInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelPardakhtsaziDeepLink> {
        override fun createFromParcel(parcel: Parcel): NavModelPardakhtsaziDeepLink {
            return NavModelPardakhtsaziDeepLink(parcel)
        }

        override fun newArray(size: Int): Array<NavModelPardakhtsaziDeepLink?> {
            return arrayOfNulls(size)
        }
    }

}
