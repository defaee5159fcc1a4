package android.databinding;

/**
 * The mapper DataBindingUtil creates: it merges the app's mapper with the ones it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.selmetra.pdiq.DataBinderMapperImpl());
  }
}
