/*
 * Builds a Koin module with two root-scope factory definitions: a ConfigsLocalSource backed by
 * ConfigsStorage, and a SplashRepository implemented by RepositoryAppConfigsImpl. Each creator
 * lambda is wrapped in a BeanDefinition and a FactoryInstanceFactory, then registered under a key
 * made from type, qualifier and scope qualifier. Dependencies are resolved only when an instance
 * is requested. ConfigsStorage, AppConfigsApi, ErrorHandler and the ioDispatcher-named
 * CoroutineDispatcher must therefore be defined in modules loaded into the same application.
 */
package app.di3;

import org.koin.core.registry.ScopeRegistry;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;

import kotlin.Pair;

import org.koin.core.module.Module;


import org.koin.dsl.ModuleKt;

import api.AppConfigsApi;

import com.prisalin.remote.ErrorHandler;
import com.prisalin.repository.appconfigs.RepositoryAppConfigsImpl;

import datasource.ConfigsLocalSourceImpl;

import domain.ConfigsLocalSource;
import repository.SplashRepository;

import storage.ConfigsStorage;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineDispatcher;

import org.koin.core.definition.Kind;

import kotlin.Unit;

public abstract class AppConfigsModuleKt {
    /**
     * The module is built once, in the static initializer. The false argument turns createdAtStart
     * off, and no factory here is added to the eager-instance list.
     */
    private static final Module appConfigsModule = ModuleKt.module(false, receiver -> {
        Module module = (Module) receiver;
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Function2 localSourceDefinition = (scope, parameters) -> createConfigsLocalSource((Scope) scope, (ParametersHolder) parameters);
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        Qualifier rootQualifier = companion.getRootScopeQualifier();
        // Kind.Factory makes Koin run the creator on every lookup, so each get returns a new
        // instance. The same kind is reused for the repository.
        Kind kind = Kind.Factory;
        List list = CollectionsKt.emptyList();
        // No qualifier is given, so this is the default ConfigsLocalSource binding in the root
        // scope.
        BeanDefinition localSourceBeanDefinition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(ConfigsLocalSource.class), null, localSourceDefinition, kind, list);
        FactoryInstanceFactory localSourceFactory = new FactoryInstanceFactory(localSourceBeanDefinition);
        // The false flag disallows override, so Koin rejects a second definition with the same
        // type, qualifier and scope key instead of replacing this one.
        module.saveMapping(BeanDefinitionKt.indexKey(localSourceFactory.getBeanDefinition().getPrimaryType(), localSourceFactory.getBeanDefinition().getQualifier(), localSourceFactory.getBeanDefinition().getScopeQualifier()), localSourceFactory, false);
        new Pair(module, localSourceFactory);

        Function2 repositoryDefinition = (scope, parameters) -> createAppConfigsRepository((Scope) scope, (ParametersHolder) parameters);
        list = CollectionsKt.emptyList();
        BeanDefinition repositoryBeanDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SplashRepository.class), null, repositoryDefinition, kind, list);
        FactoryInstanceFactory repositoryFactory = new FactoryInstanceFactory(repositoryBeanDefinition);
        module.saveMapping(BeanDefinitionKt.indexKey(repositoryFactory.getBeanDefinition().getPrimaryType(), repositoryFactory.getBeanDefinition().getQualifier(), repositoryFactory.getBeanDefinition().getScopeQualifier()), repositoryFactory, false);
        new Pair(module, repositoryFactory);
        return Unit.INSTANCE;
    });

    private static final ConfigsLocalSource createConfigsLocalSource(Scope scope, ParametersHolder parameterHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameterHolder, "it");
        // Resolves the unqualified ConfigsStorage from the calling scope. If none is defined, Koin
        // throws at lookup and no local source is built.
        return new ConfigsLocalSourceImpl((ConfigsStorage) scope.get(Reflection.getOrCreateKotlinClass(ConfigsStorage.class), null, null));
    }

    private static final SplashRepository createAppConfigsRepository(Scope scope, ParametersHolder parameterHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameterHolder, "it");
        // This name must match the one the dispatcher was declared with, here the ioDispatcher
        // singleton from the dispatchers module, or the lookup fails.
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("ioDispatcher"), null);
        AppConfigsApi appConfigsApi = (AppConfigsApi) scope.get(Reflection.getOrCreateKotlinClass(AppConfigsApi.class), null, null);
        return new RepositoryAppConfigsImpl(coroutineDispatcher, appConfigsApi, (ErrorHandler) scope.get(Reflection.getOrCreateKotlinClass(ErrorHandler.class), null, null));
    }

    public static final Module getAppConfigsModule() {
        return appConfigsModule;
    }
}
