package datasource

import domain.ConfigsLocalSource
import storage.ConfigsStorage

/** The app configs kept on the device, in [storage]. */
class ConfigsLocalSourceImpl(private val storage: ConfigsStorage) : ConfigsLocalSource
