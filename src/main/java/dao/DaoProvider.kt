package dao

/** The second DAO type AppDatabase_Impl names for its type converters; it declares no queries. */
interface DaoProvider

class DaoProviderImpl {
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
