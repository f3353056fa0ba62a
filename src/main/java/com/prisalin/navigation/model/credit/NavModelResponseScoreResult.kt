/*
 * Holds one credit score result and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the ten fields in declaration order, and Creator.createFromParcel reads
 * them back in that same order, so any field change must be made in both places. CREATOR is
 * exposed through @JvmField because the Parcel framework looks up a static field by that name.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelResponseScoreResult(
    val titleStatus: String,
    val description: String,
    val actionText: String?,
    val color: Int,
    val score: Int,
    val minScore: Int,
    val maxScore: Int,
    val acceptable: Int,
    val scoreString: String,
    val image: String
):Parcelable{
    class Creator : Parcelable.Creator<NavModelResponseScoreResult> {
        /**
         * Reads must follow the exact order used by writeToParcel. Every string except actionText
         * is forced non-null with !!, so a null there throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): NavModelResponseScoreResult {
            return NavModelResponseScoreResult(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelResponseScoreResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelResponseScoreResult> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(titleStatus)
        out.writeString(description)
        // actionText is the only nullable field, and the reader keeps it nullable.
        out.writeString(actionText)
        out.writeInt(color)
        out.writeInt(score)
        out.writeInt(minScore)
        out.writeInt(maxScore)
        out.writeInt(acceptable)
        out.writeString(scoreString)
        out.writeString(image)
    }

}
