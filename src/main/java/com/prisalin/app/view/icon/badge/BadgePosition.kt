/*
 * Which side of the icon view shows its badge image.
 */
package com.prisalin.app.view.icon.badge

enum class BadgePosition {
    START, END
}
