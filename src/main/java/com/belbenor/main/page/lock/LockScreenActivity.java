/*
 * An activity that can appear over the system lock screen and turn the screen on, shows its
 * layout, and finishes when its root layout is tapped.
 */
package com.belbenor.main.page.lock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.belbenor.main.R;

/**
 * 锁屏页：显示在系统锁屏之上，点击后关闭
 */
public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 27 and later use the activity methods; older versions need the matching window
        // flags, which newer versions deprecate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.main_activity_lock);
        // Any tap on the root finishes this activity.
        findViewById(R.id.lockRootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
