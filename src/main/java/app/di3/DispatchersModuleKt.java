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
     * Registers three CoroutineDispatcher singletons of the same type. Only the qualifiers
     * "ioDispatcher", "mainDispatcher" and "defaultDispatcher" tell them apart. Lookups must pass
     * the exact name, as AppConfigsModuleKt does for "ioDispatcher", and renaming one here breaks
     * those lookups.
     */
    private static final Module dispatchersModule = ModuleKt.module(false, receiver -> {
        Module module = (Module) receiver;
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Function2 definitionFunction = (scope, parameters) -> createIoDispatcher((Scope) scope, (ParametersHolder) parameters);
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        Qualifier rootQualifier = companion.getRootScopeQualifier();
        // Koin Singleton kind: each dispatcher is created on first lookup and reused afterwards.
        // All three definitions share this kind and the root qualifier.
        Kind kind = Kind.Singleton;
        List list = CollectionsKt.emptyList();

        BeanDefinition beanDefinition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("ioDispatcher"), definitionFunction, kind, list);
        SingleInstanceFactory singleInstanceFactory = new SingleInstanceFactory(beanDefinition);
        module.saveMapping(BeanDefinitionKt.indexKey(singleInstanceFactory.getBeanDefinition().getPrimaryType(), singleInstanceFactory.getBeanDefinition().getQualifier(), singleInstanceFactory.getBeanDefinition().getScopeQualifier()), singleInstanceFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(singleInstanceFactory);
        }
        new Pair(module, singleInstanceFactory);

        Function2 definitionFunction2 = (scope, parameters) -> createMainDispatcher((Scope) scope, (ParametersHolder) parameters);
        list = CollectionsKt.emptyList();

        BeanDefinition beanDefinition2 = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("mainDispatcher"), definitionFunction2, kind, list);
        SingleInstanceFactory singleInstanceFactory2 = new SingleInstanceFactory(beanDefinition2);
        module.saveMapping(BeanDefinitionKt.indexKey(singleInstanceFactory2.getBeanDefinition().getPrimaryType(), singleInstanceFactory2.getBeanDefinition().getQualifier(), singleInstanceFactory2.getBeanDefinition().getScopeQualifier()), singleInstanceFactory2, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(singleInstanceFactory2);
        }
        new Pair(module, singleInstanceFactory2);

        Function2 definitionFunction3 = (scope, parameters) -> createDefaultDispatcher((Scope) scope, (ParametersHolder) parameters);
        list = CollectionsKt.emptyList();

        BeanDefinition beanDefinition3 = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("defaultDispatcher"), definitionFunction3, kind, list);
        SingleInstanceFactory singleInstanceFactory3 = new SingleInstanceFactory(beanDefinition3);
        module.saveMapping(BeanDefinitionKt.indexKey(singleInstanceFactory3.getBeanDefinition().getPrimaryType(), singleInstanceFactory3.getBeanDefinition().getQualifier(), singleInstanceFactory3.getBeanDefinition().getScopeQualifier()), singleInstanceFactory3, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(singleInstanceFactory3);
        }
        new Pair(module, singleInstanceFactory3);
        return Unit.INSTANCE;
    });

    /**
     * The parameter holder is unused, so callers pass no arguments when resolving any of these
     * dispatchers.
     */
    private static final CoroutineDispatcher createIoDispatcher(Scope scope, ParametersHolder parameterHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameterHolder, "it");
        return Dispatchers.getIO();
    }

    private static final CoroutineDispatcher createMainDispatcher(Scope scope, ParametersHolder parameterHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameterHolder, "it");
        return Dispatchers.getMain();
    }

    private static final CoroutineDispatcher createDefaultDispatcher(Scope scope, ParametersHolder parameterHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameterHolder, "it");
        return Dispatchers.getDefault();
    }

    public static final Module getDispatchersModule() {
        return dispatchersModule;
    }
}
