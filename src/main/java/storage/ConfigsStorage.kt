package storage

/** Where ConfigsLocalSourceImpl keeps the app configs. */
interface ConfigsStorage
