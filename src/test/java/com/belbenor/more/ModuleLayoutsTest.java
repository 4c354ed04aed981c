/*
 * Inflates layouts from several modules under the app theme and checks that each one holds every
 * view id listed for it. Each table row packs a layout id, an expected binding class, which is
 * null for plain layouts, and the ids to look up. BOUND rows go through DataBindingUtil and must
 * yield an instance of their listed binding class, while PLAIN rows use a plain LayoutInflater.
 * Failure messages name the layout and the missing view by their resource entry names.
 */
package com.belbenor.more;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belbenor.aicutout.R;
import com.belbenor.more.databinding.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layouts of the more, baselib, account and pay code inflate, data-binding ones into their
 * binding class, and hold the views the code looks up.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleLayoutsTest {

    /**
     * Packs a row as [layout id, binding class or null, id array]; the readers cast by index, so
     * this order must match r[0], r[1] and r[2]. Varargs lets a row list no ids, in which case
     * only inflation is checked.
     */
    private static Object[] row(int layout, Class<?> binding, int... ids) {
        return new Object[]{layout, binding, ids};
    }

    /**
     * Each row here must inflate through DataBindingUtil to exactly the listed generated binding
     * class; a layout without a data-binding root would fail that check.
     */
    private static final Object[][] BOUND = {
        row(LayoutIds.moreActivityAbout, MoreActivityAboutBinding.class, ViewIds.share_item, ViewIds.update_item, ViewIds.terms_text, ViewIds.privacy_text, ViewIds.toolbarLayout),
        row(LayoutIds.moreActivityAlicustomer, MoreActivityAlicustomerBinding.class),
        row(LayoutIds.moreActivityCustomer, MoreActivityCustomerBinding.class),
        row(LayoutIds.moreActivityBuy, MoreActivityBuyBinding.class, ViewIds.iv_back, ViewIds.tv_count_tab, ViewIds.tv_vip_tab, ViewIds.countItemLayout4, ViewIds.vipFooterText),
        row(LayoutIds.moreActivityBuyResult, MoreActivityBuyResultBinding.class, ViewIds.back_button, ViewIds.result_icon, ViewIds.result_text, ViewIds.countdown_text),
        row(LayoutIds.moreActivityEditInfo, MoreActivityEditInfoBinding.class, ViewIds.container_layout, ViewIds.info_text_view, ViewIds.phone_text_view, ViewIds.toolbarLayout),
        row(LayoutIds.moreActivityExchange, MoreActivityExchangeBinding.class, ViewIds.result_text_view, ViewIds.toolbarLayout),
        row(LayoutIds.moreActivityFeedback, MoreActivityFeedbackBinding.class, ViewIds.content_text_view, ViewIds.toolbarLayout),
        row(LayoutIds.moreActivitySettingName, MoreActivitySettingNameBinding.class, ViewIds.clear_edit_text, ViewIds.name_text),
        row(LayoutIds.moreActivityUnregister, MoreActivityUnregisterBinding.class, ViewIds.check_box, ViewIds.scroll_view, ViewIds.text_view_6, ViewIds.image_view),
        row(LayoutIds.moreActivityUser, MoreActivityUserBinding.class, ViewIds.userCardLayout, ViewIds.userInfoLabelText2, ViewIds.userMenuLayout4, ViewIds.userBottomText, ViewIds.statusBarView),
        row(LayoutIds.moreLayoutBuyCount, MoreLayoutBuyCountBinding.class, ViewIds.buyTitleText, ViewIds.itemNoteText4, ViewIds.buyBottomText),
        row(LayoutIds.moreLayoutBuyVip, MoreLayoutBuyVipBinding.class, ViewIds.vipLabelLayout4, ViewIds.vipActionLayout, ViewIds.buyTipText),
        row(LayoutIds.moreViewToolbar, MoreViewToolbarBinding.class, ViewIds.statusBarView, ViewIds.toolbarLayout),
    };

    /**
     * Inflated without data binding, so the class slot stays null and is never read for these
     * rows. The first value is passed to inflate as a layout whatever holder class it is read
     * from, and the ids can come from different modules' holders.
     */
    private static final Object[][] PLAIN = {
        row(LayoutIds.confirmDialog, null, ViewIds.dialogTitle, ViewIds.dialogConfirm, ViewIds.dialogCancel, ViewIds.buttonLayout, ViewIds.buttonDivider),
        row(LayoutIds.inputDialog, null, ViewIds.inputEdit, ViewIds.inputMessage, ViewIds.dialogConfirm, ViewIds.dialogCancel),
        row(LayoutIds.loadingDialog, null),
        row(LayoutIds.cancelAccountDialog, null, ViewIds.cancelAccountTitle, ViewIds.cancelAccountMessage, ViewIds.cancelAccountCancel, ViewIds.cancelAccountConfirm),
        row(com.belbenor.baselib.DimenIds.upgradeDialogLayout, null, com.belbenor.baselib.ViewIds.closeButtonId, com.belbenor.baselib.ViewIds.versionTextId,
                com.belbenor.baselib.ViewIds.updateButtonId, com.belbenor.baselib.ViewIds.releaseNotesId),
        row(app.config.PayResIds.dialogCancelButton, null, app.pay.core.PayViewIds.rootLayout, app.pay.core.PayViewIds.closeButton, app.pay.core.PayViewIds.priceText,
                app.pay.core.PayViewIds.firstPayOption, app.pay.core.PayViewIds.firstPayIcon, app.pay.core.PayViewIds.firstPayLabel, app.pay.core.PayViewIds.divider,
                app.pay.core.PayViewIds.secondPayOption, app.pay.core.PayViewIds.secondPayIcon, app.pay.core.PayViewIds.secondPayLabel),
        row(app.config.PayResIds.dialogTitle, null, app.pay.core.PayViewIds.priceText, app.pay.core.PayViewIds.firstOption, app.pay.core.PayViewIds.secondOption,
                app.pay.core.PayViewIds.firstIcon, app.pay.core.PayViewIds.secondIcon, app.pay.core.PayViewIds.firstLabel, app.pay.core.PayViewIds.secondLabel,
                app.pay.core.PayViewIds.divider),
        row(app.account.core.LayoutIds.fragmentPwdLess, null, app.account.core.ResIds.phoneTab, app.account.core.ResIds.countryCodeText, app.account.core.ResIds.codeInput,
                app.account.core.ResIds.agreementCheckBox, app.account.core.ResIds.twitterButton, app.account.core.ResIds.loadingImage, app.account.core.ResIds.extraLoginLayout),
        row(app.account.core.LayoutIds.fragment_pwd_less_cn, null, app.account.core.ResIds.country_code_text, app.account.core.ResIds.captcha_input,
                app.account.core.ResIds.agreement_check, app.account.core.ResIds.wechat_button, app.account.core.ResIds.loading_icon, app.account.core.ResIds.optional_layout),
        row(app.account.core.LayoutIds.fragment_pwd, null, app.account.core.ResIds.et_account, app.account.core.ResIds.iv_password_toggle, app.account.core.ResIds.cl_google_login,
                app.account.core.ResIds.cl_other_login, app.account.core.ResIds.iv_loading, app.account.core.ResIds.tv_agreement),
        row(app.account.core.LayoutIds.fragmentRegister, null, app.account.core.ResIds.phoneForm, app.account.core.ResIds.sendCaptchaButton, app.account.core.ResIds.emailForm,
                app.account.core.ResIds.confirmPasswordToggle, app.account.core.ResIds.submitButton, app.account.core.ResIds.agreementText),
        row(app.account.core.LayoutIds.activityContainer, null, app.account.core.ResIds.statusBar, app.account.core.ResIds.headerLayout, app.account.core.ResIds.headerIcon,
                app.account.core.ResIds.headerTitle, app.account.core.ResIds.headerSubtitle, app.account.core.ResIds.fragmentContainer),
    };

    @Test
    public void layoutsInflateWithTheViewsTheCodeLooksUp() {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve
        // during inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // One shared parent supplies layout params for each root while attachToRoot is false, so
        // no inflated view is ever added to it.
        FrameLayout parent = new FrameLayout(inflater.getContext());
        for (Object[] r : BOUND) {
            // A layout mapped to another generated class fails the isInstance check below.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) r[0], parent, false);
            assertTrue(name(r) + " binds to " + r[1], ((Class<?>) r[1]).isInstance(binding));
            assertViews(r, binding.getRoot());
        }
        for (Object[] r : PLAIN) {
            // With attachToRoot false, inflate returns the layout's own root view, which is then
            // searched.
            assertViews(r, inflater.inflate((Integer) r[0], parent, false));
        }
    }

    private static void assertViews(Object[] r, View root) {
        // Every listed id must resolve under the root; an empty id array passes at once.
        for (int id : (int[]) r[2]) {
            // getResourceEntryName turns the id into its resource name for the message, and it
            // throws for an id that is not a resource.
            assertNotNull(name(r) + " has " + root.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }

    private static String name(Object[] r) {
        // Uses the layout id in r[0] to label the failure messages.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) r[0]);
    }
}
