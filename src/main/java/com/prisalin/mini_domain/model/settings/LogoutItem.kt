/*
 * Marker object standing for the logout entry among settings items.
 */
package com.prisalin.mini_domain.model.settings

object LogoutItem : SettingsItem
