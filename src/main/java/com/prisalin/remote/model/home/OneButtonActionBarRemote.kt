package com.prisalin.remote.model.home

import hf.b_2

/**
 * action defaults to null, so callers must check it before use.
 */
data class OneButtonActionBarRemote(
    @b_2(value = "action")
    var action: ActionButtonRemote? = null
)
