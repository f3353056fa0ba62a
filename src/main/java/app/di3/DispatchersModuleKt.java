/*
 * Builds a Koin module that exposes three CoroutineDispatcher singletons: Dispatchers.IO, Main and
 * Default. They share one primary type, so the names ioDispatcher, mainDispatcher and
 * defaultDispatcher are the only part of each index key that keeps them apart. Consumers must ask
 * for the same name, as the app-configs repository does for ioDispatcher. Each definition follows
 * the same steps: a creator lambda, a Singleton BeanDefinition, a SingleInstanceFactory, a
 * saveMapping call, then an eager-start check.
 */
package app.di3;

import org.koin.core.registry.ScopeRegistry;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;

import kotlin.Pair;

import org.koin.core.instance.SingleInstanceFactory;

import org.koin.core.module.Module;

import org.koin.core.qualifier.Qualifier;

import kotlinx.coroutines.Dispatchers;

import org.koin.dsl.ModuleKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineDispatcher;

import org.koin.core.definition.Kind;

import kotlin.Unit;

public abstract class DispatchersModuleKt {
    /**
     * Passing false turns createdAtStart off for the whole module, so the eager-instance branches
     * below are skipped. Each dispatcher is created on its first lookup.
     */
    private static final Module dispatchersModule = ModuleKt.module(false, receiver -> {
        Module module = (Module) receiver;
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Function2 ioDispatcherDefinition = (scope, parameters) -> createIoDispatcher((Scope) scope, (ParametersHolder) parameters);
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        Qualifier rootQualifier = companion.getRootScopeQualifier();
        // With the Singleton kind, the SingleInstanceFactory keeps the first instance it creates
        // and returns it on every later lookup in this Koin application.
        Kind kind = Kind.Singleton;
        List list = CollectionsKt.emptyList();

        // Dropping or repeating a named qualifier would give two definitions the same key, and the
        // false override flag in saveMapping would then make registration fail.
        BeanDefinition ioDispatcherBeanDefinition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("ioDispatcher"), ioDispatcherDefinition, kind, list);
        SingleInstanceFactory ioDispatcherFactory = new SingleInstanceFactory(ioDispatcherBeanDefinition);
        module.saveMapping(BeanDefinitionKt.indexKey(ioDispatcherFactory.getBeanDefinition().getPrimaryType(), ioDispatcherFactory.getBeanDefinition().getQualifier(), ioDispatcherFactory.getBeanDefinition().getScopeQualifier()), ioDispatcherFactory, false);
        // Only a module created with createdAtStart true queues this factory for creation when
        // Koin starts.
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(ioDispatcherFactory);
        }
        new Pair(module, ioDispatcherFactory);

        Function2 mainDispatcherDefinition = (scope, parameters) -> createMainDispatcher((Scope) scope, (ParametersHolder) parameters);
        list = CollectionsKt.emptyList();

        BeanDefinition mainDispatcherBeanDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("mainDispatcher"), mainDispatcherDefinition, kind, list);
        SingleInstanceFactory mainDispatcherFactory = new SingleInstanceFactory(mainDispatcherBeanDefinition);
        module.saveMapping(BeanDefinitionKt.indexKey(mainDispatcherFactory.getBeanDefinition().getPrimaryType(), mainDispatcherFactory.getBeanDefinition().getQualifier(), mainDispatcherFactory.getBeanDefinition().getScopeQualifier()), mainDispatcherFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(mainDispatcherFactory);
        }
        new Pair(module, mainDispatcherFactory);

        Function2 defaultDispatcherDefinition = (scope, parameters) -> createDefaultDispatcher((Scope) scope, (ParametersHolder) parameters);
        list = CollectionsKt.emptyList();

        BeanDefinition defaultDispatcherBeanDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("defaultDispatcher"), defaultDispatcherDefinition, kind, list);
        SingleInstanceFactory defaultDispatcherFactory = new SingleInstanceFactory(defaultDispatcherBeanDefinition);
        module.saveMapping(BeanDefinitionKt.indexKey(defaultDispatcherFactory.getBeanDefinition().getPrimaryType(), defaultDispatcherFactory.getBeanDefinition().getQualifier(), defaultDispatcherFactory.getBeanDefinition().getScopeQualifier()), defaultDispatcherFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(defaultDispatcherFactory);
        }
        new Pair(module, defaultDispatcherFactory);
        return Unit.INSTANCE;
    });

    /**
     * Returns the shared IO dispatcher from kotlinx.coroutines. Because the definition is a
     * singleton, this runs only once.
     */
    private static final CoroutineDispatcher createIoDispatcher(Scope scope, ParametersHolder parameterHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameterHolder, "it");
        return Dispatchers.getIO();
    }

    /**
     * Dispatchers.getMain() relies on a platform main-thread dispatcher, such as Android's, being
     * present at runtime. Using it without one fails.
     */
    private static final CoroutineDispatcher createMainDispatcher(Scope scope, ParametersHolder parameterHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameterHolder, "it");
        return Dispatchers.getMain();
    }

    /**
     * Returns the default dispatcher for CPU-bound work, bound under defaultDispatcher.
     */
    private static final CoroutineDispatcher createDefaultDispatcher(Scope scope, ParametersHolder parameterHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameterHolder, "it");
        return Dispatchers.getDefault();
    }

    public static final Module getDispatchersModule() {
        return dispatchersModule;
    }
}
