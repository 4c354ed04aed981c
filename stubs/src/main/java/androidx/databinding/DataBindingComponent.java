// Stands in for the data-binding compiler's generated androidx.databinding.DataBindingComponent (an empty
// interface, as no binding adapter of the app is an instance method), which MVVMHabit's DataBinderMapperImpl
// in this module needs to compile.
package androidx.databinding;

public interface DataBindingComponent {
}
