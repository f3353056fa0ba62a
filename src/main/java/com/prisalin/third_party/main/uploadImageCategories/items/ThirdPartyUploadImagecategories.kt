/*
 * The two upload sources offered in the sheet: gallery and camera.
 */
package com.prisalin.third_party.main.uploadImageCategories.items

enum class ThirdPartyUploadImagecategories {
    GALLERY,
    CAMERA
}
