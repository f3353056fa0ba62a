/*
 * Carries a gender option's title string resource, icon drawable resource and type code, each
 * nullable, and implements Parcelable by hand. Each field is written as a presence flag, 1 or 0,
 * followed by the value only when it is present. The Parcel constructor reads them back in the
 * same order, so the two must change together.
 */
package com.prisalin.profile

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class GenderView(
    @StringRes val titleResId: Int?,
    @DrawableRes val iconResId: Int?,
    val type: Int?
) : Parcelable {
    /**
     * For example, titleResId null, iconResId 5 and type 2 are written as 0,1,5,1,2, and reading 0
     * gives null, then 1 followed by 5, then 1 followed by 2.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeInt returns Unit, so run's result is never null and the elvis branch runs only when
        // the field itself is null.
        titleResId?.run {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: run {
            parcel.writeInt(0)
        }

        iconResId?.run {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: run {
            parcel.writeInt(0)
        }

        type?.run {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: run {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GenderView> {
            override fun createFromParcel(parcel: Parcel): GenderView {
                return GenderView(parcel)
            }

            override fun newArray(size: Int): Array<GenderView?> {
                return arrayOfNulls(size)
            }
        }
    }
}
