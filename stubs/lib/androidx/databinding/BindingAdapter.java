// Stand-in for androidx.databinding's BindingAdapter annotation (the runtime is not served here):
// marks a static method as the setter of a layout attribute; the ViewDataBinding stand-in calls it for an
// attribute it does not set itself.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindingAdapter {
  String[] value();
  boolean requireAll() default true;
}
