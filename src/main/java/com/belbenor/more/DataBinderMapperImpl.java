/*
 * Tells the data binding runtime which generated binding class to build for each of this module's
 * 14 layouts. getDataBinder turns the layout id into a local index through layoutIdToIndex. It
 * then checks that the root view's tag equals the expected "layout/<name>_0" string before
 * constructing the binding. getLayoutId does the reverse, mapping a tag to a layout id.
 * convertBrIdToString maps binding variable ids to their names, and collectDependencies lists the
 * mappers of the libraries this module builds on. Every table is static and filled once, when its
 * class initialises.
 */
package com.belbenor.more;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.databinding.MoreActivityAboutBindingImpl;
import com.belbenor.more.databinding.MoreActivityAlicustomerBindingImpl;
import com.belbenor.more.databinding.MoreActivityBuyBindingImpl;
import com.belbenor.more.databinding.MoreActivityBuyResultBindingImpl;
import com.belbenor.more.databinding.MoreActivityCustomerBindingImpl;
import com.belbenor.more.databinding.MoreActivityEditInfoBindingImpl;
import com.belbenor.more.databinding.MoreActivityExchangeBindingImpl;
import com.belbenor.more.databinding.MoreActivityFeedbackBindingImpl;
import com.belbenor.more.databinding.MoreActivitySettingNameBindingImpl;
import com.belbenor.more.databinding.MoreActivityUnregisterBindingImpl;
import com.belbenor.more.databinding.MoreActivityUserBindingImpl;
import com.belbenor.more.databinding.MoreLayoutBuyCountBindingImpl;
import com.belbenor.more.databinding.MoreLayoutBuyVipBindingImpl;
import com.belbenor.more.databinding.MoreViewToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 always means
   * "not one of this module's layouts".
   */
  private final static SparseIntArray layoutIdToIndex;

  static {
    // The capacity of 14 equals the number of entries, so the array never grows. Each index must
    // match a case in the getDataBinder switch.
    layoutIdToIndex = new SparseIntArray(14);
    layoutIdToIndex.put(LayoutIds.moreActivityAbout, 1);
    layoutIdToIndex.put(LayoutIds.moreActivityAlicustomer, 2);
    layoutIdToIndex.put(LayoutIds.moreActivityBuy, 3);
    layoutIdToIndex.put(LayoutIds.moreActivityBuyResult, 4);
    layoutIdToIndex.put(LayoutIds.moreActivityCustomer, 5);
    layoutIdToIndex.put(LayoutIds.moreActivityEditInfo, 6);
    layoutIdToIndex.put(LayoutIds.moreActivityExchange, 7);
    layoutIdToIndex.put(LayoutIds.moreActivityFeedback, 8);
    layoutIdToIndex.put(LayoutIds.moreActivitySettingName, 9);
    layoutIdToIndex.put(LayoutIds.moreActivityUnregister, 10);
    layoutIdToIndex.put(LayoutIds.moreActivityUser, 11);
    layoutIdToIndex.put(LayoutIds.moreLayoutBuyCount, 12);
    layoutIdToIndex.put(LayoutIds.moreLayoutBuyVip, 13);
    layoutIdToIndex.put(LayoutIds.moreViewToolbar, 14);
  }

  /**
   * The list holds three mappers, for the base adapters, the apibase module and the mvvmhabit
   * library, whose layouts this mapper does not cover.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belbenor.apibase.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, LayoutIds.moreActivityBuy yields 3 and reaches case 3. An id from another
    // module yields 0, skips the block and returns null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view inflated from a data binding layout carries its layout tag. A null tag means the
      // view was not inflated that way, so the method throws instead of guessing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag. A known layout with the wrong tag throws
      // IllegalArgumentException rather than returning null, so a mismatch cannot go unnoticed.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/more_activity_about_0".equals(tag)) {
            return new MoreActivityAboutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_about is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/more_activity_alicustomer_0".equals(tag)) {
            return new MoreActivityAlicustomerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_alicustomer is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/more_activity_buy_0".equals(tag)) {
            return new MoreActivityBuyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_buy is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/more_activity_buy_result_0".equals(tag)) {
            return new MoreActivityBuyResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_buy_result is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/more_activity_customer_0".equals(tag)) {
            return new MoreActivityCustomerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_customer is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/more_activity_edit_info_0".equals(tag)) {
            return new MoreActivityEditInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_edit_info is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/more_activity_exchange_0".equals(tag)) {
            return new MoreActivityExchangeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_exchange is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/more_activity_feedback_0".equals(tag)) {
            return new MoreActivityFeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_feedback is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/more_activity_setting_name_0".equals(tag)) {
            return new MoreActivitySettingNameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_setting_name is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/more_activity_unregister_0".equals(tag)) {
            return new MoreActivityUnregisterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_unregister is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/more_activity_user_0".equals(tag)) {
            return new MoreActivityUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_activity_user is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/more_layout_buy_count_0".equals(tag)) {
            return new MoreLayoutBuyCountBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_layout_buy_count is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/more_layout_buy_vip_0".equals(tag)) {
            return new MoreLayoutBuyVipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_layout_buy_vip is invalid. Received: " + tag);
        }
        // This is the last case. An index added to layoutIdToIndex without a matching case here
        // would fall through to the null return.
        case  14: {
          if ("layout/more_view_toolbar_0".equals(tag)) {
            return new MoreViewToolbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_view_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout.
    return null;
  }

  /**
   * This multi-view overload runs the same null-tag check on the first view but never builds a
   * binding. It returns null for every input, although a known layout whose first view has no tag
   * still throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns early, before views[0] could be read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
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
    // A null tag returns 0 straight away; passing null to HashMap.get would only return null and
    // arrive at the same 0.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/more_activity_buy_0" gives LayoutIds.moreActivityBuy, and an unknown
    // tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids missing from the table come back as null, not as an empty string.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Keeping the table in a nested class means it is built only when convertBrIdToString first
   * touches it, by the JVM's class-initialisation rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is the "_all" entry, and ids 1 to 5 name the binding variables. toolBarViewModel and
      // toolbarViewModel differ only in case, so they are separate variables with separate ids.
      sKeys.put(0, "_all");
      sKeys.put(1, "buyCountViewModel");
      sKeys.put(2, "buyVipViewModel");
      sKeys.put(3, "toolBarViewModel");
      sKeys.put(4, "toolbarViewModel");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * Its keys must match, character for character, the tag strings tested in getDataBinder;
   * otherwise getLayoutId and getDataBinder disagree about the same layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/more_activity_about_0", LayoutIds.moreActivityAbout);
      sKeys.put("layout/more_activity_alicustomer_0", LayoutIds.moreActivityAlicustomer);
      sKeys.put("layout/more_activity_buy_0", LayoutIds.moreActivityBuy);
      sKeys.put("layout/more_activity_buy_result_0", LayoutIds.moreActivityBuyResult);
      sKeys.put("layout/more_activity_customer_0", LayoutIds.moreActivityCustomer);
      sKeys.put("layout/more_activity_edit_info_0", LayoutIds.moreActivityEditInfo);
      sKeys.put("layout/more_activity_exchange_0", LayoutIds.moreActivityExchange);
      sKeys.put("layout/more_activity_feedback_0", LayoutIds.moreActivityFeedback);
      sKeys.put("layout/more_activity_setting_name_0", LayoutIds.moreActivitySettingName);
      sKeys.put("layout/more_activity_unregister_0", LayoutIds.moreActivityUnregister);
      sKeys.put("layout/more_activity_user_0", LayoutIds.moreActivityUser);
      sKeys.put("layout/more_layout_buy_count_0", LayoutIds.moreLayoutBuyCount);
      sKeys.put("layout/more_layout_buy_vip_0", LayoutIds.moreLayoutBuyVip);
      sKeys.put("layout/more_view_toolbar_0", LayoutIds.moreViewToolbar);
    }
  }
}
