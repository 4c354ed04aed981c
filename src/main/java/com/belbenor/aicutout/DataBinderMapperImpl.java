/*
 * Supplies the app module's data-binding lookups. collectDependencies names five other mappers to
 * consult. This mapper's own tables hold no layouts, so both getDataBinder overloads return null
 * and getLayoutId returns 0 for every tag. Only convertBrIdToString has data: it turns
 * binding-variable ids 0 to 14 into their names through a table built on first use.
 */
package com.belbenor.aicutout;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds fresh mapper instances on every call; the capacity of 5 matches the five entries
    // added below, in this fixed order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belbenor.apibase.DataBinderMapperImpl());
    result.add(new com.belbenor.main.DataBinderMapperImpl());
    result.add(new com.belbenor.more.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    return result;
  }

  /**
   * Stays empty, so get returns the SparseIntArray default of 0 for any layout id and the tag
   * checks below are skipped.
   */
  private static final SparseIntArray viewTagIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int dexTagId = viewTagIds.get(layoutId);
    if (dexTagId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int dexTagId = viewTagIds.get(layoutId);
    if (dexTagId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an absent key: 12 gives "toolbarViewModel", while 15 gives
    // null. Ids 11 and 12 differ only in the letter case of their names.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder whose static block fills the table the first time convertBrIdToString touches
   * it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adjustDimensionViewModel");
      sKeys.put(2, "backgroundViewModel");
      sKeys.put(3, "bottomEditViewModel");
      sKeys.put(4, "buyCountViewModel");
      sKeys.put(5, "buyVipViewModel");
      sKeys.put(6, "defaultViewModel");
      sKeys.put(7, "editBarViewModel");
      sKeys.put(8, "homeTitleViewModel");
      sKeys.put(9, "optimizeViewModel");
      sKeys.put(10, "themeBgViewModel");
      sKeys.put(11, "toolBarViewModel");
      sKeys.put(12, "toolbarViewModel");
      sKeys.put(13, "topBarViewModel");
      sKeys.put(14, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
