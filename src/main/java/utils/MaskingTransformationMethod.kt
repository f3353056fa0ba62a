package utils

import android.text.method.PasswordTransformationMethod

/** Masks a field's characters as a password field does; set again after the field's input type, which replaces it. */
class MaskingTransformationMethod : PasswordTransformationMethod()
