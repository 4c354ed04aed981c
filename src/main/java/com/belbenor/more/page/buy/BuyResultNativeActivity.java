/*
 * Shows the outcome of a payment and, after a reported success, polls for VIP info until the
 * balance rises or a countdown runs out. initParam records the pay flag and the current balance.
 * initViewObservable draws the first result and subscribes to VipInfoManager, and the first
 * onStart starts the countdown. A background Timer ticks the countdown and requests VIP info,
 * while the observer compares each new balance with the recorded one; both post their view changes
 * to the main handler.
 */
package com.belbenor.more.page.buy;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.RegionUtils;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.net.api.VipService;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreColors;
import com.belbenor.more.MoreDrawables;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivityBuyResultBinding;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;

@Route(path = "/more/buyResult")
public class BuyResultNativeActivity extends BaseActivity<MoreActivityBuyResultBinding, BuyResultViewModel> {
    private static final int countdownSeconds;
    /**
     * Static, so one timer slot is shared by every instance; stopCountdown runs before each new
     * timer, so this field holds at most one scheduled timer.
     */
    private static Timer countdownTimer = null;

    static {
        RegionUtils.isChina();
        // Twenty ticks: the timer shows 20s down to 0s over 21 runs 1.5 seconds apart, about 30
        // seconds in all.
        countdownSeconds = 20;
    }

    /**
     * Taken from the payResult intent extra, false when absent; when true, updateResultView shows
     * success whatever resultState holds.
     */
    private boolean payResult;
    // 1: 支付成功 2: 支付失败
    private int resultState = 2;
    /**
     * Holds the VIP balance at the time initParam runs; the observer treats the payment as arrived
     * only once the balance exceeds it.
     */
    private long startTime;
    private boolean firstStart = true;
    private boolean needsCountdown = true;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.more_activity_buy_result;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public BuyResultViewModel initViewModel() {
        return super.initViewModel();
    }

    @Override
    public void initParam() {
        super.initParam();
        payResult = getIntent().getBooleanExtra("payResult", false);
        startTime = VipInfoManager.getInstance().getBalance();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateResultView();
        VipInfoManager.getInstance().addObserver(payObserver);
    }

    @Override
    protected void onDestroy() {
        stopCountdown();
        VipInfoManager.getInstance().deleteObserver(payObserver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so these flags limit the first VIP
        // request and the countdown to the first start.
        if (firstStart) {
            if (payResult && needsCountdown) {
                // 支付成功
                reportPurchase();
                startCountdown();
                needsCountdown = false;
            }
        }
        firstStart = false;
    }

    private void startCountdown() {
        binding.resultIcon.setVisibility(View.INVISIBLE);
        binding.countdownText.setVisibility(View.VISIBLE);
        binding.countdownText.setText(countdownSeconds + "s");

        binding.resultText.setTextColor(getResources().getColor(MoreColors.highlight_text));
        binding.resultText.setText(MoreStrings.payment_checking);
        stopCountdown();
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {

            private int secondsLeft = countdownSeconds;

            @Override
            public void run() {
                // Copied to a final local because the posted Runnable runs later on the main
                // thread, after secondsLeft has already been decremented.
                final int current = secondsLeft;
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        binding.countdownText.setText(current + "s");
                    }
                });

                secondsLeft = secondsLeft - 1;

                // 每计时5次，主动向API server请求一次vip信息
                if (secondsLeft % 5 == 0) {
                    reportPurchase();
                }

                // Reached on the 21st run, right after 0s is posted; cancel stops only this task,
                // and the view reset is posted because the timer runs on its own thread.
                if (secondsLeft < 0) {
                    cancel();
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resultState = 2;
                            updateResultView();
                        }
                    });
                }
            }
        }, 0, 1500);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void reportPurchase() {
        // Asks VipService to reload VIP info for the current user; no result is read here, and
        // this page learns of a new balance only through payObserver.
        VipService.loadVipInfo(UserInfoManager.getInstance(). getUserInfo());
    }

    private Observer payObserver = new Observer() {

        @Override
        public void update(Observable o, Object arg) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A balance above the one recorded in initParam counts as the purchase
                    // arriving, so the countdown stops and the success view replaces the checking
                    // text.
                    if (VipInfoManager.getInstance().getBalance() > startTime) {
                        stopCountdown();
                        resultState = 1;
                        updateResultView();
                    }
                }
            });
        }
    };

    private void updateResultView() {
        // Undoes the visibility swap that startCountdown made, then takes the success branch when
        // payResult is true or resultState is 1.
        binding.resultIcon.setVisibility(View.VISIBLE);
        binding.countdownText.setVisibility(View.INVISIBLE);
        if (payResult || resultState == 1) {
            // 支付成功
            binding.resultIcon.setImageDrawable(getResources().getDrawable(MoreDrawables.ic_pay_success));
            binding.resultText.setText(getResources().getText(MoreStrings.payment_success));
            binding.resultText.setTextColor(getResources().getColor(MoreColors.highlight_text));
        } else {
            // 支付失败
            binding.resultIcon.setImageDrawable(getResources().getDrawable(MoreDrawables.ic_pay_fail));
            binding.resultText.setText(getResources().getText(MoreStrings.payment_failed));
            binding.resultText.setTextColor(getResources().getColor(MoreColors.error_text));
        }
    }
}
