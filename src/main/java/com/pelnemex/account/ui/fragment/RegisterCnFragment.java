package com.pelnemex.account.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.account.core.ResIds;

/**
 * The China register page: the register page with phone sign-up only (phone and SMS code).
 */
public class RegisterCnFragment extends RegisterFragment {

    public static Fragment newInstance() {
        return new RegisterCnFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(ResIds.emailTabButton).setVisibility(View.GONE);
    }
}
