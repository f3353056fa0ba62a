/*
 * Describes one step in a tree of steps, where each step may hold child steps of the same type,
 * and passes the whole tree through an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and Creator.createFromParcel reads them back in that same order. Children are written as
 * a count followed by each child's full record, written recursively. Booleans travel as ints. The
 * mutable isOpened and isLoading flags are carried along with the other fields.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class NavModelStepDomain(
    val code: Int,
    val title: String,
    val description: String,
    val status: Int,
    val primary: Boolean,
    val stepType: Int,
    val group: Boolean,
    val child: List<NavModelStepDomain>,
    val stepResult: String,
    val startedDate: Long,
    val completedDate: Long,
    val image: String? = null,
    val active: Boolean,
    val actionText: String,
    val color: Int,
    val stepTag: Int,
    val thumbnail: String,
    val moreInfo: Boolean,
    val moreInfoText: String,
    val moreInfoUrl: String,
    var isOpened: Boolean = false,
    var isLoading: Boolean = false
):Parcelable{
    class Creator : Parcelable.Creator<NavModelStepDomain> {
        /**
         * The read order here must match writeToParcel field by field. Any non-null string that
         * arrives as null throws NullPointerException through !!.
         */
        override fun createFromParcel(parcel: Parcel): NavModelStepDomain {
            return NavModelStepDomain(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() !=0,
                parcel.readInt(),
                parcel.readInt() !=0,
                parcel.readInt().let { size ->
                    ArrayList<NavModelStepDomain>(size).apply {
                        // The count read just before this block sets how many complete child
                        // records follow. For example, a count of 2 means two full nested steps
                        // are read before stepResult.
                        repeat(size) {
                            // Each child is rebuilt through this same Creator, so the reader
                            // recurses once for every level of nesting.
                            add(CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() !=0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() !=0,
                parcel.readInt() !=0
            )
        }

        override fun newArray(size: Int): Array<NavModelStepDomain?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelStepDomain> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        out.writeString(title)
        out.writeString(description)
        out.writeInt(status)
        // Booleans are written as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (primary) 1 else 0)
        out.writeInt(stepType)
        out.writeInt(if (group) 1 else 0)
        // The size must come before the children because the reader uses it to size the list and
        // to know how many records to read. An empty list writes 0 and no child records.
        out.writeInt(child.size)
        child.forEach { it.writeToParcel(out, flags) }
        out.writeString(stepResult)
        out.writeLong(startedDate)
        out.writeLong(completedDate)
        // image is the only nullable string in this type. The reader does not force it non-null,
        // so a null image comes back as null.
        out.writeString(image)
        out.writeInt(if (active) 1 else 0)
        out.writeString(actionText)
        out.writeInt(color)
        out.writeInt(stepTag)
        out.writeString(thumbnail)
        out.writeInt(if (moreInfo) 1 else 0)
        out.writeString(moreInfoText)
        out.writeString(moreInfoUrl)
        // The open and loading flags are written too, so a step rebuilt from the parcel keeps
        // these states.
        out.writeInt(if (isOpened) 1 else 0)
        out.writeInt(if (isLoading) 1 else 0)
    }

}
