/*
 * Turns a Boolean event into a request on the result screen for permission to write to external
 * storage.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.Manifest
import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.FlowCollector

class PermissionCollector(
    private val result: FragmentCreditStepScoringResult,
) : FlowCollector<Event<Boolean>?> {
    override suspend fun emit(value: Event<Boolean>?) {
        val requestPermissions = value?.getContent()
        // A null event, null content or false content all skip the request, and only true triggers
        // it.
        if (requestPermissions == true) {
            // 123 is the permission request code
            result.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                123,
            )
        }
    }
}
