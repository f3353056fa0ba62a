/*
 * Possible outcomes of a permission request, including denial and policy revocation.
 */
package com.prisalin.app.android.domain.usecase.permission

enum class PermissionState {
    GRANTED,
    DENIED,
    DENIED_NOT_SHOWN,
    REVOKED_BY_POLICY
}
