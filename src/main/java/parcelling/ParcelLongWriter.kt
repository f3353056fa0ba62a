package parcelling

import android.os.Parcel

/** Writes a nullable long's presence flag, then the long, as its readers expect them. */
object ParcelLongWriter {
    fun write(parcel: Parcel, flag: Int, value: Long) {
        parcel.writeInt(flag)
        parcel.writeLong(value)
    }
}
