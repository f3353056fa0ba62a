/*
 * Carries a card-to-card payment result: a nested ResultDomain, display fields and an ordered
 * two-level map called activity. writeToParcel writes the result first, then the scalars, then the
 * map. Creator reads the same sequence back, so the field order in both methods must match.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class PaymentCard2CardDomain(
    val result: ResultDomain,
    val status: String,
    val color: Int,
    val imageId: String,
    val title: String,
    val amount: Int,
    val message: String,
    val activity: LinkedHashMap<Int, LinkedHashMap<String, String>>
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            result.writeToParcel(dest, flags)
            writeString(status)
            writeInt(color)
            writeString(imageId)
            writeString(title)
            writeInt(amount)
            writeString(message)
            // The map is flattened as its entry count, then for each entry the Int key, the inner
            // map's size and each inner key and value string. For example, {1: {a: b}} is written
            // as 1, 1, 1, a, b.
            writeInt(activity.size)
            activity.forEach {
                writeInt(it.key)
                writeInt(it.value.size)
                it.value.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<PaymentCard2CardDomain> {
        override fun createFromParcel(source: Parcel): PaymentCard2CardDomain {
            val result = ResultDomain.CREATOR.createFromParcel(source)
            val status = source.readString()!!
            val color = source.readInt()
            val imageId = source.readString()!!
            val title = source.readString()!!
            val amount = source.readInt()
            val message = source.readString()!!
            val activitySize = source.readInt()
            // LinkedHashMap keeps insertion order, so entries come back in the order they were
            // written. The size only sets the initial capacity.
            val activity = LinkedHashMap<Int, LinkedHashMap<String, String>>(activitySize)
            repeat(activitySize) {
                val key = source.readInt()
                val valueSize = source.readInt()
                activity[key] = LinkedHashMap<String, String>(valueSize)
                    .apply {
                        // The index expression is evaluated before the assigned value, so each key
                        // string is read before its value.
                        repeat(valueSize) { this[source.readString()!!] = source.readString()!! }
                    }
            }
            return PaymentCard2CardDomain(
                result,
                status,
                color,
                imageId,
                title,
                amount,
                message,
                activity
            )
        }

        override fun newArray(size: Int): Array<PaymentCard2CardDomain?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentCard2CardDomain> = Creator()
    }
}
