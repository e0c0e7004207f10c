/*
 * Stand-in for Google Play services, which no registry here serves: a +1 button that, once
 * initialized, opens its url in an activity of its own, started for the given request code.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button implements View.OnClickListener {

    private String url;
    private int requestCode;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void initialize(PlusClient client, String url, int requestCode) {
        this.url = url;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        if (url != null) {
            ((Activity) getContext()).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    requestCode);
        }
    }

}
