package com.example.gallery.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs on the looper of the creating thread. Codes 2001 and 2002 match the message constants in
 * BaseMediaFragment.
 */
class LoadHandler extends Handler {
    final BaseMediaFragment fragment;

    LoadHandler(BaseMediaFragment baseMediaFragment) {
        super();
        fragment = baseMediaFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2001:
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
                break;

            case 2002:
                fragment.progressBar.setVisibility(View.GONE);
                // onLoadFinished runs only while no adapter is set, so later reloads only hide the
                // progress bar and show the grid that 2001 hid.
                if (fragment.recyclerView.getAdapter() == null) {
                    fragment.onLoadFinished();
                } else {
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                super.handleMessage(message);
        }
    }
}
