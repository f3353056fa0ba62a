/*
 * Resolves data-binding objects for two layouts of this module and lists the binder mappers of the
 * modules it depends on. getDataBinder first turns a layout resource id into a local constant
 * through layoutIdMap. It then switches on that constant and checks the view's tag before building
 * the binding. getLayoutId goes the other way, from a tag string back to a resource id. All lookup
 * state is static and filled once when the class loads.
 */
package com.prisalin.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import pr.BR;

import sr.TestBinding;
import sr.TransactionInfoAdapter;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * means the layout is not handled here.
     */
    private static final int LAYOUT_FRAGMENTMAIN = 1;

  private static final int LAYOUT_TEST = 2;

    private static final SparseIntArray layoutIdMap = new SparseIntArray(2);

    static {
        layoutIdMap.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
        layoutIdMap.put(R.layout.test, LAYOUT_TEST);
    }

  @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.prisalin.app.android.view_empty_retry.DataBinderMapperImpl());
        result.add(new com.prisalin.design_system.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // Example: R.layout.test gives 2 and selects LAYOUT_TEST, and a view tagged layout/test_0
        // then yields a TestBinding. Any other id gives 0 and goes straight to return null without
        // reading the tag.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTMAIN: {
                    // equals is called on the literal, so a tag that is not a String, or has
                    // different text, falls through to the throw rather than returning null.
                    if ("layout/fragment_main_0".equals(tag)) {
                        return new TransactionInfoAdapter(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                }
                case  LAYOUT_TEST: {
                    if ("layout/test_0".equals(tag)) {
                        return new TestBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for test is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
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
        // Apart from the tag check, this overload returns null for every input, including the two
        // mapped layouts.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_main_0".equals(tag)) {
            return R.layout.fragment_main;
        }
        if ("layout/test_0".equals(tag)) {
            return R.layout.test;
        }
        // Unknown or null tags give 0, the same miss value the layout map uses.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id, so no variable name is resolved by this mapper.
        return null;
    }

}
