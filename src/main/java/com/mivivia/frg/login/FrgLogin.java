package com.mivivia.frg.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenrilin.base.BaseFragment;
import com.mivivia.R;

/**
 * Login screen opened by every "log in first" path. Like FrgZhuCe it is a container: messages 10
 * and 11 swap in the SMS-code login or the password login, 12 the registration, 14 (registration
 * done) brings back the password login, and 15 (logged in) closes the screen.
 */
public class FrgLogin extends BaseFragment {

    private Fragment mFragment;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_login);
    }

    @Override
    public void initView() {

    }

    @Override
    public void disposeMsg(int what, Object obj) {
        super.disposeMsg(what, obj);
        switch (what) {
            case 10:// YzmDengLu
                // showFragment reads getActivity(), which is null once this fragment is detached,
                // so messages arriving then are dropped.
                if (!this.isAdded()) {
                    return;
                }
                showFragment(new FrgYzmDengLu());
                break;
            case 11:// MimaDengLu
                if (!this.isAdded()) {
                    return;
                }
                showFragment(new FrgMimaDengLu());
                break;
            case 12:// ZhuCe01
                if (!this.isAdded()) {
                    return;
                }
                showFragment(new FrgZhuCe());
                break;
            case 14:// Login: registered, log in with the new password
                if (!this.isAdded()) {
                    return;
                }
                showFragment(new FrgMimaDengLu());
                break;
            case 15:// HasLogin: a login finished on another screen (FrgBandPhone)
                // There is no isAdded guard here, so finish runs whenever message 15 arrives.
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // The SMS-code login is the first step shown.
        showFragment(new FrgYzmDengLu());
    }

    /**
     * Swaps the given fragment into login_container and records it in mFragment, so the next call
     * removes it first.
     */
    public void showFragment(Fragment fragment) {
        // The activity's fragment manager is used, so login_container is looked up among the
        // activity's views.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        if (mFragment != null)
            fragmentTransaction.remove(mFragment);
        fragmentTransaction.replace(R.id.login_container, fragment);
        this.mFragment = fragment;
        // commit is asynchronous, and it throws if the activity has already saved its state.
        fragmentTransaction.commit();
    }
}
