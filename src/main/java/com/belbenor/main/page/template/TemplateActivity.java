/*
 * Shows one picked template in a crop view and routes the user onward. initParam reads the
 * template item from the launching intent and closes the screen when it or its template URL is
 * missing. initViewObservable then wires the view model's listeners, watches its result field and
 * starts loading. Each change of result is posted to the main handler and bound into the crop
 * view. A double tap on the crop view or a tap on the title opens the photo editor, while back and
 * the bottom button return to the main tab.
 */
package com.belbenor.main.page.template;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;

import ads.slot.logic.InteractionAdLogic;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.apilib.bean.AiCutResult;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.util.FileUtils;
import com.belbenor.main.BR;
import com.belbenor.main.R;
import com.belbenor.main.beans.BitMapInfo;
import com.belbenor.main.beans.TemplateLayoutBean;
import com.belbenor.main.databinding.MainActivityTemplateBinding;
import com.belbenor.main.template.TemplateManager;
import com.belbenor.main.view.cropimg.CropImageView;
import com.belbenor.main.view.cropimg.RectView;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * @Des: 模板界面
 */
@Route(path = "/main/template")
public class TemplateActivity extends BaseActivity<MainActivityTemplateBinding, TemplateViewModel> {
    private String tag = "TemplateActivity";
    /**
     * Set once from the intent extra in initParam; loadTemplate and goToPhotoEditor both read it.
     */
    private NewTemplateBean.NewTemplateItem selectedTemplate;
    /**
     * Null until loadAd runs, which is why releaseAd checks it before destroying.
     */
    private InteractionAdLogic adHelper;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_template;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TemplateViewModel initViewModel() {
        // Fires only when the crop view's bottom edge moves, so a width-only change is not handled
        // here. computeLayoutParams hands back the image view's own params after changing them in
        // place; setting them again applies the new size.
        binding.cropImageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom != oldBottom) {
                ViewGroup.LayoutParams layoutParams = viewModel.computeLayoutParams(binding.imageView, binding.cropImageView);
                if (null != layoutParams) {
                    binding.imageView.setLayoutParams(layoutParams);
                }
            }
        });
        // The crop view's double tap is one of the two ways into the photo editor.
        binding.cropImageView.setEnableDoubleClick(true);
        binding.cropImageView.setListener(new CropImageView.TouchClickListener() {

            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDoubleClick() {
                Logger.info(tag, "CropImageView doubleClick");
                goToPhotoEditor();
            }
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {

            }
        });

        // The title is the second entry to the photo editor and goes through the same checks.
        binding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(tag, "click bottom button");
                goToPhotoEditor();
            }
        });

        return super.initViewModel();
    }

    @Override
    public void initData() {
        binding.cropImageView.setChooseTopRectViewListener(new CropImageView.TopRectViewListener() {
            @Override
            public void onTopRectViewChosen(RectView rectView) {
                BitMapInfo bitMapInfo = binding.cropImageView.bitmapInfos.get(rectView);
            }
        });
    }

    @Override
    public void initParam() {
        super.initParam();
        // The cast requires the sender to have put a NewTemplateItem under "pickerTemplate".
        selectedTemplate = (NewTemplateBean.NewTemplateItem) getIntent().getSerializableExtra("pickerTemplate");
        // Without a template URL nothing can be downloaded, so the screen closes.
        if (selectedTemplate == null || TextUtils.isEmpty(selectedTemplate.getTemplate_url())) {
            finish();
        }
    }



    @Override
    public void initViewObservable() {
        // Both listeners are called by the view model's binding commands with a null view.
        viewModel.setBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainTab();
            }
        });
        viewModel.setUseTemplateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTemplate();
            }
        });
        // Posting defers the binding to a later main-loop turn and reads result when the runnable
        // runs, so the latest value is bound; animation is on for every change.
        viewModel.result.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bindTemplate(viewModel.result.get(), true);
                    }
                });
            }
        });
        // Loading starts only after the result callback is registered, so a result that arrives is
        // not missed.
        viewModel.loadTemplate(selectedTemplate);
        // The ad is shown to anyone not logged in and to logged-in users without paid access.
        if (!UserInfoManager.getInstance().isLogin() || !VipInfoManager.getInstance().hasPaidAccess()) {
            loadAd();
        }
    }

    private void releaseAd(){
        if (adHelper != null){
            adHelper.destroy();
        }
    }

    private void loadAd(){
        adHelper = new InteractionAdLogic("10015");
        adHelper.show(this, new InteractionAdLogic.CloseCallback() {
            @Override
            public void onClose() {

            }
        });

    }


    /**
     * The foreground is cleared first and restored only when readJson turns templateInfo into a
     * layout bean. If parsing fails, the view keeps just the background and cutout with no
     * leftover foreground from an earlier template.
     */
    private void bindTemplate(TemplateLoadUtil.TemplateContent template, boolean useAnim) {
        if (template == null) {
            return;
        }
        binding.cropImageView.setOriginBitmap(template.background);
        binding.cropImageView.setBackgroundBitmap(template.background);
        binding.cropImageView.setAiCutResult(new AiCutResult(template.cutout));
        binding.cropImageView.setForegroundBitMap(null);
        TemplateLayoutBean layoutBean =
                FileUtils.readJson(template.templateInfo, TemplateLayoutBean.class);
        if (layoutBean != null) {
            binding.cropImageView.setGroundLayout(layoutBean);
            binding.cropImageView.setForegroundBitMap(template.foreground);
            binding.cropImageView.applyCutoutLayout(layoutBean, useAnim);
        }
    }

    private void applyTemplate() {
        if (viewModel.result.get() == null) {
            return;
        }
        viewModel.saveImage(binding.cropImageView);
    }

    private void goToPhotoEditor() {
        //判断模板是否可用
        if (viewModel.result.get() == null) {
            return;
        }
        // Guests who have used up free matting get a toast and the login screen instead of the
        // editor; logged-in users always pass.
        if (!UserInfoManager.getInstance().isLogin() &&
                !UserInfoManager.getInstance().canUseFreeMatting()) {
            MessageToaster.showText(getApplicationContext(), getString(R.string.monthly_matting_upper_limit));
            startActivity(AccountLoginActivity.class);
            return;
        }
        // The bundle carries no template, only the "cut_tyep" and "select_type" codes. The chosen
        // item is stored in TemplateManager, as both last applied and selected, before the route
        // opens.
        TemplateManager.getInstance().setLastApplied(selectedTemplate);
        TemplateManager.getInstance().setSelected(selectedTemplate);
        Bundle bundle = new Bundle();
        bundle.putInt("cut_tyep", 10);
        bundle.putInt("select_type", 26);
        RouterInstance.go("/main/photo", bundle);

    }

    private void goToMainTab() {
        // Clearing the task leaves the main tab page as the only screen, so back from there never
        // returns here.
        ARouter.getInstance().build("/main/bottom_tab_Page")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withTransition(R.anim.page_enter, R.anim.page_exit)
                .navigation();
    }

    /**
     * Back never pops to the previous screen; it restarts the main tab in a cleared task.
     */
    @Override
    public void onBackPressed() {
        goToMainTab();
    }

    @Override
    protected void onDestroy() {
        releaseAd();
        super.onDestroy();
    }
}
