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
     * Built once when the class loads, so getSplashModule returns the same module on every call.
     */
    private static final Module splashModule = ModuleKt.module(false, given0 -> defineSplashModule((Module) given0));

    public static final Module getSplashModule() {
        return splashModule;
    }

    private static final Unit defineSplashModule(Module $this$defineSplashModule) {
        Intrinsics.checkNotNullParameter($this$defineSplashModule, "$this$module");
        // Registered below as a Koin factory, so each request builds a new SplashInteractor and
        // resolves SplashRepository again.
        Function2 interactorDefinition = (scope, paramsHolder) -> {
            return createSplashInteractor((Scope) scope, (ParametersHolder) paramsHolder);
        };
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        Kind kind = Kind.Factory;
        BeanDefinition beanDefinition = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SplashInteractor.class), null, interactorDefinition, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory bind = new FactoryInstanceFactory(beanDefinition);
        $this$defineSplashModule.saveMapping(BeanDefinitionKt.indexKey(bind.getBeanDefinition().getPrimaryType(), bind.getBeanDefinition().getQualifier(), bind.getBeanDefinition().getScopeQualifier()), bind, false);
        new Pair($this$defineSplashModule, bind);
        // Reuses Kind.Factory, so ViewModelSplash is also created fresh each time. Its five
        // dependencies are resolved from the scope at creation. Each one must be defined in a
        // loaded module, or resolution throws.
        Function2 viewModelDefinition = new Function2() {
            public ViewModel createViewModel(Scope scope, ParametersHolder paramsHolder) {
                Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
                Intrinsics.checkNotNullParameter(paramsHolder, "it");
                return new ViewModelSplash((SplashInteractor) scope.get(Reflection.getOrCreateKotlinClass(SplashInteractor.class), null, null), (DeveloperCheck) scope.get(Reflection.getOrCreateKotlinClass(DeveloperCheck.class), null, null), (RootCheck) scope.get(Reflection.getOrCreateKotlinClass(RootCheck.class), null, null), (SignatureCheck) scope.get(Reflection.getOrCreateKotlinClass(SignatureCheck.class), null, null), (InstallerCheck) scope.get(Reflection.getOrCreateKotlinClass(InstallerCheck.class), null, null));
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                return createViewModel((Scope) p1, (ParametersHolder) p2);
            }
        };
        BeanDefinition beanDefinition2 = new BeanDefinition(companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ViewModelSplash.class), null, viewModelDefinition, kind, CollectionsKt.emptyList());
        FactoryInstanceFactory bind2 = new FactoryInstanceFactory(beanDefinition2);
        $this$defineSplashModule.saveMapping(BeanDefinitionKt.indexKey(bind2.getBeanDefinition().getPrimaryType(), bind2.getBeanDefinition().getQualifier(), bind2.getBeanDefinition().getScopeQualifier()), bind2, false);
        new Pair($this$defineSplashModule, bind2);
        return Unit.INSTANCE;
    }

    private static final SplashInteractor createSplashInteractor(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new SplashInteractor((SplashRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(SplashRepository.class), null, null));
    }
}
