package app.webview.di;

import app.di.FactoryInstanceFactory;

import com.prisalin.webview.ui.ViewModelWebView;

import core.Unit;

import definition.BeanDefinition;
import definition.DefinitionRegistrar;

import dsl.ModuleDsl;

import kotlin.collections.k_2;

import koin.registry.ScopeRegistry;

import modules.KoinModule;

import options.DefinitionOptions;

import org.koin.core.definition.Kind;

import runtime.Intrinsics;
import runtime.Reflection;

import token.TokenReader;
import token.TokenWriter;

/**
 * Registers three factory definitions in the root scope: TokenWriter, TokenReader and
 * ViewModelWebView. Each has no qualifier, so it is resolved by type alone.
 */
public abstract class WebViewModuleKt {
    /**
     * Built once when the class is initialized. Every getModule call returns this same module
     * instance.
     */
    private static final KoinModule module = ModuleDsl.module$default(false, given -> module$lambda$6((KoinModule) given), 1, null);

    public static final KoinModule getModule() {
        return module;
    }

    private static final Unit module$lambda$6(KoinModule koinModule) {
        Intrinsics.checkNotNullParameter(koinModule, "$this$module");
        ServiceFactory serviceFactory = new ServiceFactory();
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        // Factory kind means every lookup builds a new instance, so nothing here is shared between
        // consumers.
        Kind kind = Kind.Factory;
        BeanDefinition beanDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TokenWriter.class), null, serviceFactory, kind, k_2.j());
        FactoryInstanceFactory factoryInstanceFactory = new FactoryInstanceFactory(beanDefinition);
        koinModule.registerFactory(factoryInstanceFactory);
        // Each definition gets its options applied right after it is registered. Null means no
        // extra options.
        DefinitionOptions.applyOptions(new DefinitionRegistrar(koinModule, factoryInstanceFactory), null);
        GatewayFactory gatewayFactory = new GatewayFactory();
        BeanDefinition beanDefinition3 = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TokenReader.class), null, gatewayFactory, kind, k_2.j());
        FactoryInstanceFactory factoryInstanceFactory2 = new FactoryInstanceFactory(beanDefinition3);
        koinModule.registerFactory(factoryInstanceFactory2);
        DefinitionOptions.applyOptions(new DefinitionRegistrar(koinModule, factoryInstanceFactory2), null);
        // The view model depends on TokenReader and TokenWriter. Both are looked up from the scope
        // when the view model is created.
        ViewModelFactory viewModelFactory = new ViewModelFactory();
        BeanDefinition beanDefinition4 = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ViewModelWebView.class), null, viewModelFactory, kind, k_2.j());
        FactoryInstanceFactory factoryInstanceFactory3 = new FactoryInstanceFactory(beanDefinition4);
        koinModule.registerFactory(factoryInstanceFactory3);
        DefinitionOptions.applyOptions(new DefinitionRegistrar(koinModule, factoryInstanceFactory3), null);
        return Unit.INSTANCE;
    }
}
