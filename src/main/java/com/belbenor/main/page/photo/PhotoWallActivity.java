/*
 * Shows the device's images in a three-column grid and hands the chosen image on. In picker mode
 * it returns the image path to the caller. Otherwise it opens the preview page with a window of at
 * most 300 photos around the tapped one. The album button opens the album page, which can come
 * back through onNewIntent with an "albumItem" that narrows the grid to one folder. The intent
 * extras read in readIntentExtras set the mode, the cut type and the select type, and these are
 * read again for each new intent.
 */
package com.belbenor.main.page.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import ads.slot.logic.BannerAdLogic;
import ads.slot.logic.InteractionAdLogic;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.base.IntegerWrapper;
import com.pelnemex.common.logger.Logger;
import com.belbenor.apibase.http.NetworkUtils;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.impl.CommonUiObservableList;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.adapters.PhotoWallAdapter;
import com.belbenor.main.beans.ImageBean;
import com.belbenor.main.beans.PhotoAlbumBean;
import com.belbenor.main.databinding.MainActivityPhotoWallBinding;
import com.belbenor.main.widget.ToolBarViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.ToastUtils;

@Route(path = "/main/photo")
public class PhotoWallActivity extends BaseActivity<MainActivityPhotoWallBinding, PhotoWallViewModel> {
    /**
     * Used as the log tag for item taps.
     */
    private String tag = "PhotoWallActivity";

    private PhotoWallAdapter adapter;
    private ToolBarViewModel toolBarViewModel;

    private BannerAdLogic bannerAd;
    private InteractionAdLogic interstitialAd;
    private boolean isPickerBackground;
    /**
     * Defaults to 10 when the intent has no "cut_tyep" extra, and is passed on unchanged to the
     * album and preview pages.
     */
    private int cutType = 10;
    private int selectType = 0;

    @Override
    public int initContentView(Bundle bundle) {
        return LayoutIds.main_activity_photo_wall;
    }

