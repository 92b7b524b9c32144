/*
 * Shows the upgrade screen with two buttons: one hands the current activity to AppStoreUtil to
 * open the store page of the full version, and the other finishes this activity, going back to the
 * screen that started it.
 */
package com.zennedex.vat.ui.update;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zennedex.vat.R;
import com.zennedex.vat.utils.AppStoreUtil;

/**
 * Tells that the full version has all levels and settings, and opens its store page.
 */
public class UpgradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // The listeners can only be attached after setContentView, because findViewById searches
        // the layout inflated there.
        findViewById(R.id.btn_get_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppStoreUtil.openStoreForFull(UpgradeActivity.this);
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
