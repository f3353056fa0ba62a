/*
 * A Parcelable score range with a colour, bounds and two descriptions. It is written as three ints
 * followed by two strings, and the creator reads them back in the same order.
 */
package com.prisalin.navigation.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CreditScoreSpectrum(var color: Int, var max: Int, var min: Int, var riskDesc: String, var scoreDesc: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(color)
        parcel.writeInt(max)
        parcel.writeInt(min)
        parcel.writeString(riskDesc)
        parcel.writeString(scoreDesc)
    }

    companion object CREATOR : Parcelable.Creator<CreditScoreSpectrum> {
        override fun createFromParcel(parcel: Parcel): CreditScoreSpectrum {
            // Reads must follow the write order of color, max, min, riskDesc, scoreDesc. A null
            // string read throws at !!.
            return CreditScoreSpectrum(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CreditScoreSpectrum?> {
            return arrayOfNulls(size)
        }
    }
}
