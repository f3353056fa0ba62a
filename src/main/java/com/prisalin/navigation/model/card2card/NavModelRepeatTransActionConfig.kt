/*
 * Bundles a banner and an optional list of icon strings for parceling. The banner writes its own
 * fields first and the string list follows, so the creator reads the banner through its CREATOR
 * before reading the list.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelRepeatTransActionConfig(
        val banner: NavModelBannerRepeatTransAction,
        var icons: List<String>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        banner.writeToParcel(dest, flags)
        dest.writeStringList(icons)
    }

    companion object CREATOR : Parcelable.Creator<NavModelRepeatTransActionConfig> {
        override fun createFromParcel(parcel: Parcel): NavModelRepeatTransActionConfig {
            return NavModelRepeatTransActionConfig(
                    NavModelBannerRepeatTransAction.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<NavModelRepeatTransActionConfig?> {
            return arrayOfNulls(size)
        }
    }

}
