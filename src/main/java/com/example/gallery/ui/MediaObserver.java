/*
 * Restarts the fragment's loader thread whenever the observed content changes. The handler given
 * to the constructor decides which thread receives onChange.
 */
package com.example.gallery.ui;

import android.database.ContentObserver;
import android.os.Handler;

class MediaObserver extends ContentObserver {
    final BaseMediaFragment fragment;

    MediaObserver(BaseMediaFragment baseMediaFragment, Handler handler) {
        super(handler);
        fragment = baseMediaFragment;
    }

    @Override
    public void onChange(boolean change) {
        fragment.startLoaderThread();
    }
}
