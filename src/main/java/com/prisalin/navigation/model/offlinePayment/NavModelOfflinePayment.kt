/*
 * Serializes an offline payment record, including an optional two-level ordered map of details,
 * into a Parcel and rebuilds it through CREATOR. Fields are written and read strictly in
 * declaration order, so writeToParcel and createFromParcel must change together. The details map
 * is encoded as a presence flag followed by counts before each group of entries.
 */
package com.prisalin.navigation.model.offlinePayment

import android.os.Parcel
import android.os.Parcelable

data class NavModelOfflinePayment(
        val trackingCode: String,
        val title: String,
        val imageId: String,
        val amount: Long,
        val userId: String,
        val cellNumber: String,
        val name: String,
        val type: String,
        val ip: String,
        val details: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
        val creationDate: Long,
        val detailsUrl: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelOfflinePayment> {
            override fun createFromParcel(p: Parcel) = NavModelOfflinePayment(
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readLong(),
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    if (p.readInt() == 0) {
                        null
                    } else {
                        // A leading 0 means details was null. Otherwise the next Int is the outer
                        // entry count, and each entry follows as its Int key, its inner size, and
                        // that many key/value string pairs.
                        LinkedHashMap<Int, LinkedHashMap<String, String>>().apply {
                            repeat(p.readInt()) {
                                put(p.readInt(), LinkedHashMap<String, String>().apply {
                                    repeat(p.readInt()) {
                                        put(p.readString()!!, p.readString()!!)
                                    }
                                })
                            }
                        }
                    },
                    p.readLong(),
                    p.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<NavModelOfflinePayment>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(trackingCode)
        dest.writeString(title)
        dest.writeString(imageId)
        dest.writeLong(amount)
        dest.writeString(userId)
        dest.writeString(cellNumber)
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(ip)
        // For example, details {3: {"a": "x"}} is written as 1, 1, 3, 1, "a", "x". LinkedHashMap
        // keeps insertion order, so the rebuilt map iterates the same way.
        if (details == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(details.size)
            details.entries.forEach {
                dest.writeInt(it.key)
                dest.writeInt(it.value.size)
                it.value.entries.forEach {
                    dest.writeString(it.key)
                    dest.writeString(it.value)
                }
            }
        }
        // creationDate follows the variable-length details block, so the reader reaches it only
        // after consuming every map entry.
        dest.writeLong(creationDate)
        dest.writeString(detailsUrl)
    }
}
