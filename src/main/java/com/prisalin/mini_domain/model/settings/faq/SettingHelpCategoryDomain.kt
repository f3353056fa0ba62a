/*
 * Help category entry holding a name, target URL, title and toolbar flag.
 */
package com.prisalin.mini_domain.model.settings.faq

data class SettingHelpCategoryDomain(
    val name: String,
    val url: String,
    val title: String,
    val showToolbar: Boolean
)
