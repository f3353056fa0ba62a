package com.prisalin.common.extensions

import colors.ColorConverter

/** A colour given as hex text ("#RRGGBB" or "RRGGBB", as the server sends it), as a colour int. */
fun String.parseColor(): Int = ColorConverter.parseColor(this)
