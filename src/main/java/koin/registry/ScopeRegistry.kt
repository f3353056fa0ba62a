/*
 * Keeps a set of known scope ids and a map of created scopes for one Koin instance, starting with
 * a root scope that exists from construction. Loading modules only adds their scope ids to the
 * set, where duplicates collapse, and no Scope objects are created for them.
 */
package koin.registry

import koin.core.Koin
import koin.module.KoinModule
import koin.platform.PlatformTools
import koin.qualifier.Qualifier
import koin.qualifier.qualifierOf
import koin.scope.Scope

class ScopeRegistry(private val _koin: Koin) {

    private val scopeIds = PlatformTools.newSet<String>()
    private val scopes: MutableMap<String, Scope> = PlatformTools.newMap()

    private val rootScope = Scope(
        rootQualifier,
        "_root_",
        true,
        _koin
    )

    /**
     * This block must come after rootScope is declared, because Kotlin runs property initializers
     * and init blocks in declaration order.
     */
    init {
        scopeIds += rootScope.id
        scopes[rootScope.key] = rootScope
    }

    fun getRootScope(): Scope {
        return rootScope
    }

    fun loadModules(modules: Set<KoinModule>) {
        modules.forEach { module -> registerModule(module) }
    }

    private fun registerModule(module: KoinModule) {
        scopeIds += module.scopeIds
    }

    companion object {
        private val rootQualifier: Qualifier = qualifierOf("_root_")
        fun getRootQualifier() = rootQualifier
    }
}
