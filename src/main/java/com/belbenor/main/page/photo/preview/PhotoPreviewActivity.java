/*
 * Opens the smart-matting screen for one photo and also shows the whole list as a horizontally
 * paged preview. initParam reads the photo list, starting position, "cut_tyep" and "select_type"
 * from the extras. initViewModel routes at once to "/main/matting_v2" with the photo at that
 * position, so it depends on initParam having set those fields. initViewObservable then builds a
 * horizontal RecyclerView that snaps one item at a time and keeps position in step with the
 * visible page. Each onStart asks VipService to reload VIP data for the current user, if there is
 * one.
 */
package com.belbenor.main.page.photo.preview;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.api.VipService;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.adapters.PhotoPreviewAdapter;
import com.belbenor.main.beans.ImageBean;
import com.belbenor.main.databinding.MainActivityPhotoPreviewBinding;
import com.belbenor.main.helpers.SnapPageScrollListener;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;

@Route(path = "/main/photoPreview")
public class PhotoPreviewActivity extends BaseActivity<MainActivityPhotoPreviewBinding, PhotoPreviewViewModel> {
    private List<ImageBean> photoList;
    private PhotoPreviewAdapter adapter;
    /**
     * Index of the photo currently shown. It starts from the "position" extra (0 when that key is
     * absent) and changes as the user swipes.
     */
    private int position;
    private int cutType;
    private int selectType;

    @Override
    public int initContentView(Bundle bundle) {
        return LayoutIds.main_activity_photo_preview;
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            photoList = (List<ImageBean>) extras.getSerializable("photoList");
            position = extras.getInt("position");
            // Defaults of 10 and 0 apply when the caller leaves out these keys; both values are
            // only forwarded to the matting screen.
            cutType = extras.getInt("cut_tyep", 10);
            selectType = extras.getInt("select_type", 0);
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper makes each fling settle on a single item, so the horizontal list behaves
        // like a pager.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(binding.recyclerView);
        adapter = new PhotoPreviewAdapter(LayoutIds.item_photo_preview, photoList);
        binding.recyclerView.setAdapter(adapter);
        // Jumps to the starting photo without animation, so the preview opens on the same item
        // that was sent to matting.
        binding.recyclerView.scrollToPosition(position);
        binding.recyclerView.addOnScrollListener(new SnapPageScrollListener() {
            @Override
            public void onPageSelected(int newPosition) {
                // Only a real page change updates position and calls onPageChanged; repeated
                // reports of the same page are ignored.
                if (position != newPosition) {
                    position = newPosition;
                    onPageChanged();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every onStart, VIP status is reloaded again when the user comes
        // back from the matting screen.
        syncUserInfo();

    }

    /**
     * 刷新VIP信息
     */
    private void syncUserInfo() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // With no user info there is nothing to refresh, so the VIP reload is skipped.
        if (userInfo != null){
            VipService.loadVipInfo(userInfo);
        }
    }

    private void onPageChanged() {

    }

    @Override
    public PhotoPreviewViewModel initViewModel() {
        openMatting();
        return super.initViewModel();
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    /**
     * 打开智能抠图界面
     */
    private void openMatting() {
        Bundle bundle = new Bundle();
        // Sends the ImageBean at the current position, taken from the list read in initParam.
        bundle.putSerializable("photoPath", photoList.get(position));
        bundle.putInt("cut_tyep",cutType);
        bundle.putInt("select_type",selectType);
        RouterInstance.go("/main/matting_v2", bundle);
    }
}
