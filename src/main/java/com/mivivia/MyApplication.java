/*
 * Application subclass that runs the base startup and then installs MultiDex, with a public
 * LocationService field.
 */
package com.mivivia;

import androidx.multidex.MultiDex;

import com.zenrilin.BaseApplication;
import com.mivivia.frg.qx.yh.loc.service.LocationService;

public class MyApplication extends BaseApplication {
    public  LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

    }
}
