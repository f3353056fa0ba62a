/*
 * Static reflection helpers. Each forwards one Type query to o_2, passing the receiver through
 * D5.i_2.f first and, for the two non-boolean results, the result through D5.i_2.e.
 */
package app.flow;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeUtilsKt {

  public static final Type getParameterUpperBound2(ParameterizedType parameterizedType, int index) {
    D5.i_2.f(parameterizedType, "<this>");
    // o_2.b takes the index first, the reverse of this method's parameter order.
    Type type = o_2.b(index, parameterizedType);
    D5.i_2.e(type, "getParameterUpperBound(index, this)");
    return type;
  }

  public static final Class getRawClass(Type type) {
    D5.i_2.f(type, "<this>");
    Class cls = o_2.c(type);
    D5.i_2.e(cls, "getRawType(this)");
    return cls;
  }

  public static final boolean isWildcardType(Type type) {
    D5.i_2.f(type, "<this>");
    return o_2.d(type);
  }
}
