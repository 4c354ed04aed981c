/*
 * Shows one horizontal row of background choices (plain colors, downloadable templates and local
 * images) that the view model fills for the page position and theme id passed in through the
 * arguments. A click marks one row item as chosen, updates the static currentTemplate and posts an
 * ImageItem on RxBus for whoever renders the background. Remote templates go through
 * TemplateLoadUtil and are downloaded by the view model when no cached content exists. An image
 * picked in PhotoWallActivity is decoded, posted the same way and stored as a TemplateBean, and
 * then the category is reloaded. The static selectedTemplate, which initParam sets from the
 * arguments, is what setUserVisibleHint uses to restore the check mark when the page becomes
 * visible again.
 */
package com.belbenor.main.page.matting.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.MainHandler;
import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.screen.ScreenUtils;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.business.background.bean.TemplateBean;
import com.belbenor.baselib.business.background.db.TemplateDataBase;
import com.belbenor.baselib.business.background.db.TemplateDao;
import com.belbenor.baselib.impl.CommonUiObservableList;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.adapters.ImageBackgroundAdapter;
import com.belbenor.main.databinding.MainFragmentThemeBackgroundBinding;
import com.belbenor.main.dialog.ShakePopup;
import com.belbenor.main.item.ImageItem;
import com.belbenor.main.page.photo.PhotoWallActivity;
import com.belbenor.main.page.template.TemplateLoadUtil;
import com.belbenor.main.template.TemplateManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class ThemeBackgroundFragment extends BaseFragment<MainFragmentThemeBackgroundBinding, ThemeBackgroundViewModel> {
    /**
     * Together with position, read from the arguments in initParam and passed to loadCategory,
     * both at startup and after a new custom background has been stored.
     */
    private String themeId;
    private int position;
    /**
     * Static, so every instance of this fragment shares it, and each initParam call with arguments
     * overwrites it; setUserVisibleHint compares the row items against it.
     */
    public static NewTemplateBean.NewTemplateItem selectedTemplate;
    private String tag = "ThemeBackgroundFragment";
    /**
     * Set in onCreate; setUserVisibleHint returns early for any call that arrives before it is
     * set.
     */
    protected boolean isCreated = false;

    /**
     * Static item last applied or clicked; the click handler rewrites its category title to "" for
     * plain colors and "album" for local images, and the title is then reported as an analytics
     * value.
     */
    public static NewTemplateBean.NewTemplateItem currentTemplate;

    public ImageBackgroundAdapter adapter;
    private Activity activity;

    /**
     * Packs the values under the keys initParam reads back; selectedTemplate goes through
     * putSerializable, so NewTemplateItem must be Serializable.
     */
    public static ThemeBackgroundFragment newInstance(int position, String themeId, NewTemplateBean.NewTemplateItem selectedTemplate) {
        ThemeBackgroundFragment fragment = new ThemeBackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_CUR_POS", position);
        bundle.putString("FRAGMENT_THEME_ID", themeId);
        bundle.putSerializable("current_hadselect_temp", selectedTemplate);

        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("CheckResult")
    private void insertCustomTemplate(String backgroundSource) {
        TemplateDao templateDao = TemplateDataBase.getTemplateDao(getContext());
        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                TemplateBean bean = templateDao.findByBackgroundSource(backgroundSource);
                boolean isFirst = true;
                if (bean != null) {
                    isFirst = false;
                }
                emitter.onNext(isFirst);
                emitter.onComplete();
            }
        }).compose(viewModel.getLifecycleProvider().bindToLifecycle()).compose(RxUtils.schedulersTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isFirst) throws Exception {
                if (isFirst) {
                    // The background source is the only non-null constructor argument.
                    TemplateBean bean = new TemplateBean(null, backgroundSource, null, null,null);

                    templateDao.insert(bean);
                    ((ThemeBackgroundViewModel) viewModel).loadCategory(position, themeId);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 展示用户自定义指导
     */
    private void showCustomGuide() {
        // The preference defaults to true, so the guide shows on the first call and, once the flag
        // below is written, never again.
        boolean isShowGuide = me.goldze.mvvmhabit.utils.SPUtils.getInstance().getBoolean("FLAG_SHOW_CUSTOM_GUIDE", true);
        if (isShowGuide) {
            ShakePopup shakePopup = new ShakePopup(activity);
            shakePopup.setShake(true);
            shakePopup.setAutoDismiss(false);
            // Anchored to the custom background button, 3 dp away from it, and it stays until
            // dismissed elsewhere because auto-dismiss is off.
            shakePopup.showOnAnchor(binding.customBackground, 0, 2,
                    ScreenUtils.dp2px(activity, 3.0F), ScreenUtils.dp2px(activity, 0.0F), false);
            // The flag is set to false only after showOnAnchor() has been called, so the popup does
            // not come back through this branch.
            me.goldze.mvvmhabit.utils.SPUtils.getInstance().put("FLAG_SHOW_CUSTOM_GUIDE", false);
        }
    }

    /**
     * Runs showCustomGuide on the main handler after the delay; the remoteTab callback passes 300
     * ms.
     */
    private void postShowGuide(long delay) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showCustomGuide();
            }
        }, delay);
    }

    /**
     * Marks exactly the item at selectPos as chosen and clears all others; a selectPos outside the
     * list clears every item. The whole list is then handed back to the adapter so the check marks
     * redraw.
     */
    private void selectItem(List<NewTemplateBean.NewTemplateItem> list, int selectPos) {
        for (int i = 0; i < list.size(); i++) {
            if (i == selectPos) {
                NewTemplateBean.NewTemplateItem item = list.get(i);
                list.get(i).setHadChoose(true);
            } else {
                list.get(i).setHadChoose(false);
            }
        }
        adapter.setNewData(list);
    }

    /**
     * A null item is ignored. Setting applyNow to true makes the posted ImageItem checked, whereas
     * a click in the row sets it to false.
     */
    public void applyTemplate(NewTemplateBean.NewTemplateItem item) {
        if (item == null) return;
        currentTemplate = item;
        item.setApplyNow(true);
        chooseTemplateBackground(item);
    }

    @SuppressLint("CheckResult")
    public synchronized void chooseTemplateBackground(NewTemplateBean.NewTemplateItem item) {
        TemplateManager.getInstance().setPending(item);
        TemplateDao templateDao = TemplateDataBase.getTemplateDao(getContext());
        TemplateLoadUtil.findTemplateRecord(templateDao, item)
                .flatMap(new Function<Object, ObservableSource<TemplateLoadUtil.TemplateContent>>() {
                    @Override
                    public ObservableSource<TemplateLoadUtil.TemplateContent> apply(Object o) throws Exception {
                        return TemplateLoadUtil.loadTemplateCache(templateDao, item, o);
                    }
                }).compose(RxUtils.schedulersTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TemplateLoadUtil.TemplateContent>() {
                    @Override
                    public void accept(TemplateLoadUtil.TemplateContent templateContent) throws Exception {
                        if (templateContent.isEmpty()) {
                            Logger.d(tag, "模板id:" + item.getId());
                            // Offline: only the network error toast is shown and no download
                            // starts.
                            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                ToastUtils.showShort(getContext().getString(StringIds.networkError));
                                return;
                            }
                            ((ThemeBackgroundViewModel) viewModel).download(item);
                        } else {
                            ImageItem imageItem = new ImageItem();
                            imageItem.removable = true;
                            // Template info becomes the name, the cached background becomes the
                            // bitmap and the foreground becomes the thumbnail; removable is true,
                            // unlike plain colors.
                            imageItem.name = templateContent.templateInfo;
                            imageItem.bitmap = templateContent.background;
                            imageItem.thumbnail = templateContent.foreground;
                            imageItem.checked = item.isApplyNow();
                            // The url is filled from the item's category title, and only when the
                            // loaded content carries a non-empty title.
                            if (!TextUtils.isEmpty(templateContent.title)) {
                                imageItem.url = item.getCategory().getTitle();
                            }

                            RxBus.getDefault().post(imageItem);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Load failures are logged and nothing is posted, so the background stays
                        // as it was.
                        Logger.e(throwable, tag + " chooseTemplateBackGround");
                    }
                });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the layout manager, the adapter, the popup and the picker intent, all of which
        // are created after this call.
        activity = getActivity();
        return LayoutIds.main_fragment_theme_background;
    }

    @Override
    public void initData() {
        binding.backgroundList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new ImageBackgroundAdapter(new ArrayList<NewTemplateBean.NewTemplateItem>(), activity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the list from the adapter field, not from the adapter parameter of the
                // callback.
                List<NewTemplateBean.NewTemplateItem> list = ThemeBackgroundFragment.this.adapter.getData();
                NewTemplateBean.NewTemplateItem item = list.get(position);
                currentTemplate = item;
                selectItem(list, position);
                //如果点击项的url为空，说明是纯颜色背景
                if (TextUtils.isEmpty(item.getThumbnails().getOriginal().getUrl())) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.removable = false;
                    // Only the first row position gives a visible item: a click on position 0
                    // posts visible true, and a click on position 3 posts false.
                    imageItem.visible = position == 0;
                    // Without a color, path stays unset and the posted item carries no color.
                    if (!TextUtils.isEmpty(item.getColor())) {
                        String color = item.getColor();
                        currentTemplate.getCategory().setTitle("");
                        imageItem.path = color;
                    }
                    RxBus.getDefault().post(imageItem);
                } else {
                    // Local images are decoded straight from the original URL path, with no
                    // database or cache lookup; if decoding returns null, nothing is posted or
                    // reported.
                    if (item.isFlagLocal()) {
                        Bitmap original = BitmapUtils.decodeBitmap(item.getThumbnails().getOriginal().getUrl(), true);
                        if (original != null) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.removable = true;
                            imageItem.bitmap = original;
                            imageItem.flagged = true;
                            imageItem.label = item.getThumbnails().getOriginal().getUrl();
                            RxBus.getDefault().post(imageItem);
                            currentTemplate.getCategory().setTitle("album");
                            if (currentTemplate != null) {
                                // 点击背景缩略图 缩略图name
                                LogReporter.getInstance().reportEventWithValue("click_background_thumbnailName", currentTemplate.getCategory().getTitle());
                            }
                        }
                    } else {
                        // A click never marks the result as applied; only applyTemplate sets this
                        // to true.
                        item.setApplyNow(false);
                        chooseTemplateBackground(item);

                        currentTemplate.getCategory().setTitle(item.getCategory().getTitle());
                        if (currentTemplate != null) {
                            // 点击背景缩略图 缩略图name
                            LogReporter.getInstance().reportEventWithValue("click_background_thumbnailName", currentTemplate.getCategory().getTitle());
                        }
                    }
                }
            }
        });
        // The picker request uses code 273, which onActivityResult checks before it reads the
        // "path" extra.
        binding.customBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PhotoWallActivity.class);
                intent.putExtra("pickerBackground", true);
                ThemeBackgroundFragment.this.startActivityForResult(intent, 273,null);
            }
        });
        binding.backgroundList.setAdapter(adapter);
    }

    @Override
    public void initParam() {
        // Without arguments, position stays 0, themeId stays null and the static selectedTemplate
        // keeps its previous value; a missing position key also yields 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("FRAGMENT_CUR_POS", 0);
            themeId = bundle.getString("FRAGMENT_THEME_ID");
            selectedTemplate = (NewTemplateBean.NewTemplateItem) bundle.getSerializable("current_hadselect_temp");
        }
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initViewObservable() {
        // Each change to the color list marks index 0 as chosen and clears all others, so with
        // four colors only the first is checked, and then replaces the adapter data.
        viewModel.colorItems.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void onListChanged() {
                List<NewTemplateBean.NewTemplateItem> list = viewModel.colorItems;
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        list.get(i).setHadChoose(true);
                    } else {
                        list.get(i).setHadChoose(false);
                    }
                }
                adapter.setNewData(list);
            }
        });
        // Template and local lists replace the adapter data as they are, without changing any
        // chosen flags.
        viewModel.templateItems.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void onListChanged() {
                adapter.setNewData(viewModel.templateItems);
            }
        });
        viewModel.localItems.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void onListChanged() {
                adapter.setNewData(viewModel.localItems);
            }
        });
        // Each time remoteTab becomes true, the guide is scheduled 300 ms later; the preference
        // flag in showCustomGuide limits it to one display.
        viewModel.remoteTab.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.remoteTab.get()) {
                    postShowGuide(300);
                }
            }
        });

        // The initial load uses the position and themeId that initParam read from the arguments.
        viewModel.loadCategory(position, themeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log(tag, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);

        // Handles only request code 273 from the picker, with result code 0 and a non-null intent;
        // all other results are only logged.
        if (requestCode == 273 && resultCode == 0 && data != null) {
            try {
                String path = data.getStringExtra("path");
                Bitmap bmp = BitmapUtils.decodeBitmap(path, true);
                Logger.log(tag, "onActivityResult path=" + path + ", bitmap=" + bmp);

                // A path that cannot be decoded gives a null bitmap, and then nothing is posted,
                // reported or stored.
                if (bmp != null) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.removable = true;
                    imageItem.bitmap = bmp;
                    imageItem.flagged = true;
                    imageItem.label = path;

                    RxBus.getDefault().post(imageItem);

                    //点击背景缩略图 缩略图name
                    LogReporter.getInstance().reportEventWithValue("click_background_thumbnailName", "album");
                    // Stores the picked path so that the reloaded category contains it; a path
                    // stored earlier is not inserted again.
                    insertCustomTemplate(path);
                }
            } catch (Exception e) {
                Logger.e(e, tag + " onActivityResult pick custom bg");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }
        if (adapter != null) {
            List<NewTemplateBean.NewTemplateItem> list = adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                if (!isVisibleToUser) {
                    list.get(i).setHadChoose(false);
                } else {
                    if (!TextUtils.isEmpty(list.get(i).getColor()) && selectedTemplate != null) {
                        if (list.get(i).getColor().equals(selectedTemplate.getColor())) {
                            list.get(i).setHadChoose(true);
                        } else {
                            list.get(i).setHadChoose(false);
                        }
                    } else if (list.get(i).isFlagLocal() && selectedTemplate != null) {
                        if (!TextUtils.isEmpty(list.get(i).getThumbnails().getOriginal().getUrl())) {
                            // The item's original URL is compared with the thumbnail URL of
                            // selectedTemplate, not with its original URL.
                            if (list.get(i).getThumbnails().getOriginal().getUrl().equals(selectedTemplate.getThumbnails().getThumbnail().getUrl())) {
                                list.get(i).setHadChoose(true);
                            } else {
                                list.get(i).setHadChoose(false);
                            }
                        } else {
                            list.get(i).setHadChoose(false);
                        }
                    } else {
                        if (selectedTemplate != null && list.get(i).getId().equals(selectedTemplate.getId())) {
                            list.get(i).setHadChoose(true);
                        } else {
                            list.get(i).setHadChoose(false);
                        }
                    }
                }
            }
            // The same list object, now with updated flags, is handed back to the adapter so it
            // redraws.
            adapter.setNewData(list);
        }
    }
}
