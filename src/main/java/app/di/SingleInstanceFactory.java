/*
 * Keeps one object per bean definition. create runs the check-and-resolve step through
 * SynchronizedRunner.runSynchronized, keyed on this factory, stores the result in instance, and
 * then returns the stored value. resolve returns the stored object once one is set, and otherwise
 * defers to the inherited resolve.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;

import app.definition.BeanDefinition;

import app.concurrent.SynchronizedRunner;

import kotlin.Unit;

public final class SingleInstanceFactory extends BeanInstanceFactory {
    private Object instance;

    public SingleInstanceFactory(BeanDefinition beanDefinition) {
        super(beanDefinition);
        Intrinsics.f(beanDefinition, "beanDefinition");
    }

    /**
     * Throws IllegalStateException when nothing has been stored yet, which includes the case where
     * resolve itself produced null.
     */
    private final Object getInstance() {
        Object obj = this.instance;
        if (obj != null) {
            return obj;
        }
        throw new IllegalStateException("Single instance created couldn't return value");
    }

    /**
     * The runnable body checks instance again, so a call that arrives after another has stored an
     * object keeps that object instead of resolving a new one.
     */
    private static final Unit createInstanceIfAbsent$lambda$0(SingleInstanceFactory this$0, HybridCallbacks context) {
        if (!this$0.isInstanceCreated(context)) {
            this$0.instance = this$0.resolve(context);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object resolve(HybridCallbacks context) {
        Intrinsics.f(context, "context");
        // Before creation, this calls the base resolution and does not store its result, so
        // calling resolve on its own never fills instance.
        if (this.instance == null) {
            return super.resolve(context);
        }
        return getInstance();
    }

    @Override
    public Object create(HybridCallbacks context) {
        Intrinsics.f(context, "context");
        SingleInstanceFactory $this$create = this;
        SynchronizedRunner.instance.runSynchronized(this, () -> createInstanceIfAbsent$lambda$0($this$create, context));
        return getInstance();
    }

    /**
     * The context is ignored, and only the stored field decides the answer.
     */
    public boolean isInstanceCreated(HybridCallbacks context) {
        return this.instance != null;
    }
}
