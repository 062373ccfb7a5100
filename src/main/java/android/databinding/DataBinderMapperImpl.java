package android.databinding;

/**
 * The app's data-binding mapper, which DataBindingUtil loads by this name (the data-binding compiler
 * writes it in a Gradle build): the mappers of the app's modules merged.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velverio.market.DataBinderMapperImpl());
  }
}
