/*
 * Builds a Koin module in plain Java that registers IntentHandler and NavigationResultRepository
 * as root-scope singletons, each made by a static provider function. The module is built once when
 * the class loads, and getModule hands out that same instance, so every load of it shares the two
 * definitions.
 */
package app.core;

import org.koin.core.registry.ScopeRegistry;
import kotlin.Pair;
import org.koin.core.definition.BeanDefinitionKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;

import deeplink.IntentHandler;
import repository.NavigationResultRepository;

import kotlin.collections.CollectionsKt;

import org.koin.core.definition.Kind;

import kotlin.Unit;

/**
 * The app's core singletons that the screens inject: the deep-link reader of the launch intent
 * (the splash) and the results handed between screens (the main activity and the digital sign).
 */
public abstract class CoreModule {
    /**
     * Factory body for IntentHandler. The null checks throw before anything is built if Koin
     * passes no scope or no parameters.
     */
    private static final IntentHandler provideIntentHandler(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new IntentHandler();
    }

    /**
     * Same as provideIntentHandler, for NavigationResultRepository.
     */
    private static final NavigationResultRepository provideNavigationResultRepository(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new NavigationResultRepository();
    }

    private static final Unit defineModule(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        // A SingleInstanceFactory builds the instance on the first request and keeps it. The
        // definition sits in the root scope with no qualifier and no secondary types.
        SingleInstanceFactory intentHandlerFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IntentHandler.class), null, (scope, parameters) -> provideIntentHandler((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        // Indexes the factory under a key made from its type, qualifier and scope. With false,
        // registering the same key a second time throws instead of replacing the first definition.
        module.saveMapping(BeanDefinitionKt.indexKey(intentHandlerFactory.getBeanDefinition().getPrimaryType(), intentHandlerFactory.getBeanDefinition().getQualifier(), intentHandlerFactory.getBeanDefinition().getScopeQualifier()), intentHandlerFactory, false);
        new Pair(module, intentHandlerFactory);
        SingleInstanceFactory resultsFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NavigationResultRepository.class), null, (scope, parameters) -> provideNavigationResultRepository((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(resultsFactory.getBeanDefinition().getPrimaryType(), resultsFactory.getBeanDefinition().getQualifier(), resultsFactory.getBeanDefinition().getScopeQualifier()), resultsFactory, false);
        new Pair(module, resultsFactory);
        return Unit.INSTANCE;
    }

    /**
     * createdAtStart is false, so neither singleton is made when Koin starts; each is made on its
     * first injection.
     */
    private static final Module module = ModuleKt.module(false, koinModule -> defineModule((Module) koinModule));

    public static final Module getModule() {
        return module;
    }
}
