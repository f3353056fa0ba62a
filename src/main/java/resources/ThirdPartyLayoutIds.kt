package resources

import com.prisalin.app.android.R

/** The third-party services' row layouts, as their adapters name them. */
object ThirdPartyLayoutIds {
    val itemUploadImageCategory = R.layout.item_third_party_upload_image_category
}
