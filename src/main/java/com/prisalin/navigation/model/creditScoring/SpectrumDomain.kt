/*
 * Describes one band of a score spectrum, with a colour, max and min bounds, and risk and score
 * descriptions. It is parcelled as three ints and then two strings.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

/**
 * The properties are var, and a data class's equals and hashCode read their current values, so
 * mutating an instance held in a hash-based collection changes its hash.
 */
data class SpectrumDomain(var color: Int,
                          var max: Int,
                          var min: Int,
                          var riskDesc: String,
                          var scoreDesc: String) : Parcelable {
    /**
     * Reads color, max and min in that order to match writeToParcel, because all three are plain
     * ints and a swap would go unnoticed.
     */
    private constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(color)
        writeInt(max)
        writeInt(min)
        writeString(riskDesc)
        writeString(scoreDesc)
    }

    override fun toString(): String = "SpectrumDomain(color=$color, max=$max, min=$min, riskDesc='$riskDesc', scoreDesc='$scoreDesc')"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpectrumDomain> = object : Parcelable.Creator<SpectrumDomain> {
            override fun createFromParcel(source: Parcel): SpectrumDomain = SpectrumDomain(source)
            override fun newArray(size: Int): Array<SpectrumDomain?> = arrayOfNulls(size)
        }
    }
}
