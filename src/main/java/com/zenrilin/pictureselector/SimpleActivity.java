/*
 * A start screen whose two buttons choose how the picture selector opens: as its own activity,
 * MainPictureSelector, or inside the fragment host PhotoFragmentActivity. The activity itself is
 * the click listener for both buttons.
 */
package com.zenrilin.pictureselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrilin.R;

public class SimpleActivity extends AppCompatActivity implements View.OnClickListener{


    private Button btn_activity;
    private Button btn_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_activity);

        btn_activity = (Button) findViewById(R.id.btn_activity);
        btn_fragment = (Button) findViewById(R.id.btn_fragment);
        // Both buttons share this activity's onClick, which tells them apart by view id.
        btn_activity.setOnClickListener(this);
        btn_fragment.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Any id other than the two buttons is ignored.
        int id = view.getId();
        if (id == R.id.btn_activity) {//Activity容器打开
            startActivity(new Intent(SimpleActivity.this, MainPictureSelector.class));
        } else if (id == R.id.btn_fragment) {//Fragment容器打开
            startActivity(new Intent(SimpleActivity.this, PhotoFragmentActivity.class));
        }
    }
}
