/*
 * Holds one repeatable transaction entry whose details sit in a labelled info list, and flattens
 * it to and from a Parcel. The four getters look up a value by a fixed label in info.
 * writeToParcel and createFromParcel must match field for field. Each nullable Int, list or
 * Boolean gets a leading 0/1 presence flag, while strings are written directly. Info items use
 * NavModelRepeatTransActionInfo's own parcel code.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelRepeatTransAction(
        val color: Int?,
        val id: String?,
        val imageId: String?,
        val info: List<NavModelRepeatTransActionInfo>?,
        val pinned: Boolean?,
        val subTitle: String?,
        val title: String?
) : Parcelable {
        /**
         * Returns the value of the first info entry labelled "sourceIndex". It is null when info
         * is null, when no entry matches, or when the match has a null value; later entries with
         * the same label are ignored.
         */
        fun getSourceIndex(): String? {
                return info?.firstOrNull { info ->
                        info.label == "sourceIndex"
                }?.value
        }

        fun getDestinationIndex(): String? {
                return info?.firstOrNull { info ->
                        info.label == "destinationIndex"
                }?.value
        }

        fun getAmount(): String? {
                return info?.firstOrNull { info ->
                        info.label == "amount"
                }?.value
        }

        fun getIconId(): String? {
                return info?.firstOrNull { info ->
                        info.label == "iconId"
                }?.value
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                // Example: color 5 is written as 1 then 5, and a null color as a single 0, so the
                // reader knows whether a second int follows.
                if (color == null) {
                        dest.writeInt(0)
                } else {
                        dest.writeInt(1)
                        dest.writeInt(color)
                }
                dest.writeString(id)
                dest.writeString(imageId)
                if (info == null) {
                        dest.writeInt(0)
                } else {
                        dest.writeInt(1)
                        // The count tells createFromParcel how many info items to read back. An
                        // empty list writes 1 then 0 and reads back as an empty list, not as null.
                        dest.writeInt(info.size)
                        info.forEach {
                                it.writeToParcel(dest, flags)
                        }
                }

                if (pinned == null) {
                        dest.writeInt(0)
                } else {
                        dest.writeInt(1)
                        // After the presence flag, true is stored as 1 and false as 0.
                        dest.writeInt(if (pinned) 1 else 0)
                }
                dest.writeString(subTitle)
                dest.writeString(title)

        }

        companion object CREATOR : Parcelable.Creator<NavModelRepeatTransAction> {
                override fun createFromParcel(parcel: Parcel): NavModelRepeatTransAction {
                        val color: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
                        val id = parcel.readString()
                        val imageId = parcel.readString()
                        val info: List<NavModelRepeatTransActionInfo>? = if (parcel.readInt() == 0) {
                                null
                        } else {
                                val lenInfo = parcel.readInt()
                                (0 until lenInfo).map {
                                        NavModelRepeatTransActionInfo.CREATOR.createFromParcel(parcel)
                                }
                        }
                        // Any nonzero stored value reads back as true.
                        val pinned = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                        val subTitle = parcel.readString()
                        val title = parcel.readString()
                        return NavModelRepeatTransAction(color, id, imageId, info, pinned, subTitle, title)
                }

                override fun newArray(size: Int): Array<NavModelRepeatTransAction?> {
                        return arrayOfNulls(size)
                }
        }

}
