/*
 * Marks each PIN slot as unset, showing an error, or holding a digit.
 */
package com.prisalin.app.pin

enum class PinEnum {
    NOT_SET,
    ERROR,
    NUMBER;

    companion object
}
