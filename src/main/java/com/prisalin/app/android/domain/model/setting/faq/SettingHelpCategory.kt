/*
 * Describes one help category by name, page URL and title, and says whether a toolbar shows.
 */
package com.prisalin.app.android.domain.model.setting.faq

data class SettingHelpCategory(
    val name: String,
    val url: String,
    val title: String,
    val showToolbar: Boolean,
)
