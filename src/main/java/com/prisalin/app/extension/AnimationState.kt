/*
 * Lists the stages an observed view animation reports: started, repeating, ended.
 */
package com.prisalin.app.extension

enum class AnimationState {
    STARTED,
    REPEAT,
    ENDED
}
