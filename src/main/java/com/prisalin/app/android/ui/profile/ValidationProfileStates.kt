/*
 * Lists the profile validation outcomes, which so far is only an invalid email.
 */
package com.prisalin.app.android.ui.profile

enum class ValidationProfileStates {
    EMAIL_IS_NOT_VALID
}
