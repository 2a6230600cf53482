/*
 * Start activity that sets its layout, then reads the default fragments from the base_config XML
 * resource. The first entry's class name is stored in its own intent under "className". Any
 * exception is only printed, leaving the extra unset.
 */
package com.zenrilin.base;

import android.os.Bundle;
import android.util.Log;

import com.zenrilin.R;
import com.zenrilin.bean.Param;
import com.zenrilin.utils.ResUtil;
import com.zenrilin.xml.PullBaseConfigService;

import java.io.IOException;
import java.util.Iterator;

public class IndexAct extends BaseActivity {

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.act_index);
        initFrg();
    }

    private void initFrg(){
        try {
            // Only the first Param is used; later entries are ignored.
            Iterator<Param> iterator = PullBaseConfigService.getDefaultFragments(getContext().getResources().getXml(ResUtil.getXmlId(getContext(), "base_config"))).iterator();
            if (iterator.hasNext()) {
                Param param = iterator.next();
                Log.i("TAG", "defaultFragment:" + param.getDefaultFragment());
                getIntent().putExtra("className", param.getDefaultFragment());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

}
