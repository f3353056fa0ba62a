/*
 * Each create call goes straight to the inherited resolve with the given context, and no result is
 * kept, so nothing is shared between calls.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;

import app.definition.BeanDefinition;

public final class FactoryInstanceFactory extends BeanInstanceFactory {
    public FactoryInstanceFactory(BeanDefinition beanDefinition) {
        super(beanDefinition);
        Intrinsics.f(beanDefinition, "beanDefinition");
    }

    @Override
    public Object create(HybridCallbacks context) {
        Intrinsics.f(context, "context");
        return resolve(context);
    }
}
