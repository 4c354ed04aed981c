/*
 * Shows the about page: a toolbar with a back button, a version line from its view model, and rows
 * that share the app, check for an update, or open the terms and privacy pages. initViewModel
 * creates and binds the toolbar view model. initViewObservable wires the click handlers and
 * underlines the two policy links. The region flag, read once when the activity is built, decides
 * which policy links open.
 */
package com.belbenor.more.page.about;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.account.ui.fragment.PolicyLinks;
import com.pelnemex.common.RegionUtils;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.network.IpAddressFetcher;
import com.belbenor.baselib.upgrade.UpgradeManager;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivityAboutBinding;
import com.belbenor.more.widget.ToolBarViewModel;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * desc: 关于页Activity
 */
@Route(path = "/more/about")
public class AboutActivity extends BaseActivity<MoreActivityAboutBinding, AboutViewModel> {

    /**
     * Read once per activity instance at construction, so a later region change is only seen by a
     * newly created page.
     */
    private final boolean isChinaBuild = RegionUtils.isChina();

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.more_activity_about;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public AboutViewModel initViewModel() {
        // The toolbar view model is scoped to this activity and bound to the layout here, so
        // binding must already be set when this runs; the AboutViewModel itself comes from the
        // base class's default creation.
        ToolBarViewModel toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.setShowBackButton(true);
        toolBarViewModel.setTitle(getResources().getString(MoreStrings.about_title));
        toolBarViewModel.setOnBackListener(new ToolBarViewModel.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        binding.setToolbarViewModel(toolBarViewModel);
        return super.initViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        binding.updateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unavailable-network toast does not end the handler: the Wi-Fi or checking
                // toast and the update check below follow in every case.
                if (!NetworkUtils.isNetworkAvailable(AboutActivity.this)) {
                    ToastUtils.showShort(getString(MoreStrings.network_unavailable));
                }
                if (!IpAddressFetcher.isWifiConnected(AboutActivity.this)) {
                    ToastUtils.showShort(getString(MoreStrings.not_wifi));
                } else {
                    ToastUtils.showShort(getString(MoreStrings.checking_update));
                }
                // A new UpgradeManager is built on each click rather than kept in a field.
                UpgradeManager upgradeManager = new UpgradeManager(AboutActivity.this);
                upgradeManager.checkForUpdate(false);

            }
        });
        binding.termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(MoreStrings.terms_of_service);
                // The region flag picks the link: a fixed address in the China build, otherwise
                // the URL PolicyLinks supplies; the privacy handler below makes the same split.
                if (isChinaBuild) {
                    PolicyLinks.openPolicyPage(AboutActivity.this, title, "https://www.policy-site.example/terms");
                } else {
                    PolicyLinks.openPolicyPage(AboutActivity.this, title, PolicyLinks.getTermsUrl());
                }
            }
        });
        binding.privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(MoreStrings.privacy_policy);
                if (isChinaBuild) {
                    PolicyLinks.openPolicyPage(AboutActivity.this, title, "https://www.policy-site.example/privacy");
                } else {
                    PolicyLinks.openPolicyPage(AboutActivity.this, title, PolicyLinks.getPrivacyUrl());
                }
            }
        });

        underlineLinks();
    }

    private void underlineLinks() {
        // setFlags replaces the paint's whole flag set with the underline flag alone, instead of
        // adding it to the flags already set.
        binding.termsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void shareApp() {
        try {
            // Builds a plain-text send intent and wraps it in a system chooser titled Share, with
            // NEW_TASK set on both intents; any exception while building or starting them is
            // logged, and the click then does nothing more.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(MoreStrings.share_text));
            Intent chooser = Intent.createChooser(shareIntent, "Share");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(chooser);
        } catch (Exception e) {
            KLog.e("AboutActivity", "share fail");
        }
    }
}
