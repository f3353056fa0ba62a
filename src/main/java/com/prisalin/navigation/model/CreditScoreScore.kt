/*
 * A Parcelable credit score with its list of spectrum ranges. It writes the list size, then each
 * CreditScoreSpectrum's fields inline through that class's own writeToParcel, then the score.
 * createFromParcel reads these back in exactly that order.
 */
package com.prisalin.navigation.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CreditScoreScore(val spectrum: MutableList<CreditScoreSpectrum>, val score: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(spectrum.size)
            // There is no marker between entries, so the reader must call
            // CreditScoreSpectrum.createFromParcel exactly size times before it reads the score.
            spectrum.forEach {
                it.writeToParcel(parcel, flags)
            }
            writeInt(score)
        }
    }

    companion object CREATOR : Parcelable.Creator<CreditScoreScore> {
        override fun createFromParcel(parcel: Parcel): CreditScoreScore {
            return CreditScoreScore(
                mutableListOf<CreditScoreSpectrum>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        add(CreditScoreSpectrum.createFromParcel(parcel))
                    }
                },
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CreditScoreScore?> {
            return arrayOfNulls(size)
        }
    }
}
