/*
 * Lists lifecycle stages with integer codes 0 to 4, in callback order.
 */
package com.prisalin.ui.utils

enum class LifecycleEvent(val code: Int) {
    ON_START(0),
    ON_RESUME(1),
    ON_PAUSE(2),
    ON_STOP(3),
    ON_DESTROY(4),
    ;

    companion object
}
