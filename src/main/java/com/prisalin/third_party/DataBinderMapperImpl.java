/*
 * Builds data-binding objects for three third-party layouts. It translates a resource layout id to
 * a local index 1 to 3, verifies the root view's "layout/<name>_0" tag and constructs the matching
 * binding. The second static table maps tags back to layout ids for getLayoutId. Ids outside this
 * module give null or 0, and collectDependencies names three other modules' mappers.
 */
package com.prisalin.third_party;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import thirdpartylayouts.ThirdPartyLayoutIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import thirdpartybindings.BottomSheetThirdPartyUploadImageCategoriesBinding;
import thirdpartybindings.FragmentThirdPartyBinding;
import thirdpartybindings.ItemThirdPartyUploadImageCategoryBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Numbering starts at 1 so that SparseIntArray's default of 0 for a missing key marks a foreign
   * layout.
   */
  private static final int LAYOUT_BOTTOMSHEETTHIRDPARTYUPLOADIMAGECATEGORIES = 1;

  private static final int LAYOUT_FRAGMENTTHIRDPARTY = 2;

  private static final int LAYOUT_ITEMTHIRDPARTYUPLOADIMAGECATEGORY = 3;

  // Maps resource layout ids to this module's local layout indexes
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ThirdPartyLayoutIds.bottom_sheet_third_party_upload_image_categories, LAYOUT_BOTTOMSHEETTHIRDPARTYUPLOADIMAGECATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ThirdPartyLayoutIds.fragment_third_party, LAYOUT_FRAGMENTTHIRDPARTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ThirdPartyLayoutIds.item_third_party_upload_image_category, LAYOUT_ITEMTHIRDPARTYUPLOADIMAGECATEGORY);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_third_party_upload_image_categories_0", ThirdPartyLayoutIds.bottom_sheet_third_party_upload_image_categories);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_third_party_0", ThirdPartyLayoutIds.fragment_third_party);
    INTERNAL_TAG_LOOKUP.put("layout/item_third_party_upload_image_category_0", ThirdPartyLayoutIds.item_third_party_upload_image_category);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layoutId from the toll module is absent here, so localizedLayoutId is 0 and
    // the method falls through to return null without reading the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETTHIRDPARTYUPLOADIMAGECATEGORIES: {
          // A matching layout id with a wrong tag, such as "layout/fragment_third_party_0" under
          // this case, throws rather than building the wrong binding class.
          if ("layout/bottom_sheet_third_party_upload_image_categories_0".equals(tag)) {
            return new BottomSheetThirdPartyUploadImageCategoriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_third_party_upload_image_categories is invalid. Received: " + tag);
        }
        // Example: ThirdPartyLayoutIds.fragment_third_party maps to 2. With tag
        // "layout/fragment_third_party_0" the result is a FragmentThirdPartyBinding.
        case  LAYOUT_FRAGMENTTHIRDPARTY: {
          if ("layout/fragment_third_party_0".equals(tag)) {
            return new FragmentThirdPartyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_third_party is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHIRDPARTYUPLOADIMAGECATEGORY: {
          if ("layout/item_third_party_upload_image_category_0".equals(tag)) {
            return new ItemThirdPartyUploadImageCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_third_party_upload_image_category is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view variant only validates that views[0] has a tag for a known layout; it has no
    // cases and returns null for every array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list per call; capacity 3 equals the three mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    // 0 is returned for an unknown or null tag, because the null from HashMap.get is mapped to 0
    // before unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
