package androidx.databinding;

/**
 * App-level mapper that DataBindingUtil instantiates by name (the data-binding compiler normally
 * generates it). The app module's mapper brings in the others through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belbenor.aicutout.DataBinderMapperImpl());
    }
}
