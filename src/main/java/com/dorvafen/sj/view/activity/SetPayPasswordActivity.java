/*
 * Only inflates activity_set_pay_password as this activity's layout; it holds no other state or
 * behavior.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xinyi.sj.R;

public class SetPayPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
    }
}
