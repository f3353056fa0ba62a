/*
 * A Parcelable list of integer-string pairs. writeToParcel stores the count and then each pair as
 * a Java-serialised object. createFromParcel reads the count and then that many objects back in
 * the same order.
 */
package com.prisalin.navigation.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.io.Serializable

import kotlin.Pair

@Keep
data class CreditScorePersonalInfo(val items: List<Pair<Int, String>>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The size comes first so the reader knows how many serialised entries follow.
            writeInt(items.size)
            items.forEach {
                // kotlin.Pair implements Serializable, so each entry is written whole.
                writeSerializable(it)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CreditScorePersonalInfo> {
        override fun createFromParcel(parcel: Parcel): CreditScorePersonalInfo {
            // The list is cast as a whole with no per-element check, so each element is whatever
            // readSerializable returned.
            @Suppress("UNCHECKED_CAST")
            return CreditScorePersonalInfo(ArrayList<Serializable?>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readSerializable())
                }
            } as List<Pair<Int, String>>)
        }

        override fun newArray(size: Int): Array<CreditScorePersonalInfo?> {
            return arrayOfNulls(size)
        }
    }
}
