/*
 * Marker interface that settings entries such as the logout item implement.
 */
package com.prisalin.mini_domain.model.settings

interface SettingsItem
