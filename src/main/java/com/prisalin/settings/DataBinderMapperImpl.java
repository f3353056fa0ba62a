/*
 * Lets Android data binding find the generated binding class for each layout that belongs to this
 * settings module. A static block fills one table from layout resource id to a small local index
 * and another from the root view's tag string back to the layout id. getDataBinder turns a layout
 * id into its index, checks that the inflated view carries the matching tag and builds the
 * binding. It returns null for layouts it does not own, so other mappers, such as those listed by
 * collectDependencies, can be asked. getLayoutId answers the reverse question from a tag.
 */
package com.prisalin.settings;

import settingslayout.SettingsLayoutIds;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import settingsbinding.BottomSheetSettingHelpBinding;
import settingsbinding.DialogLogoutBinding;
import settingsbinding.DialogOtpBinding;
import settingsbinding.FragmentCheckUpdateBinding;
import settingsbinding.FragmentSettingsBinding;
import settingsbinding.ItemSettingHelpCategoryBinding;
import settingsbinding.ItemSettingsAppFeatureBinding;
import settingsbinding.ItemSettingsCategoryBinding;
import settingsbinding.ItemSettingsLogoutBinding;
import settingsbinding.ItemSettingsProfileBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * to mean the layout id is not one of this module's.
   */
  private static final int LAYOUT_BOTTOMSHEETSETTINGHELP = 1;

  private static final int LAYOUT_DIALOGLOGOUT = 2;

  private static final int LAYOUT_DIALOGOTP = 3;

  private static final int LAYOUT_FRAGMENTCHECKUPDATE = 4;

  private static final int LAYOUT_FRAGMENTSETTINGS = 5;

  private static final int LAYOUT_ITEMSETTINGHELPCATEGORY = 6;

  private static final int LAYOUT_ITEMSETTINGSAPPFEATURE = 7;

  private static final int LAYOUT_ITEMSETTINGSCATEGORY = 8;

  private static final int LAYOUT_ITEMSETTINGSLOGOUT = 9;

  private static final int LAYOUT_ITEMSETTINGSPROFILE = 10;

  /**
   * Sized for the ten layouts put in the static block. Adding a layout needs a new index constant,
   * an entry here, an entry in LAYOUT_ID_BY_TAG and a case in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  /**
   * Keys are the same tag strings the single-view switch compares against, so the two must stay
   * identical for a layout to go from tag to id to binding.
   */
  private static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<String, Integer>(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.BOTTOM_SHEET_SETTING_HELP, LAYOUT_BOTTOMSHEETSETTINGHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.DIALOG_LOGOUT, LAYOUT_DIALOGLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.DIALOG_OTP, LAYOUT_DIALOGOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.FRAGMENT_CHECK_UPDATE, LAYOUT_FRAGMENTCHECKUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.FRAGMENT_SETTINGS, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.ITEM_SETTING_HELP_CATEGORY, LAYOUT_ITEMSETTINGHELPCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.ITEM_SETTINGS_APP_FEATURE, LAYOUT_ITEMSETTINGSAPPFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.ITEM_SETTINGS_CATEGORY, LAYOUT_ITEMSETTINGSCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.ITEM_SETTINGS_LOGOUT, LAYOUT_ITEMSETTINGSLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SettingsLayoutIds.ITEM_SETTINGS_PROFILE, LAYOUT_ITEMSETTINGSPROFILE);
    LAYOUT_ID_BY_TAG.put("layout/bottom_sheet_setting_help_0", SettingsLayoutIds.BOTTOM_SHEET_SETTING_HELP);
    LAYOUT_ID_BY_TAG.put("layout/dialog_logout_0", SettingsLayoutIds.DIALOG_LOGOUT);
    LAYOUT_ID_BY_TAG.put("layout/dialog_otp_0", SettingsLayoutIds.DIALOG_OTP);
    LAYOUT_ID_BY_TAG.put("layout/fragment_check_update_0", SettingsLayoutIds.FRAGMENT_CHECK_UPDATE);
    LAYOUT_ID_BY_TAG.put("layout/fragment_settings_0", SettingsLayoutIds.FRAGMENT_SETTINGS);
    LAYOUT_ID_BY_TAG.put("layout/item_setting_help_category_0", SettingsLayoutIds.ITEM_SETTING_HELP_CATEGORY);
    LAYOUT_ID_BY_TAG.put("layout/item_settings_app_feature_0", SettingsLayoutIds.ITEM_SETTINGS_APP_FEATURE);
    LAYOUT_ID_BY_TAG.put("layout/item_settings_category_0", SettingsLayoutIds.ITEM_SETTINGS_CATEGORY);
    LAYOUT_ID_BY_TAG.put("layout/item_settings_logout_0", SettingsLayoutIds.ITEM_SETTINGS_LOGOUT);
    LAYOUT_ID_BY_TAG.put("layout/item_settings_profile_0", SettingsLayoutIds.ITEM_SETTINGS_PROFILE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout id not put in the static block yields 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be this module's, so views of other modules'
      // layouts are not inspected here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag throws a plain RuntimeException, unlike the IllegalArgumentException used
        // for a tag that is present but wrong.
        throw new RuntimeException("view must have a tag");
      }
      // For example, the FRAGMENT_SETTINGS id maps to index 5, and that case checks for the tag
      // layout/fragment_settings_0 and returns a FragmentSettingsBinding. Every case either
      // returns or throws, so none falls through.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETSETTINGHELP: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String with
          // any other text, fails the check and reaches the throw.
          if ("layout/bottom_sheet_setting_help_0".equals(tag)) {
            return new BottomSheetSettingHelpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_setting_help is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGOUT: {
          if ("layout/dialog_logout_0".equals(tag)) {
            return new DialogLogoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_logout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOTP: {
          if ("layout/dialog_otp_0".equals(tag)) {
            return new DialogOtpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKUPDATE: {
          if ("layout/fragment_check_update_0".equals(tag)) {
            return new FragmentCheckUpdateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGHELPCATEGORY: {
          if ("layout/item_setting_help_category_0".equals(tag)) {
            return new ItemSettingHelpCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting_help_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGSAPPFEATURE: {
          if ("layout/item_settings_app_feature_0".equals(tag)) {
            return new ItemSettingsAppFeatureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_settings_app_feature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGSCATEGORY: {
          if ("layout/item_settings_category_0".equals(tag)) {
            return new ItemSettingsCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_settings_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGSLOGOUT: {
          if ("layout/item_settings_logout_0".equals(tag)) {
            return new ItemSettingsLogoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_settings_logout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGSPROFILE: {
          if ("layout/item_settings_profile_0".equals(tag)) {
            return new ItemSettingsProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_settings_profile is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id maps to no index, meaning the layout belongs to another mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this module has a case for the multi-view form, so a known id with a tagged
      // first view still ends at return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag, without reaching the map.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = LAYOUT_ID_BY_TAG.get(tag);
    // For example, layout/dialog_otp_0 returns the DIALOG_OTP id, while layout/dialog_otp_1 is
    // absent and returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding variable names are listed in this mapper, so null leaves the id to the others.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added. Each call builds fresh mapper instances
    // and a new list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.app.android.view_empty_retry.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    return result;
  }
}
