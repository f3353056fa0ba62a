package com.prisalin.third_party.main

import android.widget.ImageButton
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import base.common.extensions.view.loadImage
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase

/**
 * The third-party service's toolbar (FragmentThirdParty): its title in the service's colours on its
 * background (-1: the toolbar's own), the back icon tinted, and the support call at its end: its icon
 * (the service's image when it names one), its label, its tint and its action.
 */
fun FragmentBase.setupToolbar(
    toolbar: Toolbar,
    title: String,
    @ColorInt titleColor: Int? = null,
    @ColorInt backTintColor: Int? = null,
    @ColorInt bgColor: Int? = -1,
    @DrawableRes helpCallIcon: Int? = null,
    helpCallText: String? = null,
    helpCallImage: String? = null,
    @ColorInt helpCallTintColor: Int? = null,
    helpClick: (() -> Unit)? = null
) {
    setupToolbar(toolbar, title, titleColor, rightActionImageRes = helpCallIcon, onRightActionClick = helpClick)
    bgColor?.takeIf { it != -1 }?.let(toolbar::setBackgroundColor)
    backTintColor?.let { toolbar.findViewById<ImageButton?>(R.id.imageButton_toolbar_button)?.setColorFilter(it) }
    toolbar.findViewById<ImageButton?>(R.id.imageButton_toolbar_other_button)?.apply {
        contentDescription = helpCallText
        helpCallTintColor?.let(::setColorFilter)
        if (!helpCallImage.isNullOrEmpty()) loadImage(helpCallImage)
    }
}
