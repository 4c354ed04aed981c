/*
 * Puts RegisterCnFragment into the container when RegionUtils.isChina() is true, otherwise
 * RegisterFragment. Both instances are created up front in the constructor and reused, using the
 * same replace-and-commit transaction as LoginPageSwitcher.
 */
package app.account.flow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.core.ResIds;

import com.pelnemex.account.ui.fragment.RegisterCnFragment;
import com.pelnemex.account.ui.fragment.RegisterFragment;
import com.pelnemex.common.RegionUtils;

/**
 * 注册页面切换器
 * 用于管理不同地区的注册页面切换
 */
public class RegisterPageSwitcher {
    private FragmentManager fragmentManager;
    private Fragment registerCnFragment;
    private Fragment registerFragment;
    
    public RegisterPageSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        registerCnFragment = RegisterCnFragment.newInstance();
        registerFragment = RegisterFragment.newInstance();
    }
    
    /**
     * 替换当前显示的Fragment
     * 
     * @param fragment 要显示的Fragment
     */
    private void replaceFragment(Fragment fragment) {
        fragmentManager.beginTransaction()
                .replace(ResIds.fragmentContainer, fragment)
                .show(fragment)
                .commitAllowingStateLoss();
    }
    
    /**
     * 显示注册页面，根据地区自动选择中国或国际版
     */
    public void showRegisterPage() {
        // The region is checked on every call, so a region change between calls switches which
        // fragment is shown.
        if (RegionUtils.isChina()) {
            replaceFragment(registerCnFragment);
        } else {
            replaceFragment(registerFragment);
        }
    }
}
