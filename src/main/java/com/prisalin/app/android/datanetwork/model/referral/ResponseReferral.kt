/*
 * Gson model for a referral reply: the shared result plus an image id, a link and content texts.
 */
package com.prisalin.app.android.datanetwork.model.referral

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Each field defaults to null when its JSON key is absent.
 */
data class ResponseReferral(
	@SerializedName("result") var result: Result? = null,
	@SerializedName("imageId") var imageId: String? = null,
	@SerializedName("url") var url: String? = null,
	@SerializedName("content") var content: String? = null,
	@SerializedName("topContent") var topContent: String? = null,
	@SerializedName("bottomContent") var bottomContent: String? = null,
)
