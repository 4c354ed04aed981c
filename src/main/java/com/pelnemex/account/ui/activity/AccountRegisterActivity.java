/*
 * Reuses the login screen's container layout, titles the header for sign-up and hides the
 * login-mode switch that the layout holds. RegisterPageSwitcher then puts the register page into
 * the container. The back icon closes the screen.
 */
package com.pelnemex.account.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.account.core.LayoutIds;
import app.account.core.ResIds;
import app.account.core.StringIds;
import app.account.flow.ActivityNavigator;
import app.account.flow.RegisterPageSwitcher;
import app.ui.header.ImmersiveHeader;

/**
 * The sign-up screen: the register page of the region (RegisterPageSwitcher).
 */
public class AccountRegisterActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityContainer);

        ImmersiveHeader header = ImmersiveHeader.create(findViewById(android.R.id.content));
        header.titleText.setText(StringIds.register);
        header.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivity(AccountRegisterActivity.this);
            }
        });
        // The shared container layout includes the login screen's mode switch. Only the register
        // page is shown here, so the switch is removed from the layout.
        findViewById(ResIds.loginModeSwitch).setVisibility(View.GONE);

        // The switcher is not kept, because nothing changes the page after this.
        new RegisterPageSwitcher(getSupportFragmentManager()).showRegisterPage();
    }
}
