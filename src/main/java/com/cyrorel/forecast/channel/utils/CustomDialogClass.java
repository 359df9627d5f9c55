/*
 * A loading dialog that shows an animated AVLoadingIndicatorView in a window with no title and a
 * transparent background. Either constructor only records the owner and the loader name. The views
 * are built later, in onCreate, when the dialog is first created.
 */
package com.cyrorel.forecast.channel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorel.forecast.channel.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CustomDialogClass extends Dialog {
    public Activity activity;
    public Context ctx;
    public Dialog dialog;
    TextView tvLoaderName;
    String loaderName;
    ImageView img_close;
    AVLoadingIndicatorView avi;

    /**
     * This constructor sets only activity. The Context constructor sets only ctx, so the other
     * field stays null.
     */
    public CustomDialogClass(Activity activity, String loaderName) {
        super(activity);
        this.activity = activity;
        // The dialog field points back at this same instance.
        this.dialog = this;
        this.loaderName = loaderName;

    }

    public CustomDialogClass(Context ctx, String loaderName) {
        super(ctx);
        this.ctx = ctx;
        this.dialog = this;
        this.loaderName = loaderName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView; Android throws an
        // AndroidRuntimeException if it is called after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lout_loader);

        // transparent window background
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        avi = findViewById(R.id.avi);
        // The library picks the animation from this class-name string.
        avi.setIndicator("BallClipRotateMultipleIndicator");
        avi.requestFocusFromTouch();
    }
}
