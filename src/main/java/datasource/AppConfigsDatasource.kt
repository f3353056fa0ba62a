package datasource

/** RepositoryAppConfigsImpl reads the app configs straight from the Retrofit service. */
typealias AppConfigsDatasource = api.AppConfigsApi
