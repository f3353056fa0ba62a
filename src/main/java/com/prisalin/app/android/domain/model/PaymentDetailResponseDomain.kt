/*
 * Carries a payment result's data and parcels it by hand. writeToParcel writes the fields in
 * declaration order, and ParcelCreator.createFromParcel reads them back in the same order. The
 * nested activityInfo map is flattened into counts followed by entries. LinkedHashMap keeps
 * insertion order, so entries come back in the order they were written. Nested
 * ActivityDetailDomain values are handled by their own writeToParcel and CREATOR.
 */
package com.prisalin.app.android.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap
import com.prisalin.navigation.model.bill.ActivityDetailDomain

data class PaymentDetailResponseDomain (
    val status: String,
    val color: Int,
    val imageId: String?,
    val title: String,
    val amount: Int,
    val message: String?,
    val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ActivityDetailDomain>>,
    val autoDirect: Boolean,
    val path: String?,
    val text: String?
    ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetailResponseDomain> = PaymentDetailResponseDomain.ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PaymentDetailResponseDomain> {
        /**
         * status and title are read with !!, so a null string in either slot throws instead of
         * producing a value.
         */
        override fun createFromParcel(parcel: Parcel): PaymentDetailResponseDomain =
                PaymentDetailResponseDomain(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString(),
                        linkedMapOf<Int, LinkedHashMap<String, ActivityDetailDomain>>().also {
                            // The stream holds the outer count, then for each entry an int key, an
                            // inner count and that many string/ActivityDetailDomain pairs. writeToParcel
                            // emits the same sequence.
                            var size = parcel.readInt()
                            // Because size is decremented before the test, the body runs exactly
                            // size times. With size 2 the checks see 1, then 0, then -1, which
                            // stops the loop. A count of 0 reads no entries.
                            loop@while (true) {
                                size--
                                if (size < 0)
                                    break@loop
                                it.put(parcel.readInt(),
                                        linkedMapOf<String, ActivityDetailDomain>().also {
                                            var size_ = parcel.readInt()
                                            // The inner loop uses the same decrement-then-test
                                            // pattern over the inner count. It shadows the outer
                                            // loop@ label, which is safe because each break only
                                            // targets its own loop.
                                            loop@while (true) {
                                                size_--
                                                if (size_ < 0)
                                                    break@loop
                                                // Each value is read through
                                                // ActivityDetailDomain.CREATOR immediately after its
                                                // key. This matches the writeString then
                                                // writeToParcel pair on the write side.
                                                it.put(parcel.readString()!!, ActivityDetailDomain.CREATOR.createFromParcel(parcel))
                                            }
                                        }
                                )
                            }
                        },
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString()
                )

        override fun newArray(size: Int): Array<PaymentDetailResponseDomain?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.status)
        parcel.writeInt(this.color)
        parcel.writeString(this.imageId)
        parcel.writeString(this.title)
        parcel.writeInt(this.amount)
        parcel.writeString(this.message)
        // Each count is written before its entries, so the reader knows how many reads follow. The
        // outer count comes first, then for each key its inner count.
        parcel.writeInt(this.activityInfo.size)
        this.activityInfo.forEach {
            parcel.writeInt(it.key)
            parcel.writeInt(it.value.size)
            it.value.forEach {
                parcel.writeString(it.key)
                it.value.writeToParcel(parcel, 0)
            }
        }
        // The Boolean goes out as an int: 1 for true, 0 for false. The reader treats any nonzero
        // value as true.
        parcel.writeInt(if (this.autoDirect) 1 else 0)
        parcel.writeString(this.path)
        parcel.writeString(this.text)
    }
}
