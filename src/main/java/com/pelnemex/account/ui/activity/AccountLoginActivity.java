/*
 * Hosts the login pages in one container. LoginPageSwitcher starts on the login page, and the mode
 * switch toggles to the password page and back, with passwordPage recording which one is shown.
 * The register link is wired only when AccountConfig allows sign-up. loginObserver is added to
 * UserEventBus in onCreate and removed in onDestroy, and it closes the screen on any notification.
 * Every activity result is passed to the Facebook, Google and Twitter logins in that order.
 */
package com.pelnemex.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.account.core.AccountConfig;
import app.account.core.LayoutIds;
import app.account.core.ResIds;
import app.account.core.StringIds;
import app.account.event.UserEventBus;
import app.account.flow.ActivityNavigator;
import app.account.flow.LoginPageSwitcher;
import app.ui.header.ImmersiveHeader;
import login.platform.FacebookLogin;
import login.platform.GoogleLogin;
import login.platform.TwitterLogin;

import java.util.Observable;
import java.util.Observer;

/**
 * The login screen: the password-less page of the region (LoginPageSwitcher), a switch to the
 * password page and back, and the way to sign up. It closes once a login has posted its user on
 * UserEventBus, and hands activity results to the Facebook, Google and Twitter logins.
 */
public class AccountLoginActivity extends FragmentActivity {
    /**
     * Set by the login pages when a login succeeded.
     */
    public static boolean loginSucceeded = false;

    /**
     * Kept so the switch's listener can change pages after onCreate returns.
     */
    private LoginPageSwitcher pageSwitcher;
    private TextView loginModeSwitch;
    /**
     * False while the page from showLoginPage is shown; it is flipped before each switch.
     */
    private boolean passwordPage = false;

    /**
     * Any notification finishes the screen, whatever arg it carries.
     */
    private Observer loginObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            ActivityNavigator.finishActivity(AccountLoginActivity.this);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityContainer);
        // The flag is static, so it is reset here; otherwise a value left by an earlier instance
        // of this screen would remain.
        loginSucceeded = false;

        ImmersiveHeader header = ImmersiveHeader.create(findViewById(android.R.id.content));
        header.titleText.setText(StringIds.login);
        header.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivity(AccountLoginActivity.this);
            }
        });
        // Without sign-up, the subtitle keeps its layout text and gets no click listener.
        if (AccountConfig.getInstance().isRegisterEnabled()) {
            header.subtitleText.setText(StringIds.register);
            header.subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivityWithAnim(AccountLoginActivity.this,
                            new Intent(AccountLoginActivity.this, AccountRegisterActivity.class));
                }
            });
        }

        pageSwitcher = new LoginPageSwitcher(getSupportFragmentManager());
        pageSwitcher.showLoginPage();

        loginModeSwitch = findViewById(ResIds.loginModeSwitch);
        loginModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always names the other mode. On the password page it offers code
                // login, and on the login page it offers password login.
                passwordPage = !passwordPage;
                if (passwordPage) {
                    pageSwitcher.showPasswordPage();
                    loginModeSwitch.setText(StringIds.codeLogin);
                } else {
                    pageSwitcher.showLoginPage();
                    loginModeSwitch.setText(StringIds.passwordLogin);
                }
            }
        });

        // Paired with deleteObserver in onDestroy; without that, the bus would keep holding this
        // finished activity.
        UserEventBus.getInstance().addObserver(loginObserver);
    }

    @Override
    protected void onDestroy() {
        UserEventBus.getInstance().deleteObserver(loginObserver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three logins get every result, whatever the request code.
        FacebookLogin.INSTANCE.handleActivityResult(requestCode, resultCode, data);
        GoogleLogin.INSTANCE.handleActivityResult(requestCode, resultCode, data);
        TwitterLogin.INSTANCE.handleActivityResult(requestCode, resultCode, data);
    }
}
