package com.lanrezo.ctemp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Menu screen, opened by btnMenu on the CapCut and VN tabs.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }
}
