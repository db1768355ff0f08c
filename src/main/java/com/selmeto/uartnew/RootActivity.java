package com.selmeto.uartnew;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/** Base of the app's activities: sets the layout, binds the views, then hands over to init(). */
public abstract class RootActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // The layout must be set before binding, which looks the views up in it; init() runs
        // after, with the views bound.
        ButterKnife.bind(this);
        init();
    }

    public abstract void init();

    public abstract int getLayout();
}
