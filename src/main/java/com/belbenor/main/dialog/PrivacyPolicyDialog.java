/*
 * Shows a non-cancelable consent dialog whose message has two tappable links, one to the terms and
 * one to the privacy policy. setupPolicyLinks builds the links from a '#'-delimited string
 * resource. It is static so that other screens can apply it to their own TextView. The constructor
 * inflates the layout and applies the links. onCreateView wires agree and refuse, which dismiss
 * and then call PolicyListener; agreeing first records consent through PrivacyInitializer.
 */
package com.belbenor.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.account.ui.fragment.PolicyLinks;
import com.pelnemex.common.RegionUtils;
import com.belbenor.baselib.init.PrivacyInitializer;
import com.belbenor.baselib.util.WindowUtils;
import com.belbenor.main.ColorIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.ViewIds;
import com.flyco.dialog.widget.base.BaseDialog;

public class PrivacyPolicyDialog extends BaseDialog<PrivacyPolicyDialog> {
    private View rootView;
    private TextView messageView;
    private TextView agreeButton,refuseButton;
    private PolicyListener listener;

    public PrivacyPolicyDialog(Context context) {
        super(context);
        init();
    }

    //协议超链接初始化
    public static void setupPolicyLinks(final Activity activity, final TextView messageView) {
        final String policyStatement = activity.getResources().getString(StringIds.policyStatement);
        // '#' marks the link boundaries: segment 1 is the terms title and segment 3 is the privacy
        // title, with plain text in segments 0 and 2.
        final String[] split = policyStatement.split("#");
        // With fewer than four segments the TextView is left untouched, so it gets neither text
        // nor links.
        if (split.length < 4) {//至少需要四段
            return;
        }
        // Offsets refer to the text with every '#' removed, so each offset is the summed length of
        // the segments before it. Example: "Read #《T》# and #《P》#" gives the terms link at 5..8 and
        // the privacy link at 13..16 in "Read 《T》 and 《P》".
        String policyStatementStr = policyStatement.replace("#", "");
        //服务协议开始点
        int startPosTerms = split[0].length();
        //服务协议结束点
        int endPosTerms = startPosTerms + split[1].length();
        //隐私政策开始点
        int startPosPolicy = endPosTerms + split[2].length();
        //隐私政策结束点
        int endPosPolicy = startPosPolicy + split[3].length();

        //超链接颜色
        final int color = activity.getResources().getColor(ColorIds.linkColor);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(policyStatementStr);
        //超链接点击处理
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page title is the link text with its 《 》 brackets stripped.
                String name = split[1].replace("《", "");
                name = name.replace("》", "");
                // Inside China a fixed terms address is opened; elsewhere PolicyLinks supplies the
                // URL.
                if (RegionUtils.isChina()) {
                    PolicyLinks.openPolicyPage(activity, name, "https://www.docs-site.example/terms");
                } else {
                    PolicyLinks.openPolicyPage(activity, name, PolicyLinks.getTermsUrl());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //超链接颜色及下划线
                ds.setColor(color);
                ds.setUnderlineText(true);
                messageView.postInvalidate();
            }
        }, startPosTerms, endPosTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String name = split[3].replace("《", "");
                name = name.replace("》", "");
                if (RegionUtils.isChina()) {
                    PolicyLinks.openPolicyPage(activity, name, "https://www.docs-site.example/privacy");
                } else {
                    PolicyLinks.openPolicyPage(activity, name, PolicyLinks.getPrivacyUrl());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //超链接颜色及下划线
                ds.setColor(color);
                ds.setUnderlineText(true);
                messageView.postInvalidate();
            }
        }, startPosPolicy, endPosPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文本
        messageView.setText(spanStr);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links would be
        // drawn but not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void init(){
        rootView = View.inflate(mContext, LayoutIds.privacyPolicyDialog, null);
        messageView = rootView.findViewById(ViewIds.message);
        agreeButton = rootView.findViewById(ViewIds.agree);
        refuseButton = rootView.findViewById(ViewIds.refuse);

        // The cast happens during construction, so the dialog must be created with an Activity,
        // which setupPolicyLinks needs for resources and for opening policy pages.
        setupPolicyLinks((Activity)mContext, messageView);
    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes the dialog, so the user must choose
        // agree or refuse.
        setCancelable(false);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is recorded before dismissal and before the listener runs.
                PrivacyInitializer.agree();
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });

        return rootView;
    }

    @Override
    public void show() {
        super.show();
        WindowUtils.matchScreenWidth((Activity) mContext, getWindow());
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Also used by AgreementDialog. onAgree fires after consent is recorded, and onRefuse fires
     * after dismissal only.
     */
    public interface PolicyListener{
        void onAgree();
        void onRefuse();
    }
}
