/*
 * Two comparison lambdas over settings rows: the first decides whether two rows are the same
 * entry, and the second decides whether an entry's content is unchanged. Each pairs only rows of
 * the same concrete type, so any mixed pair, or a type not listed, compares as different. Identity
 * uses uid for feature and category rows and cellNumber for the user detail row. Content always
 * falls back to equals.
 */
package com.prisalin.settings.ui

import com.prisalin.mini_domain.model.home.AppFeatureCategoryDomain
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.settings.LogoutItem
import com.prisalin.mini_domain.model.settings.SettingsItem
import com.prisalin.mini_domain.model.user.ResponseUserDetail

val areItemsTheSame: (oldItem: SettingsItem, newItem: SettingsItem) -> Boolean =
    { oldItem, newItem ->
        when {
            oldItem is AppFeatureDomain && newItem is AppFeatureDomain -> {
                oldItem.uid == newItem.uid
            }
            oldItem is AppFeatureCategoryDomain && newItem is AppFeatureCategoryDomain -> {
                oldItem.uid == newItem.uid
            }
            // The user detail row is keyed by cellNumber, so a changed cellNumber reads as one row
            // removed and another inserted, not as an update.
            oldItem is ResponseUserDetail && newItem is ResponseUserDetail -> {
                oldItem.cellNumber == newItem.cellNumber
            }
            oldItem is LogoutItem && newItem is LogoutItem -> {
                // LogoutItem has no key field here, so both its identity and its content rest on
                // equals.
                oldItem == newItem
            }
            else -> false
        }
    }

val areContentsTheSame: (oldItem: SettingsItem, newItem: SettingsItem) -> Boolean =
    { oldItem, newItem ->
        when {
            oldItem is AppFeatureDomain && newItem is AppFeatureDomain -> {
                oldItem == newItem
            }
            oldItem is AppFeatureCategoryDomain && newItem is AppFeatureCategoryDomain -> {
                oldItem == newItem
            }
            oldItem is ResponseUserDetail && newItem is ResponseUserDetail -> {
                oldItem == newItem
            }
            oldItem is LogoutItem && newItem is LogoutItem -> {
                oldItem == newItem
            }
            else -> false
        }
    }
