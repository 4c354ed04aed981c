/*
 * Turns a '#'-delimited string resource into policy text with three tappable links, each opening a
 * policy page. applyPolicyLinks splits the text into segments, strips the delimiters, and attaches
 * a ClickableSpan to the second, fourth and sixth segments. Each click calls openPolicyPage with
 * that segment's text as the title and a URL chosen by region at click time. The China-region URLs
 * are mutable statics changed through the setters, so a setter call affects later clicks even on
 * text that was already bound.
 */
package com.pelnemex.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.account.core.DrawableIds;
import app.account.core.StringIds;

import app.account.flow.ActivityNavigator;

import com.pelnemex.account.ui.activity.AccountPolicyActivity;
import com.pelnemex.common.RegionUtils;

/**
 * 描述：隐私政策、使用条款、cookie协议等跳转页面
 */
public class PolicyLinks {
    /**
     * Default-region URLs. The two getters below return these, never the China-region values, and
     * the cookies URL has no getter.
     */
    private static String termsUrl = "https://www.pelnemex.com/terms";
    private static String privacyUrl = "https://www.pelnemex.com/privacy";
    private static String cookiesUrl = "https://www.pelnemex.com/cookies-policy";

    /**
     * China-region URLs, used when RegionUtils.isChinaRegion() is true at the moment of the click;
     * the setters below replace them.
     */
    private static String termsUrlCn = "https://www.pelnemex.cn/terms";
    private static String privacyUrlCn = "https://www.pelnemex.cn/privacy";
    private static String cookiesUrlCn = "https://www.pelnemex.cn/cookies-policy";


    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static String getTermsUrl() {
        return termsUrl;
    }

    /**
     * 添加页面链接跳转
     */
    public static void applyPolicyLinks(Activity activity, TextView policyName) {
        // The resource needs at least six '#'-separated segments, with the link texts at odd
        // indexes; fewer segments return early and leave the TextView untouched. Java's split
        // drops trailing empty strings, so a text ending in '#' still yields six.
        String policyText = activity.getResources().getString(StringIds.POLICY_TEXT);
        String[] policys = policyText.split("#");
        if (policys.length < 6) {
            return;
        }

        //去掉#符号
        policyText = policyText.replace("#", "");
        // Running end offsets into the '#'-free text, so segment k covers the range from the
        // previous end up to len k. For "Read #Terms# and #Privacy# and #Cookies#" the ends are 5,
        // 10, 15, 22, 27 and 34, giving Terms [5,10), Privacy [15,22) and Cookies [27,34).
        int len0 = policys[0].length();
        int len1 = len0 + policys[1].length();
        int len2 = len1 + policys[2].length();
        int len3 = len2 + policys[3].length();
        int len4 = len3 + policys[4].length();
        int len5 = len4 + policys[5].length();

        int linkColor = activity.getResources().getColor(DrawableIds.ACCOUNT_BLUE);
        SpannableStringBuilder builder = new SpannableStringBuilder(policyText);

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (RegionUtils.isChinaRegion()) {
                    openPolicyPage(activity, policys[1], termsUrlCn);
                }else {
                    openPolicyPage(activity, policys[1], termsUrl);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Each span draws its range in the shared link color with an underline and asks
                // the TextView to redraw.
                ds.setColor(linkColor);
                ds.setUnderlineText(true);
                policyName.postInvalidate();
            }
        };
        builder.setSpan(termsSpan, len0, len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                if (RegionUtils.isChinaRegion()) {
                    openPolicyPage(activity, policys[3], privacyUrlCn);
                }else {
                    openPolicyPage(activity, policys[3], privacyUrl);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(true);
                policyName.postInvalidate();
            }
        };
        builder.setSpan(privacySpan, len2, len3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan cookiesSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (RegionUtils.isChinaRegion()) {
                    openPolicyPage(activity, policys[5], cookiesUrlCn);
                }else {
                    openPolicyPage(activity, policys[5], cookiesUrl);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(true);
                policyName.postInvalidate();
            }
        };
        builder.setSpan(cookiesSpan, len4, len5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        policyName.setText(builder);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, so
        // the links would be styled but would not respond.
        policyName.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * These setters change the URL read on the next click; the default-region URLs have no
     * setters.
     */
    public static void setCookiesUrlCn(String cookiesUrlCn) {
        PolicyLinks.cookiesUrlCn = cookiesUrlCn;
    }

    public static void setPrivacyUrlCn(String privacyUrlCn) {
        PolicyLinks.privacyUrlCn = privacyUrlCn;
    }

    public static void setTermsUrlCn(String termsUrlCn) {
        PolicyLinks.termsUrlCn = termsUrlCn;
    }

    /**
     * Puts the title and URL into string extras under fixed keys and starts AccountPolicyActivity
     * through ActivityNavigator.
     */
    public static void openPolicyPage(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, AccountPolicyActivity.class);
        intent.putExtra("title_key", title);
        intent.putExtra("url_key", url);
        ActivityNavigator.startActivityWithAnim(activity, intent);
    }
}
