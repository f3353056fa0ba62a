package domain

/** The app configs kept on the device (AppConfigsModuleKt registers ConfigsLocalSourceImpl). */
interface ConfigsLocalSource
