package app.splash.di;

import C5.p_2;

import D5.i_2;
import D5.k_2;

import E6.b_2;
import E6.d_2;

import androidx.lifecycle.ViewModel;

import app.check.DeveloperCheck;
import app.check.InstallerCheck;
import app.check.RootCheck;
import app.check.SignatureCheck;

import com.prisalin.splash.ui.ViewModelSplash;

import interactor.SplashInteractor;

import org.koin.core.definition.Kind;

import q5.j_2;

import repository.SplashRepository;

public abstract class SplashModuleKt {
    /**
     * Built once when the class loads, so getSplashModule returns the same module on every call.
     */
    private static final I6.a_2 splashModule = P6.b_2.b(false, given0 -> defineSplashModule((I6.a_2) given0), 1, null);

    public static final I6.a_2 getSplashModule() {
        return splashModule;
    }

    private static final j_2 defineSplashModule(I6.a_2 $this$defineSplashModule) {
        i_2.f($this$defineSplashModule, "$this$module");
        // Registered below as a Koin factory, so each request builds a new SplashInteractor and
        // resolves SplashRepository again.
        p_2 interactorDefinition = (scope, paramsHolder) -> {
            return createSplashInteractor((N6.a_2) scope, (K6.a_2) paramsHolder);
        };
        M6.c_2.a_2 companion = M6.c_2.e;
        Kind kind = Kind.Factory;
        b_2 beanDefinition = new b_2(companion.a(), k_2.b(SplashInteractor.class), null, interactorDefinition, kind, kotlin.collections.k_2.j());
        G6.a_2 bind = new G6.a_2(beanDefinition);
        $this$defineSplashModule.f(bind);
        new d_2($this$defineSplashModule, bind);
        // Reuses Kind.Factory, so ViewModelSplash is also created fresh each time. Its five
        // dependencies are resolved from the scope at creation. Each one must be defined in a
        // loaded module, or resolution throws.
        p_2 viewModelDefinition = new p_2() {
            public ViewModel createViewModel(N6.a_2 scope, K6.a_2 paramsHolder) {
                i_2.f(scope, "$this$viewModel");
                i_2.f(paramsHolder, "it");
                return new ViewModelSplash((SplashInteractor) scope.c(k_2.b(SplashInteractor.class), null, null), (DeveloperCheck) scope.c(k_2.b(DeveloperCheck.class), null, null), (RootCheck) scope.c(k_2.b(RootCheck.class), null, null), (SignatureCheck) scope.c(k_2.b(SignatureCheck.class), null, null), (InstallerCheck) scope.c(k_2.b(InstallerCheck.class), null, null));
            }

            @Override
            public Object n(Object p1, Object p2) {
                return createViewModel((N6.a_2) p1, (K6.a_2) p2);
            }
        };
        b_2 beanDefinition2 = new b_2(companion.a(), k_2.b(ViewModelSplash.class), null, viewModelDefinition, kind, kotlin.collections.k_2.j());
        G6.a_2 bind2 = new G6.a_2(beanDefinition2);
        $this$defineSplashModule.f(bind2);
        J6.a_2.a(new d_2($this$defineSplashModule, bind2), null);
        return j_2.a;
    }

    private static final SplashInteractor createSplashInteractor(N6.a_2 $this$factory, K6.a_2 it) {
        i_2.f($this$factory, "$this$factory");
        i_2.f(it, "it");
        return new SplashInteractor((SplashRepository) $this$factory.c(k_2.b(SplashRepository.class), null, null));
    }
}