    /**
     * The toolbar is set up before super.initViewModel() returns. The album button passes the albums, the
     * picker flag and the cut type. The "cut_tyep" key is spelled as the receiving pages read it.
     */
    @Override
    public PhotoWallViewModel initViewModel() {
        toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.setBackVisible(true);
        toolBarViewModel.setIconListener(new ToolBarViewModel.IconListener() {
            @Override
            public void onClick() {
                PhotoWallActivity.this.finish();
            }
        });
        toolBarViewModel.setRightText(getResources().getString(StringIds.album), new ToolBarViewModel.RightTextListener() {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("albumList", (Serializable) viewModel.getAlbums());
                bundle.putBoolean("pickerBackground", isPickerBackground);
                bundle.putInt("cut_tyep", cutType);
                RouterInstance.go("/main/photoAlbum", bundle);
            }

        });
        binding.setViewModel(toolBarViewModel);
        return super.initViewModel();
    }

    @Override
    public void initParam() {
        super.initParam();
        getResources().getString(StringIds.all_photos);
        // The extras are read here, before initViewObservable, so isPickerBackground and
        // selectType are already set when the click handler and the title view use them.
        readIntentExtras();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The adapter shares viewModel.photos directly, so any change to that list shows in the
        // grid once it is notified.
        adapter = new PhotoWallAdapter(LayoutIds.item_photo_wall, viewModel.photos);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(adapter);
        viewModel.loadPhotos();

        // Any change to the photo list, whether the first load or an album switch, redraws the
        // whole grid.
        viewModel.photos.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void onListChanged() {
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no network the page shows a toast and closes, in both picker and preview
                // mode.
                if(!NetworkUtils.isNetworkAvailable(PhotoWallActivity.this)){
                    ToastUtils.showShort(getString(StringIds.network_unavailable));
                    finish();
                    return;
                }

                if (isPickerBackground) {
                    String imgPath = viewModel.photos.get(position).getImgPath();
                    Logger.d(tag, "List onItemClick path=" + imgPath);

                    Intent intent = new Intent();
                    intent.putExtra("path", imgPath);
                    // Result code 0, with the chosen file path in the "path" extra.
                    setResult(0, intent);
                    finish();
                } else {
                    // The position is wrapped so that getImageWindow can rewrite it to the index
                    // inside the trimmed list sent to the preview page.
                    IntegerWrapper position2 = new IntegerWrapper(position);
                    ObservableArrayList<ImageBean> finalPhotoList = getImageWindow(position2);

                    LogReporter.getInstance().reportEvent("startRemove");

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photoList", finalPhotoList);
                    bundle.putSerializable("position", position2.getValue());
                    bundle.putInt("cut_tyep", cutType);
                    bundle.putInt("select_type", selectType);
                    RouterInstance.go("/main/photoPreview", bundle);
                    finish();
                }
            }
        });

        //操作类型
        if (selectType == 26) {
            binding.titleView.setVisibility(View.GONE);
        } else if (selectType == 27) {
            binding.titleView.setVisibility(View.VISIBLE);
            binding.titleView.setText(StringIds.batch_select_title);
        } else {
            binding.titleView.setVisibility(View.GONE);
        }

        initAds();
    }

    private void initAds() {
        bannerAd = new BannerAdLogic("10002");
        bannerAd.show(this, binding.rootLayout);

        // The banner is always shown. The interstitial is shown only when the user is not logged
        // in or has no paid access.
        if (!UserInfoManager.getInstance().isLogin() || !VipInfoManager.getInstance().hasPaidAccess()) {
            interstitialAd = new InteractionAdLogic("10016");

            interstitialAd.show(this, new InteractionAdLogic.CloseCallback() {
                @Override
                public void onClose() {

                }
            });
        }
    }

    private void readIntentExtras() {
        isPickerBackground = getIntent().getBooleanExtra("pickerBackground", false);
        // Missing extras fall back to false, 10 and 0, so a new intent without them resets these
        // fields to those values.
        cutType = getIntent().getIntExtra("cut_tyep", 10);
        selectType = getIntent().getIntExtra("select_type", 0);
    }

    @Override
    protected void onDestroy() {
        // The ads are destroyed before the base class tears down the activity.
        releaseAds();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so that getIntent and readIntentExtras read this
        // intent's extras.
        setIntent(intent);

        PhotoAlbumBean albumBean = (PhotoAlbumBean) getIntent().getSerializableExtra("albumItem");
        if (albumBean != null) {
            // The folder name becomes both the toolbar title and the key used to look up that
            // folder's photos.
            toolBarViewModel.setTitle(albumBean.getFolderName());
            viewModel.selectAlbum(albumBean.getFolderName());
        }

        readIntentExtras();
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    private void releaseAds() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * With more than 300 photos, it returns up to 300 photos starting half a window before the
     * tapped one, and rewrites the position to the index inside that slice. For example, 1000
     * photos with a tap at 500 gives start 350, photos 350 to 649, and position 150. A tap at 100
     * gives start 0 and position 100. A tap at 950 gives start 800, only 200 photos, and position
     * 150. With 300 or fewer it returns the live photos list and leaves the position unchanged.
     */
    private ObservableArrayList<ImageBean> getImageWindow(IntegerWrapper position) {
        int windowSize = 300;
        int totalSize = viewModel.photos.size();
        if (totalSize > windowSize) {
            int itemIndex = position.getValue();
            int start = itemIndex >= windowSize / 2 ? itemIndex - windowSize / 2 : 0;
            int windowIndex = itemIndex - start;

            ObservableArrayList<ImageBean> finalPhotoList = new ObservableArrayList<>();
            int i = start;
            int end = windowSize + start;
            while (i < totalSize && i < end) {
                finalPhotoList.add(viewModel.photos.get(i));
                i++;
            }

            position.setValue(windowIndex);
            return finalPhotoList;
        } else {
            return viewModel.photos;
        }
    }


}
