package base

/** A list adapter whose rows are replaced by [setItems] (the list binding adapter's data). */
interface AdapterBase<T> {
    fun setItems(items: List<T>)
}
