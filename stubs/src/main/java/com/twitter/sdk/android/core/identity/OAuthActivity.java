// Stands in for OAuthActivity of Twitter Kit (twitter-core), the sign-in page.
//
// Plain stand-in: there is no Twitter here, so the page answers at once as for a user who signs in
// and allows the app: RESULT_OK with a new token, secret, user id and screen name.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class OAuthActivity extends Activity {
    public static final String EXTRA_TOKEN = "tk";
    public static final String EXTRA_SECRET = "ts";
    public static final String EXTRA_SCREEN_NAME = "screen_name";
    public static final String EXTRA_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        data.putExtra(EXTRA_SECRET, UUID.randomUUID().toString().replace("-", ""));
        data.putExtra(EXTRA_USER_ID, Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
        data.putExtra(EXTRA_SCREEN_NAME, "twitter_user");
        setResult(RESULT_OK, data);
        finish();
    }
}
