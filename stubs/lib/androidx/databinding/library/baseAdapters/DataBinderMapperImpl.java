// Stand-in for the mapper of androidx.databinding:databinding-adapters (not served here): the app
// uses none of that library's layouts, so it maps nothing.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
