/*
 * Holds the five string values that a card-to-card payment needs and makes them Parcelable, so
 * they can travel between Android components in a Bundle or Intent. writeToParcel writes the
 * fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class C2CPaymentRequirements(
        val cert: String,
        val token: String,
        val refreshToken: String,
        val userId: String,
        val authorizationToken: String
                                 ) : Parcelable {
    /**
     * Each readString result is forced non-null with !!, so a parcel that holds a null string in
     * any of these positions throws a NullPointerException while unparceling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
                                      ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cert)
        parcel.writeString(token)
        parcel.writeString(refreshToken)
        parcel.writeString(userId)
        parcel.writeString(authorizationToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<C2CPaymentRequirements> {
        override fun createFromParcel(parcel: Parcel): C2CPaymentRequirements {
            return C2CPaymentRequirements(parcel)
        }

        override fun newArray(size: Int): Array<C2CPaymentRequirements?> {
            return arrayOfNulls(size)
        }
    }
}
