/*
 * Starts TabHostActivity when the view is clicked, putting the mode fixed at construction into the
 * int extra "mode".
 */
package com.pelvaria.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norbelia.ttclock.TabHostActivity;

public class TabLauncherListener implements View.OnClickListener {
    private Context context;
    /**
     * Set once in the constructor and sent unchanged on every click.
     */
    private int mode;

    public TabLauncherListener(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, TabHostActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }
}
