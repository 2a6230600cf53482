/*
 * Hosts the two registration steps in a child container, starting with FrgZhuCe01 and switching
 * between steps when message 12 or 13 arrives through the framework's message handling.
 */
package com.mivivia.frg.login;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenrilin.base.BaseFragment;
import com.mivivia.R;

public class FrgZhuCe extends BaseFragment {

    private Fragment mFragment;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_zhuce);
    }

    @Override
    public void initView() {

    }

    @Override
    public void disposeMsg(int what, Object obj) {
        super.disposeMsg(what, obj);
        switch (what) {
            case 12:// register01
                // Messages can arrive after this fragment is detached. In that case there
                // would be no fragment manager to use, so they are ignored.
                if (!this.isAdded()) {
                    return;
                }
                showFragment(new FrgZhuCe01());
                break;
            case 13:// register02
                if (!this.isAdded()) {
                    return;
                }
                showFragment(new FrgZhuCe02());
                break;
        }
    }

    @Override
    public void initData() {
        showFragment(new FrgZhuCe01());
    }

    /**
     * Each call opens a new transaction on the child fragment manager, removes the fragment it
     * last showed, replaces the container contents with the given fragment and records it as
     * current; because callers pass a new instance every time, a step shown again starts over
     * rather than reusing the earlier one.
     */
    public void showFragment(Fragment fragment) {
        Log.e("system.run", "showfragment");
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        if (mFragment != null)
            fragmentTransaction.remove(mFragment);
        fragmentTransaction.replace(R.id.zhuce_container, fragment);
        this.mFragment = fragment;
        fragmentTransaction.commit();
    }
}
