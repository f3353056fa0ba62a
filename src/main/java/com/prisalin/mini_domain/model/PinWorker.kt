/*
 * Wraps one no-argument action so it can be queued in a PinQueue.
 */
package com.prisalin.mini_domain.model

data class PinWorker(
    val task: () -> Unit
)
