/*
 * Holds one onboarding page: an image id, a title, content text and an integer order.
 */
package com.prisalin.app.android.domain.model.credit.onboarding

data class OnBoardingPageDomain(
    val imageId: String,
    val title: String,
    val content: String,
    val order: Int
)
