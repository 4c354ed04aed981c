/*
 * Shows a vertical list of photo albums passed in through the launching intent, and sends the
 * tapped album on to the photo page. initParam copies the "albumList" extra into a new list and
 * keeps the "pickerBackground" flag and the "cut_tyep" value. initViewModel sets up a toolbar
 * whose back icon finishes the activity, and initViewObservable binds the list to the adapter. A
 * click routes the album and both passed-through values to "/main/photo", then finishes this
 * screen so that going back from the photo page skips it.
 */
package com.belbenor.main.page.photo.album;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.adapters.PhotoAlbumAdapter;
import com.belbenor.main.beans.PhotoAlbumBean;
import com.belbenor.main.databinding.MainActivityPhotoAlbumBinding;
import com.belbenor.main.widget.ToolBarViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

@Route(path = "/main/photoAlbum")
public class PhotoAlbumActivity extends BaseActivity<MainActivityPhotoAlbumBinding, BaseViewModel> {
    /**
     * The activity owns this copy of the incoming albums; the adapter is built over the same list,
     * so adapter click positions index straight into it.
     */
    private List<PhotoAlbumBean> albumList;
    private PhotoAlbumAdapter adapter;
    private ToolBarViewModel toolBarViewModel;
    private int cutType;
    private boolean pickerBackground;

    @Override
    public int initContentView(Bundle bundle) {
        return LayoutIds.main_activity_photo_album;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Allocated before the extras are read, so the list is empty rather than null when the
        // bundle has no "albumList".
        albumList = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        List<PhotoAlbumBean> bundleAlbumList = (List<PhotoAlbumBean>) extras.getSerializable("albumList");
        pickerBackground = extras.getBoolean("pickerBackground", false);
        // The value 10 is used when the caller sends no "cut_tyep"; this screen never reads the
        // value itself and only forwards it on a click.
        cutType = extras.getInt("cut_tyep", 10);
        if (bundleAlbumList != null) {
            albumList.addAll(bundleAlbumList);
        }
    }

    @Override
    public BaseViewModel initViewModel() {
        // The toolbar view model is scoped to this activity and bound to the layout on its own;
        // the plain BaseViewModel from super is still what the page returns as its view model.
        toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.setBackVisible(true);
        toolBarViewModel.setTitle(getResources().getString(StringIds.photo_album_title));
        // The back icon only finishes this screen, which returns to whatever launched it.
        toolBarViewModel.setIconListener(new ToolBarViewModel.IconListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        binding.setToolBarViewModel(toolBarViewModel);
        return super.initViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        adapter = new PhotoAlbumAdapter(LayoutIds.item_photo_album, albumList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The position comes from the adapter, which shares albumList, so the same index
                // picks the clicked album.
                bundle.putSerializable("albumItem", (Serializable) albumList.get(position));
                bundle.putBoolean("pickerBackground",pickerBackground);
                bundle.putInt("cut_tyep",cutType);
                RouterInstance.go("/main/photo", bundle);
                // Finishing after routing takes the album list off the back stack.
                PhotoAlbumActivity.this.finish();
            }
        });
    }


    @Override
    public int initVariableId() {
        return 0;
    }
}
