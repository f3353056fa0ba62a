/*
 * Supplies a Fragment extension that puts the fragment and a binding factory function into a new
 * ViewBindingProperty, after both have been checked for null.
 */
package app.media;

import kotlin.jvm.functions.Function1;
import com.prisalin.common.utils.ViewBindingProperty;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

public abstract class FragmentViewBindingKt {
    public static final ViewBindingProperty viewBinding(Fragment fragment, Function1 viewBindingFactory) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(viewBindingFactory, "viewBindingFactory");
        return new ViewBindingProperty(fragment, viewBindingFactory);
    }
}
