package com.prisalin.app.android.ui.wallet.transfer.confirm

/** The amount screen's argument keys: the destination's name, surname and avatar, and whether back leaves the transfer's graph. */
object Args {
    fun nameKey() = "name"
    fun surnameKey() = "surname"
    fun avatarKey() = "avatar"
    fun popToGraphKey() = "popToGraph"
}
