/*
 * Binder mapper for a module that declares no layouts of its own. Its layout map is empty, so both
 * getDataBinder overloads return null for every id, and its only dependency is the base adapters
 * mapper.
 */
package com.prisalin.design_system;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Empty, so get always returns 0 and the tag checks below are never reached.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(0);

  @Override
    public List<DataBinderMapper> collectDependencies() {
        // A single dependency, with the list sized to match.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array still returns null before the map lookup, so views[0] is never
        // read.
        if(views == null || views.length == 0) {
            return null;
        }
          int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

}
