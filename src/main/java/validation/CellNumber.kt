package validation

/** A mobile number: eleven digits starting with 09. */
fun String.isValidCellNumber(): Boolean = length == 11 && startsWith("09") && all { it.isDigit() }
