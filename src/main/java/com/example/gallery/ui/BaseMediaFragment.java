/*
 * Loads media data on a background thread and drives a progress bar and grid through a handler,
 * leaving the actual loading and display to subclasses through loadData and onLoadFinished.
 * onStart creates the handler and a content observer on external images, registers the observer
 * and starts a load, and every change the observer sees restarts the load. onStop stops the loader
 * thread before it unregisters the observer and drops the handler, so a running task still has a
 * handler to post to.
 */
package com.example.gallery.ui;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gallery.R;

import gallery.adapters.FolderAdapter;
import utils.MediaLoader;

public abstract class BaseMediaFragment extends Fragment {

    private class LoaderTask implements Runnable {
        private LoaderTask() {
        }

        @Override
        public void run() {
            // Background priority, below normal UI work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Message msg;
            // The loading message, which hides the grid, is sent only while no adapter exists, so
            // reloads after content changes keep the current grid on screen.
            if (adapter == null) {
                msg = handler.obtainMessage();
                msg.what = messageLoading;
                msg.sendToTarget();
            }
            // Skips loading when stopLoaderThread interrupted this thread before this point.
            if (!Thread.interrupted()) {
                loadData();
                msg = handler.obtainMessage();
                msg.what = messageDataLoaded;
                msg.sendToTarget();
            }
        }
    }

    protected FolderAdapter adapter;
    protected ContentObserver observer;
    protected Handler handler;
    protected Thread loaderThread;
    protected TextView emptyText;
    protected MediaLoader dataLoader;
    protected RecyclerView recyclerView;
    protected RecyclerView secondaryRecyclerView;
    protected ProgressBar progressBar;

    /**
     * These values match the 2001 and 2002 cases in LoadHandler.
     */
    private final int messageDataLoaded = 2002;
    private final int messageLoading = 2001;

    private void stopLoaderThread() {
        if (loaderThread != null && loaderThread.isAlive()) {
            // join blocks the caller until run returns, including any loadData already under way.
            // interrupt by itself only sets the flag that run checks.
            loaderThread.interrupt();
            try {
                loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    void startLoaderThread() {
        // Stopping the previous thread first means at most one loader thread started here runs at
        // a time.
        stopLoaderThread();
        loaderThread = new Thread(new LoaderTask());
        loaderThread.start();
    }

    protected abstract void loadData();

    protected abstract void onLoadFinished();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_picker, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        secondaryRecyclerView = v.findViewById(R.id.secondaryRecyclerView);
        progressBar = v.findViewById(R.id.progressBar);
        emptyText = v.findViewById(R.id.emptyText);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoader = MediaLoader.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler is built on the thread that runs onStart, so LoadHandler updates views on
        // that thread, and the observer delivers onChange through this same handler.
        handler = new LoadHandler(this);
        observer = new MediaObserver(this, this.handler);
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.observer);
        startLoaderThread();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopLoaderThread();
        getActivity().getContentResolver().unregisterContentObserver(this.observer);
        this.observer = null;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}
