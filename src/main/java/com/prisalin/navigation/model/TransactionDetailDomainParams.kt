/*
 * Flattens a transaction's display data into a Parcel and rebuilds it in the same field order. The
 * fixed fields come first. Two nullable two-level maps follow, then an optional extra-info object
 * and the voucher status. Each nullable part starts with an int flag, and each map level writes
 * its size before its entries. The reader uses that size to know how many pairs to read, so any
 * change to one side must be made to the other.
 */
package com.prisalin.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class TransactionDetailDomainParams(
    val result: ResultParams,
    val color: Int,
    val imageId: String,
    val title: String,
    val amount: Int,
    val message: String,
    val header: String,
    val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>?,
    val activityInfoCopyable: LinkedHashMap<Int, LinkedHashMap<String, NavModelResponseActivityInfoCopyable>>?,
    val extraInfo: VoucherExtraInfoDomainParams?,
    val voucherStatus: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * result has no null flag because the field is non-null and is always written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.result.writeToParcel(dest, flags)
        dest.writeInt(this.color)
        dest.writeString(this.imageId)
        dest.writeString(this.title)
        dest.writeInt(this.amount)
        dest.writeString(this.message)
        dest.writeString(this.header)
        // For example, activityInfo {5: {"a": "b"}} is written as 1, 1, 5, 1, "a", "b": the flag,
        // the outer size, the key, the inner size, then each pair.
        if (this.activityInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.activityInfo.size)
            // LinkedHashMap iteration follows insertion order, so the rebuilt maps come back with
            // their entries in the same order.
            for (entry in this.activityInfo.entries) {
                dest.writeInt(entry.key)
                val value = entry.value
                dest.writeInt(value.size)
                for (item in value.entries) {
                    dest.writeString(item.key)
                    dest.writeString(item.value)
                }
            }
        }
        if (this.activityInfoCopyable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.activityInfoCopyable.size)
            for (entry in this.activityInfoCopyable.entries) {
                dest.writeInt(entry.key)
                val value = entry.value
                dest.writeInt(value.size)
                for (item in value.entries) {
                    dest.writeString(item.key)
                    // Each copyable value writes its own fields straight after its key, with no
                    // null flag, so a null value here would throw instead of being written.
                    item.value.writeToParcel(dest, flags)
                }
            }
        }
        if (this.extraInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.extraInfo.writeToParcel(dest, flags)
        }
        // voucherStatus is written last, so the reader must take it last.
        dest.writeInt(this.voucherStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionDetailDomainParams> = object : Parcelable.Creator<TransactionDetailDomainParams> {
            // Reads nest the same way as the writes. A mismatch in order or count shifts every
            // later read onto the wrong bytes.
            override fun createFromParcel(source: Parcel): TransactionDetailDomainParams {
                val result = ResultParams.CREATOR.createFromParcel(source)
                val color = source.readInt()
                val imageId = source.readString()
                val title = source.readString()
                val amount = source.readInt()
                val message = source.readString()
                val header = source.readString()
                var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null
                if (source.readInt() != 0) {
                    val activityInfoMap: LinkedHashMap<Int, LinkedHashMap<String, String>> =
                        LinkedHashMap<Int, LinkedHashMap<String, String>>()
                    // The range bound is read once when the loop starts, so this readInt takes the
                    // outer size, and the key and inner size are read inside the loop.
                    for (i1 in 0 until source.readInt()) {
                        val activityKey = source.readInt()
                        val activityEntries: LinkedHashMap<String, String> =
                            LinkedHashMap<String, String>()
                        for (i2 in 0 until source.readInt()) {
                            // Indexed assignment evaluates the key before the value, so the two
                            // readString calls take the key and then the value, matching the write
                            // order. A null string here throws through !!.
                            activityEntries[source.readString()!!] = source.readString()!!
                        }
                        activityInfoMap[activityKey] = activityEntries
                    }
                    activityInfo = activityInfoMap
                }
                var activityInfoCopyable: LinkedHashMap<Int, LinkedHashMap<String, NavModelResponseActivityInfoCopyable>>? =
                    null
                if (source.readInt() != 0) {
                    val copyableMap: LinkedHashMap<Int, LinkedHashMap<String, NavModelResponseActivityInfoCopyable>> =
                        LinkedHashMap<Int, LinkedHashMap<String, NavModelResponseActivityInfoCopyable>>()
                    for (i3 in 0 until source.readInt()) {
                        val copyableKey = source.readInt()
                        val copyableEntries: LinkedHashMap<String, NavModelResponseActivityInfoCopyable> =
                            LinkedHashMap<String, NavModelResponseActivityInfoCopyable>()
                        for (i4 in 0 until source.readInt()) {
                            // The key is read first, then the creator consumes that value's fields
                            // from the same position.
                            copyableEntries[source.readString()!!] =
                                NavModelResponseActivityInfoCopyable.CREATOR.createFromParcel(
                                    source
                                )
                        }
                        copyableMap[copyableKey] = copyableEntries
                    }
                    activityInfoCopyable = copyableMap
                }
                // The extra-info flag, its body and voucherStatus are read inside the argument
                // list after both maps, which keeps them last as they were written. A null
                // imageId, title, message or header throws through !!.
                return TransactionDetailDomainParams(
                    result,
                    color,
                    imageId!!,
                    title!!,
                    amount,
                    message!!,
                    header!!,
                    activityInfo,
                    activityInfoCopyable,
                    if (source.readInt() == 0) null else VoucherExtraInfoDomainParams.CREATOR.createFromParcel(
                        source
                    ),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<TransactionDetailDomainParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
