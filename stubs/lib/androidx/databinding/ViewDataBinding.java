// Stand-in for androidx.databinding's ViewDataBinding (the runtime is not served here): the base of
// the generated data binding classes, holding the root view and the lifecycle owner. Binding
// expressions are not compiled: once the lifecycle owner and a variable are set, each LiveData that
// an expression names (variable.property...) is observed, and an expression that is such a name
// alone sets a view's text, visibility (a Boolean shows or hides it) or enabled state, or a RecyclerView's
// list adapter's items, or else hands the value to the sources' binding adapter of that attribute; names joined
// by + set a text. A two-way text (@={name}) also sets the LiveData it
// names as the text is edited; an include's variables (bind:name="@{name}") are handed to its binding.
package androidx.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ViewDataBinding implements ViewBinding {
  // a variable, or a variable's property (@{title}, @{viewModel.name})
  private static final Pattern NAME = Pattern.compile("(?<![\\w.])[A-Za-z_]\\w*(?:\\.[A-Za-z_]\\w*)*");
  private static final Pattern CLICK = Pattern.compile(
      "\\(\\s*\\)\\s*->\\s*([A-Za-z_]\\w*(?:\\.[A-Za-z_]\\w*)+)\\(\\s*((?:[A-Za-z_][\\w.]*|-?\\d+)(?:\\s*,\\s*(?:[A-Za-z_][\\w.]*|-?\\d+))*)?\\s*\\)");
  protected final DataBindingComponent mBindingComponent;
  private final View mRoot;
  private LifecycleOwner mLifecycleOwner;
  private final Map<String, Object> variables = new HashMap<>();
  private final List<Object[]> expressions = new ArrayList<>(); // view, attribute, expression
  private final List<Object[]> observers = new ArrayList<>(); // live data, observer
  private final List<Object[]> includes = new ArrayList<>(); // included binding, its variable, expression

  protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    mBindingComponent = bindingComponent;
    mRoot = root;
  }

  @Override
  public View getRoot() {
    return mRoot;
  }

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    mLifecycleOwner = lifecycleOwner;
    rebind();
  }

  public void executePendingBindings() {
  }

  public void unbind() {
    mLifecycleOwner = null;
    rebind();
  }

  /** A layout's `attribute="@{expression}"` on one of its views (generated). */
  protected final void bindExpression(View view, String attribute, String expression) {
    if (view != null) expressions.add(new Object[] {view, attribute, expression.trim()});
  }

  /** A layout's two-way `attribute="@={name}"` (generated): a text edited sets the LiveData the name stands for. */
  protected final void bindTwoWay(View view, String attribute, String expression) {
    bindExpression(view, attribute, expression);
    if (!"text".equals(attribute) || !(view instanceof TextView)) return;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override public void afterTextChanged(Editable s) {
        setValue(expression.trim(), s.toString());
      }
    });
  }

  /** An include's `bind:variable="@{expression}"` (generated): the included binding gets the value and the owner. */
  protected final void bindInclude(ViewDataBinding binding, String variable, String expression) {
    if (binding != null) includes.add(new Object[] {binding, variable, expression.trim()});
  }

  /** A layout variable set (generated setters). */
  protected final void bindVariable(String name, Object value) {
    variables.put(name, value);
    rebind();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void rebind() {
    for (Object[] o : observers) ((LiveData) o[0]).removeObserver((Observer) o[1]);
    observers.clear();
    for (Object[] i : includes) {
      ViewDataBinding binding = (ViewDataBinding) i[0];
      if (variables.containsKey(((String) i[2]).split("\\.")[0])) binding.variables.put((String) i[1], valueOf((String) i[2]));
      binding.mLifecycleOwner = mLifecycleOwner;
      binding.rebind();
    }
    if (mLifecycleOwner == null) {
      // with no lifecycle owner a plain value is still shown, as data binding shows it; LiveData waits for an owner
      for (Object[] e : expressions) if (!((String) e[2]).contains("->") && !namesLiveData((String) e[2])) apply(e);
      return;
    }
    for (Object[] e : expressions) {
      // a listener (a lambda) runs when its event comes, not when the layout binds
      if (((String) e[2]).contains("->")) {
        Matcher click = CLICK.matcher((String) e[2]);
        if ("onClick".equals(e[1]) && click.matches()) ((View) e[0]).setOnClickListener(v -> call(click.group(1), click.group(2)));
        continue;
      }
      Observer<Object> update = value -> apply(e);
      Matcher m = NAME.matcher((String) e[2]);
      while (m.find()) {
        // a method call in an expression is not a property to observe
        if (((String) e[2]).startsWith("(", m.end())) continue;
        String[] path = m.group().split("\\.");
        if (!variables.containsKey(path[0])) continue;
        Object value = variables.get(path[0]);
        for (int i = 1; i < path.length && value != null; i++) {
          value = property(value, path[i]);
          if (value instanceof LiveData) {
            ((LiveData) value).observe(mLifecycleOwner, update);
            observers.add(new Object[] {value, update});
            value = ((LiveData) value).getValue();
          }
        }
      }
      apply(e);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void apply(Object[] e) {
    String expression = (String) e[2];
    Object value;
    if (expression.contains("+")) {
      // names joined by +: their values' texts one after the other
      StringBuilder text = new StringBuilder();
      for (String part : expression.split("\\s*\\+\\s*")) {
        if (!NAME.matcher(part).matches() || !variables.containsKey(part.split("\\.")[0])) return;
        Object partValue = valueOf(part);
        if (partValue != null) text.append(partValue);
      }
      value = text.toString();
    } else {
      Matcher m = NAME.matcher(expression);
      if (!m.matches() || !variables.containsKey(expression.split("\\.")[0])) return;
      value = valueOf(expression);
    }
    View view = (View) e[0];
    if ("text".equals(e[1]) && view instanceof TextView) {
      String text = value == null ? "" : value.toString();
      // the same text is not set again (an edit's cursor stays; a two-way edit does not come back)
      if (!text.contentEquals(((TextView) view).getText())) ((TextView) view).setText(text);
    } else if ("visibility".equals(e[1]) && value instanceof Integer) {
      view.setVisibility((Integer) value);
    } else if ("visibility".equals(e[1]) && value instanceof Boolean) {
      view.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
    } else if ("enabled".equals(e[1]) && (value == null || value instanceof Boolean)) {
      // a null Boolean is unboxed to false, as data binding's safeUnbox does
      view.setEnabled(Boolean.TRUE.equals(value));
    } else if ("items".equals(e[1]) && view instanceof RecyclerView && (value == null || value instanceof List)
        && ((RecyclerView) view).getAdapter() instanceof ListAdapter) {
      // a list's items go to the list adapter it shows (the `items` binding adapter of the project's list base)
      ((ListAdapter) ((RecyclerView) view).getAdapter()).submitList((List) value);
    } else {
      adapt(view, (String) e[1], value);
    }
  }

  /** Another attribute: the sources' binding adapter (@BindingAdapter) of its name that takes the view and the value. */
  private static void adapt(View view, String attribute, Object value) {
    for (String name : BindingAdapters.CLASSES) {
      Method[] methods;
      try {
        methods = Class.forName(name).getMethods();
      } catch (ClassNotFoundException notBuilt) {
        continue;
      }
      for (Method method : methods) {
        BindingAdapter adapter = method.getAnnotation(BindingAdapter.class);
        if (adapter == null || method.getParameterCount() != 2 || !method.getParameterTypes()[0].isInstance(view)) continue;
        for (String a : adapter.value()) {
          if (!a.substring(a.indexOf(':') + 1).equals(attribute)) continue;
          try {
            method.invoke(null, view, value);
            return;
          } catch (IllegalArgumentException otherType) {
            // another adapter of that name
          } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
          }
        }
      }
    }
  }

  /** Whether an expression names a variable that is unset or a LiveData on its way. */
  private boolean namesLiveData(String expression) {
    Matcher m = NAME.matcher(expression);
    while (m.find()) {
      String[] path = m.group().split("\\.");
      if (!variables.containsKey(path[0])) return true;
      Object value = variables.get(path[0]);
      for (int i = 0; value != null; i++) {
        if (value instanceof LiveData) return true;
        if (i + 1 >= path.length) break;
        value = property(value, path[i + 1]);
      }
    }
    return false;
  }

  /** The value a name (variable.property...) stands for now, LiveData read. */
  private Object valueOf(String name) {
    String[] path = name.split("\\.");
    Object value = variables.get(path[0]);
    for (int i = 1; i < path.length && value != null; i++) {
      value = property(value, path[i]);
      if (value instanceof LiveData) value = ((LiveData<?>) value).getValue();
    }
    return value;
  }

  /** A two-way text edited: the LiveData a name stands for gets the text, as its value's type (a number parsed, none if emptied). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void setValue(String name, String text) {
    String[] path = name.split("\\.");
    if (path.length < 2 || !variables.containsKey(path[0])) return;
    Object owner = variables.get(path[0]);
    for (int i = 1; i < path.length - 1 && owner != null; i++) {
      owner = property(owner, path[i]);
      if (owner instanceof LiveData) owner = ((LiveData<?>) owner).getValue();
    }
    Object live = owner == null ? null : property(owner, path[path.length - 1]);
    if (!(live instanceof MutableLiveData)) return;
    Type type = String.class;
    String cap = Character.toUpperCase(path[path.length - 1].charAt(0)) + path[path.length - 1].substring(1);
    for (Class<?> c = owner.getClass(); c != null && type == String.class; c = c.getSuperclass()) {
      try {
        Type t = c.getDeclaredMethod("get" + cap).getGenericReturnType();
        if (t instanceof ParameterizedType) type = ((ParameterizedType) t).getActualTypeArguments()[0];
        break;
      } catch (NoSuchMethodException ignored) {
        // next class up
      }
    }
    Object value;
    try {
      if (type == Long.class) value = Long.valueOf(text);
      else if (type == Integer.class) value = Integer.valueOf(text);
      else if (type == Double.class) value = Double.valueOf(text);
      else value = text;
    } catch (NumberFormatException notANumber) {
      if (!text.isEmpty()) return; // not a number yet: the value stays
      value = null; // an emptied number field has no value, as a binding's converter gives
    }
    if (!Objects.equals(value, ((MutableLiveData) live).getValue())) ((MutableLiveData) live).setValue(value);
  }

  /** A listener's call, `variable.property...method(name, ...)`: its arguments (variables, their properties) read at the click; a whole number is an Int. */
  private void call(String path, String arguments) {
    String[] names = path.split("\\.");
    Object owner = variables.get(names[0]);
    for (int i = 1; i < names.length - 1 && owner != null; i++) owner = property(owner, names[i]);
    String[] argumentNames = arguments == null ? new String[0] : arguments.trim().split("\\s*,\\s*");
    Object[] values = new Object[argumentNames.length];
    for (int i = 0; i < values.length; i++) values[i] = argumentNames[i].matches("-?\\d+") ? Integer.valueOf(argumentNames[i]) : valueOf(argumentNames[i]);
    for (Class<?> c = owner == null ? null : owner.getClass(); c != null; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        if (!method.getName().equals(names[names.length - 1]) || method.getParameterCount() != values.length) continue;
        try {
          method.setAccessible(true);
          method.invoke(owner, values);
          return;
        } catch (IllegalArgumentException otherTypes) {
          // another method of that name
        } catch (ReflectiveOperationException ex) {
          throw new IllegalStateException(ex);
        }
      }
    }
  }

  /** A Kotlin or Java property's value: its getter (getX, isX), a method x(), or a field x. */
  private static Object property(Object owner, String name) {
    String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (String n : new String[] {"get" + cap, "is" + cap, name}) {
      for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
        try {
          Method method = c.getDeclaredMethod(n);
          method.setAccessible(true);
          return method.invoke(owner);
        } catch (NoSuchMethodException ignored) {
          // next class up
        } catch (ReflectiveOperationException ex) {
          return null;
        }
      }
    }
    for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
      } catch (ReflectiveOperationException ignored) {
        // next class up
      }
    }
    return null;
  }
}
