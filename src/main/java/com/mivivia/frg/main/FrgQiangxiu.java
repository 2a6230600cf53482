/*
 * Inflates frg_qiangxiu and nothing more; initView and initData have empty bodies, so no views are
 * bound.
 */
package com.mivivia.frg.main;

import android.os.Bundle;

import com.zenrilin.base.BaseAppsFragment;
import com.mivivia.R;

public class FrgQiangxiu extends BaseAppsFragment {
    @Override
    public void create(Bundle bundle) {
        setContentView(R.layout.frg_qiangxiu);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
