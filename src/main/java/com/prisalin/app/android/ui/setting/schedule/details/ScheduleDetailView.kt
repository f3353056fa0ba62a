/*
 * Holds the display data for one schedule's detail screen and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the thirteen fields in a fixed order, and
 * ScheduleDetailCreator reads them back in that same order to rebuild the object. equals,
 * hashCode, toString, copy and the componentN functions work like those of a data class. The only
 * difference is that color is compared, hashed and printed by its contents rather than by array
 * identity.
 */
package com.prisalin.app.android.ui.setting.schedule.details

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.app.android.domain.model.schedule.ScheduleTargetDomain
import java.util.Arrays

class ScheduleDetailView(
        val uid: String,
        val nextRun: String,
        val periodType: String,
        val firstRun: String,
        val targetDomain: ScheduleTargetDomain,
        val amount: String,
        val chargeType: String,
        val chargeTypeTitle: String,
        val imageId: String,
        val color: IntArray,
        val title: String,
        val cellNumber: String,
        val cellNumberTitle: String
) : Parcelable {

    /**
     * Field order here is the wire format. createFromParcel reads positionally, so reordering,
     * adding or removing a write without the matching read change shifts every later field into
     * the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(nextRun)
        parcel.writeString(periodType)
        parcel.writeString(firstRun)
        // The enum goes out as its constant name and comes back through valueOf. Renaming a
        // constant makes older parcels carrying the old name throw IllegalArgumentException on
        // read.
        parcel.writeString(targetDomain.name)
        parcel.writeString(amount)
        parcel.writeString(chargeType)
        parcel.writeString(chargeTypeTitle)
        parcel.writeString(imageId)
        // writeIntArray stores the length before the elements, which is what createIntArray on the
        // read side relies on.
        parcel.writeIntArray(color)
        parcel.writeString(title)
        parcel.writeString(cellNumber)
        parcel.writeString(cellNumberTitle)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property, so two views are equal only when all thirteen match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScheduleDetailView

        if (uid != other.uid) return false
        if (nextRun != other.nextRun) return false
        if (periodType != other.periodType) return false
        if (firstRun != other.firstRun) return false
        if (targetDomain != other.targetDomain) return false
        if (amount != other.amount) return false
        if (chargeType != other.chargeType) return false
        if (chargeTypeTitle != other.chargeTypeTitle) return false
        if (imageId != other.imageId) return false
        // IntArray's own equality is reference identity, so Arrays.equals is needed to treat two
        // arrays with the same elements as equal.
        if (!Arrays.equals(color, other.color)) return false
        if (title != other.title) return false
        if (cellNumber != other.cellNumber) return false
        if (cellNumberTitle != other.cellNumberTitle) return false

        return true
    }

    /**
     * Folds each field in with the usual multiply-by-31 step, in the same field set and order as
     * equals. This keeps equal objects hashing alike, which HashMap and HashSet depend on.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + nextRun.hashCode()
        result = 31 * result + periodType.hashCode()
        result = 31 * result + firstRun.hashCode()
        result = 31 * result + targetDomain.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + chargeType.hashCode()
        result = 31 * result + chargeTypeTitle.hashCode()
        result = 31 * result + imageId.hashCode()
        // Arrays.hashCode hashes the elements, matching the content comparison in equals.
        result = 31 * result + Arrays.hashCode(color)
        result = 31 * result + title.hashCode()
        result = 31 * result + cellNumber.hashCode()
        result = 31 * result + cellNumberTitle.hashCode()
        return result
    }

    /**
     * These operators allow destructuring in constructor order, such as val (uid, nextRun) = view.
     */
    operator fun component1(): String = uid

    operator fun component2(): String = nextRun

    operator fun component3(): String = periodType

    operator fun component4(): String = firstRun

    operator fun component5(): ScheduleTargetDomain = targetDomain

    operator fun component6(): String = amount

    operator fun component7(): String = chargeType

    operator fun component8(): String = chargeTypeTitle

    operator fun component9(): String = imageId

    /**
     * Returns the stored array itself, so writing to it changes this object's color.
     */
    operator fun component10(): IntArray = color

    operator fun component11(): String = title

    operator fun component12(): String = cellNumber

    operator fun component13(): String = cellNumberTitle

    /**
     * Each parameter defaults to the current value. An omitted color therefore shares the same
     * IntArray with the original rather than getting a fresh one.
     */
    fun copy(
            uid: String = this.uid,
            nextRun: String = this.nextRun,
            periodType: String = this.periodType,
            firstRun: String = this.firstRun,
            targetDomain: ScheduleTargetDomain = this.targetDomain,
            amount: String = this.amount,
            chargeType: String = this.chargeType,
            chargeTypeTitle: String = this.chargeTypeTitle,
            imageId: String = this.imageId,
            color: IntArray = this.color,
            title: String = this.title,
            cellNumber: String = this.cellNumber,
            cellNumberTitle: String = this.cellNumberTitle
    ): ScheduleDetailView {
        return ScheduleDetailView(uid, nextRun, periodType, firstRun, targetDomain, amount, chargeType, chargeTypeTitle, imageId, color, title, cellNumber, cellNumberTitle)
    }

    override fun toString(): String {
        // Arrays.toString prints the elements, such as [1, 2], instead of the array's
        // type-and-identity text.
        return "ScheduleDetailView(uid=$uid, nextRun=$nextRun, periodType=$periodType, firstRun=$firstRun, targetDomain=$targetDomain, amount=$amount, chargeType=$chargeType, chargeTypeTitle=$chargeTypeTitle, imageId=$imageId, color=${Arrays.toString(color)}, title=$title, cellNumber=$cellNumber, cellNumberTitle=$cellNumberTitle)"
    }

    class ScheduleDetailCreator : Parcelable.Creator<ScheduleDetailView> {
        /**
         * Reads follow exactly the order of writeToParcel, one field after another.
         */
        override fun createFromParcel(parcel: Parcel): ScheduleDetailView {
            return ScheduleDetailView(
                    uid = parcel.readString(),
                    nextRun = parcel.readString(),
                    periodType = parcel.readString(),
                    firstRun = parcel.readString(),
                    targetDomain = ScheduleTargetDomain.valueOf(parcel.readString()),
                    amount = parcel.readString(),
                    chargeType = parcel.readString(),
                    chargeTypeTitle = parcel.readString(),
                    imageId = parcel.readString(),
                    color = parcel.createIntArray(),
                    title = parcel.readString(),
                    cellNumber = parcel.readString(),
                    cellNumberTitle = parcel.readString()
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparcelling lists. The slots stay null
         * until filled.
         */
        override fun newArray(size: Int): Array<ScheduleDetailView?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleDetailView> = ScheduleDetailCreator()
    }
}
