package app.media;

import app.callback.StringCallback;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

public abstract class FragmentViewBindingKt {
    /**
     * Each call builds a new property tied to this fragment and factory; neither may be null.
     */
    public static final FragmentViewBindingProperty viewBinding(Fragment fragment, StringCallback viewBindingFactory) {
        Intrinsics.f(fragment, "<this>");
        Intrinsics.f(viewBindingFactory, "viewBindingFactory");
        return new FragmentViewBindingProperty(fragment, viewBindingFactory);
    }
}
