/*
 * Two-state user session flag: logged in or logged out.
 */
package com.prisalin.app.android.domain.model.user

enum class UserStatus {
    LoggedIn, LoggedOut
}
