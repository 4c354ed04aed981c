/*
 * Swaps the login fragment in the container between a region-dependent password-less page and the
 * password page. The three fragments are created once in the constructor and reused, so each
 * switch shows the same instance again.
 */
package app.account.flow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.core.ResIds;

import com.pelnemex.account.ui.fragment.PwdFragment;
import com.pelnemex.account.ui.fragment.PwdLessCnFragment;
import com.pelnemex.account.ui.fragment.PwdLessFragment;
import com.pelnemex.common.RegionUtils;

/**
 * 登录页面切换器
 * 用于管理不同地区的登录页面切换
 */
public class LoginPageSwitcher {
    private FragmentManager fragmentManager;
    private Fragment pwdLessCnFragment;
    private Fragment pwdLessFragment;
    private Fragment pwdFragment;
    
    public LoginPageSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        pwdLessCnFragment = PwdLessCnFragment.newInstance();
        pwdLessFragment = PwdLessFragment.newInstance();
        pwdFragment = PwdFragment.newInstance();
    }
    
    /**
     * 替换当前显示的Fragment
     * 
     * @param fragment 要显示的Fragment
     */
    private void replaceFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds before adding this one.
        // commitAllowingStateLoss lets the switch commit after the activity has saved its state
        // instead of throwing IllegalStateException, but then the change may not survive state
        // restoration.
        fragmentManager.beginTransaction()
                .replace(ResIds.fragmentContainer, fragment)
                .show(fragment)
                .commitAllowingStateLoss();
    }
    
    /**
     * 显示登录页面，根据地区自动选择中国或国际版
     */
    public void showLoginPage() {
        if (RegionUtils.isChina()) {
            replaceFragment(pwdLessCnFragment);
        } else {
            replaceFragment(pwdLessFragment);
        }
    }
    
    /**
     * 显示密码登录页面
     */
    public void showPasswordPage() {
        replaceFragment(pwdFragment);
    }
}
