/*
 * Holds the display data for one card entry and serializes it through a Parcel so it can be handed
 * between Android components. writeToParcel writes every field in declaration order, and the
 * Parcel constructor reads them back in that same order, so the two must change together. The
 * nullable long, the nullable lists and the nested BadgeModel each get an int flag first, 0 for
 * null and 1 for present. Lists also write their size before their elements.
 */
package com.prisalin.navigation.model.cardManagement

import android.os.Parcel
import android.os.Parcelable

data class CardsItemView(
    val pinned: Boolean,
    val imageIdPattern: String?,
    val imageId: String?,
    val ownerName: String?,
    val colorRange: List<Int>,
    val prefix: String,
    val alias: String?,
    val expireDate: String?,
    val bankName: String,
    val postfix: String,
    val cardIndex: String,
    val requestDate: Long,
    val pinnedValue: Long?,
    val pan: String?,
    val isLoading: Boolean = false,
    var isItSource: Boolean = false,
    var attachedServiceType:List<Int>? = null,
    var badge:BadgeModel? = null,
    var availableServiceType:List<Int>? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, and any mismatch shifts every
     * later read. The non-null assertions on prefix, bankName, postfix and cardIndex throw if the
     * parcel holds a null string there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ArrayList<Int>().also { list ->
            val size = parcel.readInt()
            // Reads the element count written first, then that many ints, so a count of 0 gives an
            // empty list.
            repeat(size) {
                list.add(parcel.readInt())
            }
        },
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) {
            null
        }else{
            ArrayList<Int>().also { list ->
                val size = parcel.readInt()
                repeat(size){
                    list.add(parcel.readInt())
                }
            }
        },
        if (parcel.readInt() == 0)  {
            null
        }else{
            // The badge's two strings sit inline in this parcel, so BadgeModel reads them starting
            // at the current position.
            BadgeModel.createFromParcel(parcel)
        },
        if (parcel.readInt() == 0) {
            null
        }else{
            ArrayList<Int>().also { list ->
                val size = parcel.readInt()
                repeat(size) {
                    list.add(parcel.readInt())
                }
            }
        }
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (pinned) 1 else 0)
        parcel.writeString(imageIdPattern)
        parcel.writeString(imageId)
        parcel.writeString(ownerName)
        // The count comes before the elements: a colorRange of [5, 9] writes 2, 5, 9, which tells
        // the reader how many ints to take.
        parcel.writeInt(colorRange.count())
        colorRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeString(prefix)
        parcel.writeString(alias)
        parcel.writeString(expireDate)
        parcel.writeString(bankName)
        parcel.writeString(postfix)
        parcel.writeString(cardIndex)
        parcel.writeLong(requestDate)
        // Flag 0 means null and no long follows; flag 1 means a long follows, which matches the
        // reader's check.
        if (pinnedValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(pinnedValue)
        }
        parcel.writeString(pan)
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeInt(if (isItSource) 1 else 0)
        if (attachedServiceType == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(attachedServiceType!!.count())
            attachedServiceType!!.forEach {
                parcel.writeInt(it)
            }
        }
        if (badge == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // Writes the badge's fields inline after the presence flag rather than as a separately
            // wrapped parcelable.
            badge!!.writeToParcel(parcel,flags)
        }
        if (availableServiceType == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(availableServiceType!!.count())
            availableServiceType!!.forEach {
                parcel.writeInt(it)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardsItemView> {
        override fun createFromParcel(parcel: Parcel): CardsItemView {
            return CardsItemView(parcel)
        }

        override fun newArray(size: Int): Array<CardsItemView?> {
            return arrayOfNulls(size)
        }
    }



}
