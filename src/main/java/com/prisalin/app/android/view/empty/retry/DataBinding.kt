/*
 * Thin adapters that forward an image, a retry callback and four visibility flags to a
 * ViewEmptyRetry, one setter per function.
 */
package com.prisalin.app.android.view.empty.retry

import android.graphics.drawable.Drawable

fun bindImage(retry: ViewEmptyRetry, drawable: Drawable?) {
    retry.setImage(drawable)
}

fun bindOnRetry(retry: ViewEmptyRetry, onRetry: () -> Unit) {
    retry.setOnRetryListener { onRetry() }
}

/**
 * A null flag counts as false, so the part is hidden.
 */
fun bindDescriptionVisibility(retry: ViewEmptyRetry, show: Boolean?) {
    if (show == true) retry.showDescription() else retry.hideDescription()
}

fun bindImageVisibility(retry: ViewEmptyRetry, show: Boolean?) {
    if (show == true) retry.showEmptyStateImage() else retry.hideEmptyStateImage()
}

fun bindRetryButtonVisibility(retry: ViewEmptyRetry, show: Boolean?) {
    if (show == true) retry.showRetryButton() else retry.hideRetryButton()
}

fun bindTitleVisibility(retry: ViewEmptyRetry, show: Boolean?) {
    if (show == true) retry.showTitle() else retry.hideTitle()
}
