package com.prisalin.mini_domain.usecase.cardToCard

/** Holds the card number kinds, which callers name PanDtoDomain.PanTypeEnum. */
class PanDtoDomain {
/**
 * type holds each kind's string code, from "0" to "2".
 */
enum class PanTypeEnum(val type: String){
    UNKNOWN("0"),
    ENCRYPTED("1"),
    INDEX ("2");
    companion object
}
}
