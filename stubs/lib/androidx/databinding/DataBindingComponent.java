// Stand-in for androidx.databinding's DataBindingComponent (the runtime is not served here): the
// component handed to data binding classes; the app defines no binding adapters through it.
package androidx.databinding;

public interface DataBindingComponent {
}
