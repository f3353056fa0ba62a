package app.webview.di;

import org.koin.core.instance.FactoryInstanceFactory;

import com.prisalin.webview.ui.ViewModelWebView;

import kotlin.Unit;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import kotlin.Pair;

import org.koin.dsl.ModuleKt;

import kotlin.collections.CollectionsKt;

import org.koin.core.registry.ScopeRegistry;

import org.koin.core.module.Module;


import org.koin.core.definition.Kind;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import usecase.TokenReader;
import usecase.TokenWriter;

/**
 * Registers three factory definitions in the root scope: TokenWriter, TokenReader and
 * ViewModelWebView. Each has no qualifier, so it is resolved by type alone.
 */
public abstract class WebViewModuleKt {
    /**
     * Built once when the class is initialized. Every getModule call returns this same module
     * instance.
     */
    private static final Module module = ModuleKt.module(false, given -> module$lambda$6((Module) given));

    public static final Module getModule() {
        return module;
    }

    private static final Unit module$lambda$6(Module koinModule) {
        Intrinsics.checkNotNullParameter(koinModule, "$this$module");
        ServiceFactory serviceFactory = new ServiceFactory();
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        // Factory kind means every lookup builds a new instance, so nothing here is shared between
        // consumers.
        Kind kind = Kind.Factory;
        BeanDefinition beanDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TokenWriter.class), null, serviceFactory, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory factoryInstanceFactory = new FactoryInstanceFactory(beanDefinition);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(factoryInstanceFactory.getBeanDefinition().getPrimaryType(), factoryInstanceFactory.getBeanDefinition().getQualifier(), factoryInstanceFactory.getBeanDefinition().getScopeQualifier()), factoryInstanceFactory, false);
        // Each definition is paired with its module right after it is registered, with no extra
        // options.
        new Pair(koinModule, factoryInstanceFactory);
        GatewayFactory gatewayFactory = new GatewayFactory();
        BeanDefinition beanDefinition3 = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TokenReader.class), null, gatewayFactory, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory factoryInstanceFactory2 = new FactoryInstanceFactory(beanDefinition3);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(factoryInstanceFactory2.getBeanDefinition().getPrimaryType(), factoryInstanceFactory2.getBeanDefinition().getQualifier(), factoryInstanceFactory2.getBeanDefinition().getScopeQualifier()), factoryInstanceFactory2, false);
        new Pair(koinModule, factoryInstanceFactory2);
        // The view model depends on TokenReader and TokenWriter. Both are looked up from the scope
        // when the view model is created.
        ViewModelFactory viewModelFactory = new ViewModelFactory();
        BeanDefinition beanDefinition4 = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ViewModelWebView.class), null, viewModelFactory, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory factoryInstanceFactory3 = new FactoryInstanceFactory(beanDefinition4);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(factoryInstanceFactory3.getBeanDefinition().getPrimaryType(), factoryInstanceFactory3.getBeanDefinition().getQualifier(), factoryInstanceFactory3.getBeanDefinition().getScopeQualifier()), factoryInstanceFactory3, false);
        new Pair(koinModule, factoryInstanceFactory3);
        return Unit.INSTANCE;
    }
}
