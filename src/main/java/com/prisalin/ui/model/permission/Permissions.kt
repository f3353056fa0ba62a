package com.prisalin.ui.model.permission

/** What a permission request is for; the permission dialogs show their texts by it. */
enum class Permissions {
    BARCODE,
    CAMERA,
    READ_CONTACTS,
    STORAGE,
    PROFILE_CAMERA,
    LOCATION,
    CALENDER,
}
