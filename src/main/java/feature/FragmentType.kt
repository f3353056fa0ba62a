package feature

/** The payment SDK's screen type of a feature, by its code. */
@JvmInline
value class FragmentType(val code: Int)

fun fragmentTypeOf(code: Int) = FragmentType(code)
