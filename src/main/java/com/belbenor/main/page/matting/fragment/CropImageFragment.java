/*
 * Shows the crop presets of one category in a horizontal list and reports the preset the user
 * taps. initParam reads the category from the arguments and initData builds the adapter.
 * initViewObservable then watches viewModel.cropItems and only after that asks the view model to
 * load the presets, so the load itself triggers the first redraw. A tap stores the item in the
 * static selectedCrop, posts it on RxBus, where AdjustDimensionViewModel picks it up, and marks
 * only that row as chosen. Hiding the page clears all the chosen flags.
 */
package com.belbenor.main.page.matting.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belbenor.baselib.business.background.bean.CropInfoBean.CropInfo;
import com.belbenor.baselib.impl.CommonUiObservableList;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.adapters.CropImageAdapter;
import com.belbenor.main.databinding.MainFragmentCropImageBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;

public class CropImageFragment extends BaseFragment<MainFragmentCropImageBinding, CropImageViewModel> {

    private Activity mActivity;
    public CropImageAdapter mAdapter;

    /**
     * Because the field is static, all instances share it, so it holds the last preset tapped in
     * any category tab.
     */
    public static CropInfo selectedCrop;

    private String cropType;

    /**
     * The category string is passed under the same key that initParam reads back.
     */
    public static CropImageFragment newInstance(String cropType) {
        CropImageFragment fragment = new CropImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_CROP_TYPE", cropType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Exactly one item ends up flagged: for position 2 in a list of four, only index 2 is true.
     * setNewData then redraws the list.
     */
    private void setPositonChoose(List<CropInfo> cropInfos, int position) {
        for (int i = 0; i < cropInfos.size(); i++) {
            if (i == position) {
                cropInfos.get(position).hadChoose = true;
            } else {
                cropInfos.get(i).hadChoose = false;
            }
        }
        mAdapter.setNewData(cropInfos);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        return LayoutIds.main_fragment_crop_image;
    }

    @Override
    public void initData() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty and is filled once the list-change callback in
        // initViewObservable fires.
        mAdapter = new CropImageAdapter(new ArrayList<CropInfo>(), mActivity);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter theAdapter, View view, int position) {
                List<CropInfo> cropInfos = mAdapter.getData();
                // The crop is stored and passed to RxBus.getDefault().post before the chosen flags are updated.
                selectedCrop = cropInfos.get(position);

                RxBus.getDefault().post(selectedCrop);

                // mAdapter.getData() is the same list that setPositonChoose edits and hands back
                // through setNewData.
                setPositonChoose(cropInfos, position);
            }
        });
        binding.recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void initParam() {
        Bundle bundle = getArguments();
        // Without arguments cropType stays null. initViewObservable() then passes it to loadCropItems, which calls
        // equals on it.
        if (null != bundle) {
            cropType = bundle.getString("IMAGE_CROP_TYPE");
        }
    }

    @Override
    public int initVariableId() {
        return BindingVariables.cropImageViewModel;
    }

    @Override
    public void initViewObservable() {
        // Only items of CropType 1 are touched: the first item is flagged if it is type 1, and
        // every other type-1 item is cleared. In the ratio list all six items are type 1, so the
        // first one starts chosen. Size and pixel items keep the flags they already have.
        viewModel.cropItems.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void onListChanged() {
                List<CropInfo> cropItem = viewModel.cropItems;
                for (int i = 0; i < cropItem.size(); i++) {
                    int itemCropType = cropItem.get(i).getCropType();
                    if (itemCropType == 1) {
                        if (i == 0) {
                            cropItem.get(i).hadChoose = true;
                        } else {
                            cropItem.get(i).hadChoose = false;
                        }

                    }
                }

                // The view model's own list is handed to the adapter, so the adapter and the view
                // model share one list object.
                mAdapter.setNewData(viewModel.cropItems);
            }
        });
        // This runs after the callback is registered, so the addAll in loadCropItems fires
        // onListChanged and fills the adapter.
        viewModel.loadCropItems(cropType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page clears every chosen flag. mAdapter is null until initData() has run, hence the
        // check.
        if (!isVisibleToUser && mAdapter != null && mAdapter.getData() != null) {
            List<CropInfo> cropInfos = mAdapter.getData();
            for (int i = 0; i < cropInfos.size(); i++) {
                cropInfos.get(i).hadChoose = false;
            }
            mAdapter.setNewData(cropInfos);
        }
    }
}
