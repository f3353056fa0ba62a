/*
 * Collects PinWorker tasks and runs them later when execute is called.
 */
package com.prisalin.mini_domain.model

interface PinQueue {
    fun add(work: PinWorker)
    fun addAll(works: List<PinWorker>)
    fun execute()
}
