/*
 * Builds one dependency-injection module, once when the class initializes, and exposes it through
 * getModule. defineModule registers three factory definitions in the root scope: TokenWriter via
 * ServiceFactory, TokenReader via GatewayFactory and ViewModelWebView via ViewModelFactory.
 * Because the kind is Factory, each lookup runs the factory again and returns a new object.
 * TokenStore is not registered here, so another loaded module must provide it before any of these
 * types is requested.
 */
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

public abstract class WebViewModuleKt {
    /**
     * The lambda fills the module while it is built, and false is passed as the first argument to
     * module.
     */
    private static final Module module = ModuleKt.module(false, given -> defineModule((Module) given));

    public static final Module getModule() {
        return module;
    }

    private static final Unit defineModule(Module koinModule) {
        Intrinsics.checkNotNullParameter(koinModule, "$this$module");
        ServiceFactory serviceFactory = new ServiceFactory();
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        Kind kind = Kind.Factory;
        // Definitions carry a null qualifier and an empty list of secondary types, so each one is
        // found only by its exact class in the root scope.
        BeanDefinition writerDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TokenWriter.class), null, serviceFactory, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory writerInstanceFactory = new FactoryInstanceFactory(writerDefinition);
        // The index key combines primary type, qualifier and scope qualifier, and false is passed
        // as the override flag for this mapping.
        koinModule.saveMapping(BeanDefinitionKt.indexKey(writerInstanceFactory.getBeanDefinition().getPrimaryType(), writerInstanceFactory.getBeanDefinition().getQualifier(), writerInstanceFactory.getBeanDefinition().getScopeQualifier()), writerInstanceFactory, false);
        // Each definition is paired with its module right after it is registered, with no extra
        // options.
        new Pair(koinModule, writerInstanceFactory);
        // Dependencies are resolved only when a factory runs, so registering the reader after the
        // writer, or the view model last, imposes no ordering requirement.
        GatewayFactory gatewayFactory = new GatewayFactory();
        BeanDefinition readerDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TokenReader.class), null, gatewayFactory, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory readerInstanceFactory = new FactoryInstanceFactory(readerDefinition);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(readerInstanceFactory.getBeanDefinition().getPrimaryType(), readerInstanceFactory.getBeanDefinition().getQualifier(), readerInstanceFactory.getBeanDefinition().getScopeQualifier()), readerInstanceFactory, false);
        new Pair(koinModule, readerInstanceFactory);
        ViewModelFactory viewModelFactory = new ViewModelFactory();
        BeanDefinition viewModelDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ViewModelWebView.class), null, viewModelFactory, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory viewModelInstanceFactory = new FactoryInstanceFactory(viewModelDefinition);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(viewModelInstanceFactory.getBeanDefinition().getPrimaryType(), viewModelInstanceFactory.getBeanDefinition().getQualifier(), viewModelInstanceFactory.getBeanDefinition().getScopeQualifier()), viewModelInstanceFactory, false);
        new Pair(koinModule, viewModelInstanceFactory);
        return Unit.INSTANCE;
    }
}
