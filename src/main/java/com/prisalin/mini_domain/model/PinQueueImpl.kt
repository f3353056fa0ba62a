/*
 * Runs queued PinWorker tasks in first-in, first-out order, removing each from a LinkedList as it
 * runs.
 */
package com.prisalin.mini_domain.model

import java.util.LinkedList
import java.util.Queue

class PinQueueImpl : PinQueue {
    private val queue: Queue<PinWorker> = LinkedList()

    override fun add(work: PinWorker) {
        queue.add(work)
    }

    override fun addAll(works: List<PinWorker>) {
        queue.addAll(works)
    }

    override fun execute() {
        // The size is read once, so tasks queued during execute wait for the next call.
        for (i in 0 until queue.size) {
            queue.poll()?.task?.invoke()

        }
    }

}
