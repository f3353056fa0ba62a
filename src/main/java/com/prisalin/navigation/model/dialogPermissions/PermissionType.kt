/*
 * Lists the permission kinds that can be passed through navigation and makes each constant
 * Parcelable. A constant is stored as its name and restored with valueOf.
 */
package com.prisalin.navigation.model.dialogPermissions

import android.os.Parcel
import android.os.Parcelable

enum class PermissionType : Parcelable {
    CAMERA, READ_CONTACTS, STORAGE, CALENDER, BARCODE, PROFILE_CAMERA;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the constant's name is written, so renaming a constant changes what valueOf must
        // match.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionType> = object : Parcelable.Creator<PermissionType> {
            override fun createFromParcel(parcel: Parcel): PermissionType {
                // valueOf throws IllegalArgumentException when the string read matches no constant
                // name.
                return PermissionType.valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<PermissionType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
