/*
 * Shows the signed-in user's profile and VIP state on an MVVM base fragment that uses data
 * binding. initContentView supplies the layout and caches the context. initViewModel sets up the
 * toolbar before the base class builds UserViewModel, and initViewObservable wires the tap
 * handlers and subscribes to the user-info and VIP managers. Those subscriptions, onResume and
 * onHiddenChanged all end in refreshUserView, which writes either a logged-in or a logged-out
 * state into the view model and the binding. Resuming and being shown again also request a fresh
 * VIP load, and onDestroyView drops the subscriptions.
 */
package com.belbenor.more.page.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.MarketOpener;
import com.pelnemex.common.RegionUtils;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.net.AccountListener;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.net.api.VipService;
import com.belbenor.baselib.util.SignatureVerifier;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreColors;
import com.belbenor.more.MoreResources;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivityUserBinding;
import com.belbenor.more.widget.ToolBarViewModel;

import java.util.Observable;
import java.util.Observer;

import me.goldze.mvvmhabit.base.BaseFragment;

@Route(path = "/more/user")
public class UserFragment extends BaseFragment<MoreActivityUserBinding, UserViewModel> {
    private Context context;

    /**
     * Posts the refresh through MainHandler instead of running it inside update, so the view work
     * runs later from that handler's queue, whatever thread notified.
     */
    private Observer userInfoObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {

                    refreshUserView();
                }
            });
        }
    };

    /**
     * Reacts to VIP changes the same way, because the badge, signature, label and balance all come
     * from VipInfoManager.
     */
    private Observer vipObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshUserView();
                }
            });
        }
    };

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initViewModel passes it to the toolbar and
        // checkNetworkAndPermission uses it for network checks and toasts.
        context = getContext();
        return LayoutIds.userLayout;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public int initVariableId() {
        return BindingVariables.userViewModelId;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.badgeImage.setBorderColor(getResources().getColor(MoreColors.borderColor));

        // The edit-info page opens only for a logged-in user. Otherwise the tap does nothing and
        // does not redirect to login.
        binding.privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().isLogin()) {
                    ARouter.getInstance().build("/more/editInfo").navigation();
                }
            }
        });


        binding.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().isLogin()) {
                    ARouter.getInstance().build("/more/editInfo").navigation();
                }
            }
        });

        binding.loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AccountLoginActivity.class);
            }
        });

        // Opens the buy route with skip_to_buy set to 2. The vipText handler below adds
        // show_tab_index 2 to the same route.
        binding.settingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/more/buy").withInt("skip_to_buy", 2).navigation();
            }
        });

        binding.logoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/more/customer").navigation();
            }
        });

        binding.aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the analytics event first, then opens the market listing for this app's own
                // package name.
                LogReporter.getInstance().reportEvent("click_myPage_comment");
                String pkg = getContext().getPackageName();
                MarketOpener.openAppMarket(getContext(), pkg);
            }
        });

        binding.feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/more/about").navigation();
            }
        });

        binding.nicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndPermission();
            }
        });

        // Unlike the edit-info handlers, a logged-out tap here falls back to the login screen.
        binding.unregisterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().isLogin()) {
                    ARouter.getInstance().build("/more/exchange").navigation();
                } else {
                    startActivity(AccountLoginActivity.class);
                }
            }
        });

        binding.vipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/more/buy").withInt("skip_to_buy", 2).withInt("show_tab_index", 2).navigation();
            }
        });

        // Outside the China region the content block stays in the layout but is invisible and made
        // non-clickable. INVISIBLE keeps its space, unlike GONE.
        if (!RegionUtils.isChinaRegion()) {
            binding.contentLayout.setVisibility(View.INVISIBLE);
            binding.contentLayout.setClickable(false);
        }

        // Registered each time the view observables are set up and removed in onDestroyView, so
        // the singleton managers stop calling into this fragment once its view is gone.
        UserInfoManager.getInstance().addObserver(userInfoObserver);
        VipInfoManager.getInstance().addObserver(vipObserver);
        AccountListener.getInstance().registerObservers();
    }

    @Override
    public void onDestroyView() {
        UserInfoManager.getInstance().deleteObserver(userInfoObserver);
        VipInfoManager.getInstance().deleteObserver(vipObserver);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing or hiding through a fragment transaction does not go through onResume, so the
        // refresh and VIP sync are repeated here when the page becomes visible.
        if (!hidden) {
            refreshUserView();
            syncUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserView();
        syncUserInfo();
    }

    private ToolBarViewModel toolBarViewModel;

    @Override
    public UserViewModel initViewModel() {

        // Scoped to this fragment through ViewModelProviders.of(this). Its init uses the cached
        // context field, so initContentView must already have run.
        toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.init(context);
        toolBarViewModel.setTitle(getString(MoreStrings.userTitle));
        // Writes to binding, so the binding must already exist when initViewModel is called.
        binding.setToolBar(toolBarViewModel);

        binding.toolbarBinding.rootLayout.setBackgroundColor(getResources().getColor(MoreColors.toolbarBackgroundColor));
        binding.toolbarBinding.backImage.setVisibility(View.GONE);
        binding.toolbarBinding.rightImage.setVisibility(View.GONE);


        // The base implementation creates the UserViewModel that refreshUserView later writes to.
        return super.initViewModel();
    }

    public void refreshUserView() {
        // Skipped while hidden. onHiddenChanged refreshes again as soon as the page is shown.
        if (isHidden()) {
            return;
        }
        UserInfo userInfoHandler = UserInfoManager.getInstance().getUserInfo();
        // The logged-in branch needs a non-null info object, a non-null user and isLogin() all
        // true. If any one fails, the view shows the logged-out state.
        if (userInfoHandler != null && userInfoHandler.getUser() != null && UserInfoManager.getInstance().isLogin()) {
//            登录了

            viewModel.setLoggedIn(true);
            viewModel.setAvatarRes(MoreResources.loggedInAvatar);

            viewModel.setAvatarUrl(userInfoHandler.getUser().getAvatar());
            viewModel.setNickname(userInfoHandler.getUser().getNickname());

            binding.settingItem.setVisibility(View.VISIBLE);

            // Three outcomes: an unexpired VIP shows the VIP badge plus the expiry label followed
            // by the deadline text, an expired VIP shows the non-VIP badge with the default
            // signature, and a non-VIP hides the badge.
            if (VipInfoManager.getInstance().isVip()) {
//                是vip
                binding.headerImage.setVisibility(View.VISIBLE);
                binding.vipText.setText(MoreStrings.vipLabel);

                if (VipInfoManager.getInstance().isNotExpired()) {
//                    未过期
                    binding.headerImage.setImageResource(MoreResources.vipBadgeIcon);
                    String deadLine = VipInfoManager.getInstance().getVipDeadlineText();
                    // Plain concatenation with no separator added. For example, a label "Expires:"
                    // and a deadline "X" give "Expires:X".
                    String signatureStr = getString(MoreStrings.vipExpireLabel) + deadLine;
                    binding.signatureText.setText(signatureStr);
                } else {
//                    已过期
                    binding.headerImage.setImageResource(MoreResources.nonVipBadgeIcon);
                    binding.signatureText.setText(MoreStrings.defaultSignature);
                }

            } else {
//                不是vip
                binding.headerImage.setVisibility(View.INVISIBLE);
                binding.signatureText.setText(MoreStrings.defaultSignature);
                binding.vipText.setText(MoreStrings.notVipText);
            }
            // Negative balances are clamped. For example, -5 shows "0" and 12 shows "12".
            long balance = Math.max(VipInfoManager.getInstance().getBalance(), 0);
            String balanceTxt = "" + balance;
            binding.levelText.setText(balanceTxt);

        } else {
//            没登录
            viewModel.setLoggedIn(false);
            viewModel.setAvatarRes(MoreResources.defaultAvatar);
            // Sets the avatar image directly in addition to the view model's avatar resource.
            binding.avatarImage.setImageResource(MoreResources.defaultAvatarBackground);
            binding.headerImage.setVisibility(View.INVISIBLE);
            binding.signatureText.setText(MoreStrings.defaultSignature);
            binding.vipText.setText(MoreStrings.notVipText);
            binding.levelText.setText("");
        }

    }

    /**
     * With no network, it shows a toast and returns before any verification. Otherwise it runs the
     * signature check and shows a toast only on failure. Success shows nothing.
     */
    private void checkNetworkAndPermission() {
        Context activity = context;
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageToaster.showToast(activity, MoreStrings.networkErrorMessage);
            return;
        }

        boolean checked = SignatureVerifier.verify(activity, "KUPBKbLQAzeojWk9NohTFCas5MHB4AGT");
        if (!checked) {
            MessageToaster.showToast(activity, MoreStrings.permissionDeniedMessage);
        }
    }

    private void syncUserInfo() {
        // Passes the current user info as is, which may be null when logged out.
        VipService.loadVipInfo(UserInfoManager.getInstance().getUserInfo());
    }
}
