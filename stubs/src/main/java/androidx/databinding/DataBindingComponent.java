package androidx.databinding;

/**
 * Stands in for the interface the data-binding compiler generates per app; empty because no
 * binding adapter here is an instance method. Not part of databinding-runtime. It lives in stubs
 * because library mappers compiled there (me.goldze.mvvmhabit.DataBinderMapperImpl) name it too.
 */
public interface DataBindingComponent {
}
