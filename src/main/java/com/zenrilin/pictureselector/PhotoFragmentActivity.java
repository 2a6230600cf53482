/*
 * Hosts a PhotoFragment in tab_content and asks for write-external-storage permission on start. If
 * the permission is granted, the PictureFileUtils cache directory is cleared; if it is refused, a
 * toast is shown. The fragment is added once, and after recreation it is looked up again by the
 * tag "picture".
 */
package com.zenrilin.pictureselector;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrilin.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhotoFragmentActivity extends AppCompatActivity {

    private PhotoFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_fragment_activity);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragment = new PhotoFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tab_content, fragment, "picture")
                    .show(fragment)
                    .commit();
        } else {
            fragment = (PhotoFragment) getSupportFragmentManager().findFragmentByTag("picture");
        }
        // RxPermissions emits a Boolean through onNext that tells whether the permission was
        // granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The cache directory is cleared only when the permission is granted.
                            PictureFileUtils.deleteCacheDirFile(PhotoFragmentActivity.this);
                        } else {
                            Toast.makeText(PhotoFragmentActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
