/*
 * Activity that only shows the act_home layout; the test expects it started after a confirmed
 * save.
 */
package com.obtedor.aziziplast;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Home extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
    }
}
