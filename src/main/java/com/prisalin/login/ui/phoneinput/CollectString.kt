/*
 * Suspends while collecting the flow, passing every value to a StringEmitter for the sheet.
 */
package com.prisalin.login.ui.phoneinput

import kotlinx.coroutines.flow.Flow

internal class CollectString(
    private val flow: Flow<Any?>,
    private val sheet: FragmentPhoneInputBottomSheet,
) {
    suspend fun run() {
        flow.collect(StringEmitter(sheet))
    }
}
