/*
 * Builds the Koin module for the splash screen, registering two factory definitions in the root
 * scope. The SplashInteractor factory resolves a SplashRepository, and the ViewModelSplash factory
 * resolves that interactor plus the developer, root, signature and installer checks. Each
 * definition is wrapped in a FactoryInstanceFactory and saved under an index key of type,
 * qualifier and scope qualifier, so nothing is constructed until a scope asks for it.
 */
package app.splash.di;

import org.koin.core.registry.ScopeRegistry;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import kotlin.Pair;

import androidx.lifecycle.ViewModel;

import app.check.DeveloperCheck;
import app.check.InstallerCheck;
import app.check.RootCheck;
import app.check.SignatureCheck;

import com.prisalin.splash.ui.ViewModelSplash;

import interactor.SplashInteractor;

import org.koin.core.definition.Kind;

import kotlin.Unit;

import repository.SplashRepository;

public abstract class SplashModuleKt {
    /**
     * Built once when the class is initialized; getSplashModule returns that same Module on every
     * call.
     */
    private static final Module splashModule = ModuleKt.module(false, koinModule -> defineSplashModule((Module) koinModule));

    public static final Module getSplashModule() {
        return splashModule;
    }

    private static final Unit defineSplashModule(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Function2 interactorDefinition = (scope, paramsHolder) -> {
            return createSplashInteractor((Scope) scope, (ParametersHolder) paramsHolder);
        };
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        // Factory kind, shared by both definitions, makes each request produce a new instance.
        Kind kind = Kind.Factory;
        // No qualifier and no secondary types, so the bean is found only by the SplashInteractor
        // class itself.
        BeanDefinition interactorBeanDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SplashInteractor.class), null, interactorDefinition, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory interactorFactory = new FactoryInstanceFactory(interactorBeanDefinition);
        // The false argument declines overriding a mapping already saved under the same key.
        module.saveMapping(BeanDefinitionKt.indexKey(interactorFactory.getBeanDefinition().getPrimaryType(), interactorFactory.getBeanDefinition().getQualifier(), interactorFactory.getBeanDefinition().getScopeQualifier()), interactorFactory, false);
        new Pair(module, interactorFactory);
        Function2 viewModelDefinition = new Function2() {
            public ViewModel createViewModel(Scope scope, ParametersHolder paramsHolder) {
                Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
                Intrinsics.checkNotNullParameter(paramsHolder, "it");
                // Dependencies are resolved from the requesting scope when the view model is
                // created, in constructor order; the interactor comes from the factory registered
                // above, so each view model gets its own interactor.
                return new ViewModelSplash((SplashInteractor) scope.get(Reflection.getOrCreateKotlinClass(SplashInteractor.class), null, null), (DeveloperCheck) scope.get(Reflection.getOrCreateKotlinClass(DeveloperCheck.class), null, null), (RootCheck) scope.get(Reflection.getOrCreateKotlinClass(RootCheck.class), null, null), (SignatureCheck) scope.get(Reflection.getOrCreateKotlinClass(SignatureCheck.class), null, null), (InstallerCheck) scope.get(Reflection.getOrCreateKotlinClass(InstallerCheck.class), null, null));
            }

            @Override
            public Object invoke(Object scope, Object paramsHolder) {
                // Bridges the untyped Function2 call to createViewModel by casting both arguments.
                return createViewModel((Scope) scope, (ParametersHolder) paramsHolder);
            }
        };
        BeanDefinition viewModelBeanDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ViewModelSplash.class), null, viewModelDefinition, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory viewModelFactory = new FactoryInstanceFactory(viewModelBeanDefinition);
        module.saveMapping(BeanDefinitionKt.indexKey(viewModelFactory.getBeanDefinition().getPrimaryType(), viewModelFactory.getBeanDefinition().getQualifier(), viewModelFactory.getBeanDefinition().getScopeQualifier()), viewModelFactory, false);
        new Pair(module, viewModelFactory);
        return Unit.INSTANCE;
    }

    private static final SplashInteractor createSplashInteractor(Scope scope, ParametersHolder it) {
        // The check labels name the Kotlin receivers of the factory lambda.
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // A fresh interactor per request, wrapping whatever SplashRepository the scope supplies.
        return new SplashInteractor((SplashRepository) scope.get(Reflection.getOrCreateKotlinClass(SplashRepository.class), null, null));
    }
}
