/*
 * Because the mapper is added in the package-private constructor, every instance of this class
 * already has the nu.bi.binuvpn mapper merged in.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads. A Gradle build generates it; it joins the app's own
 * mapper, which in turn brings the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new nu.bi.binuvpn.DataBinderMapperImpl());
    }
}
