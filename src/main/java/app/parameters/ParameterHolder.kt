package app.parameters

import app.core.TypeMatcher

class ParameterHolder(
    val values: List<Any?> = mutableListOf(),
    private val useIndexed: Boolean? = null
) {
    private var index = 0

    private fun findFirst(matcher: TypeMatcher): Any? = values.find { matcher.matches(it) }

    private fun findAtIndex(matcher: TypeMatcher): Any? =
        values[index].takeIf { matcher.matches(it) }?.also { advanceIndex() }

    // null: try the value at the current index first, then fall back to a search of all values
    fun resolve(clazz: TypeMatcher): Any? {
        if (values.isEmpty()) return null
        return when (useIndexed) {
            null -> findAtIndex(clazz) ?: findFirst(clazz)
            true -> findAtIndex(clazz)
            false -> findFirst(clazz)
        }
    }

    fun advanceIndex() {
        if (index >= values.lastIndex) return
        ++index
    }

    override fun toString(): String = "DefinitionParameters${values.toList()}"
}
