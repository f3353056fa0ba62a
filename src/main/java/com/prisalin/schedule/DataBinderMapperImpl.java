/*
 * Turns a layout resource id plus its inflated root view into the matching binding object for
 * seven schedule layouts, and turns a root view tag back into a layout id. The static block fills
 * both lookup tables before any method runs. getDataBinder first maps the layout id to a local
 * index, then checks the root view's tag before building a binding. Layouts not listed here yield
 * null or 0, and collectDependencies supplies four other mappers that can resolve them.
 */
package com.prisalin.schedule;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import scheduleresources.LayoutIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import schedulebindings.DialogRemoveReminderBinding;
import schedulebindings.FragmentBottomSheetAddReminderBinding;
import schedulebindings.FragmentScheduleListBinding;
import schedulebindings.FragmentScheduleSettingsDetailBinding;
import schedulebindings.ItemPeriodChipsBinding;
import schedulebindings.ItemScheduleCardBinding;
import schedulebindings.ReminderSettingsCardBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the internal indices used by getDataBinder
  private static final SparseIntArray layoutIds = new SparseIntArray(7);

  // Maps root view tags to layout resource ids, used by getLayoutId
  private static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(7);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 in
    // getDataBinder means "not a layout of this module".
    layoutIds.put(LayoutIds.dialog_remove_reminder, 1);
    layoutIds.put(LayoutIds.fragment_bottom_sheet_add_reminder, 2);
    layoutIds.put(LayoutIds.fragment_schedule_list, 3);
    layoutIds.put(LayoutIds.fragment_schedule_settings_detail, 4);
    layoutIds.put(LayoutIds.item_period_chips, 5);
    layoutIds.put(LayoutIds.item_schedule_card, 6);
    layoutIds.put(LayoutIds.reminder_settings_card, 7);
    // Keys must match the root view's tag exactly, including the "_0" suffix; any other string is
    // absent and getLayoutId returns 0 for it.
    layoutTags.put("layout/dialog_remove_reminder_0", LayoutIds.dialog_remove_reminder);
    layoutTags.put("layout/fragment_bottom_sheet_add_reminder_0", LayoutIds.fragment_bottom_sheet_add_reminder);
    layoutTags.put("layout/fragment_schedule_list_0", LayoutIds.fragment_schedule_list);
    layoutTags.put("layout/fragment_schedule_settings_detail_0", LayoutIds.fragment_schedule_settings_detail);
    layoutTags.put("layout/item_period_chips_0", LayoutIds.item_period_chips);
    layoutTags.put("layout/item_schedule_card_0", LayoutIds.item_schedule_card);
    layoutTags.put("layout/reminder_settings_card_0", LayoutIds.reminder_settings_card);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below, which cover layouts this class does not
    // know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.app.android.view_empty_retry.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, so the method skips to null and leaves that layout to another
    // mapper.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag string: a known layout whose root carries, say,
      // "layout/item_schedule_card_1" throws IllegalArgumentException rather than returning null.
      switch(localizedLayoutId) {
        case 1: {
          if ("layout/dialog_remove_reminder_0".equals(tag)) {
            return new DialogRemoveReminderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remove_reminder is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/fragment_bottom_sheet_add_reminder_0".equals(tag)) {
            return new FragmentBottomSheetAddReminderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_add_reminder is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/fragment_schedule_list_0".equals(tag)) {
            return new FragmentScheduleListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_list is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/fragment_schedule_settings_detail_0".equals(tag)) {
            return new FragmentScheduleSettingsDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule_settings_detail is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/item_period_chips_0".equals(tag)) {
            return new ItemPeriodChipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_period_chips is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/item_schedule_card_0".equals(tag)) {
            return new ItemScheduleCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_schedule_card is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/reminder_settings_card_0".equals(tag)) {
            return new ReminderSettingsCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for reminder_settings_card is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and for a known layout with a tag the method still
    // returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unlisted tag both give 0, the same "not found" value used by layoutIds.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Variable ids are not mapped here; null lets another mapper resolve them.
    return null;
  }
}
