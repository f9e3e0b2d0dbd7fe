/*
 * Filter screen that shows one cell's bitmap in MagicImageView, with a horizontal strip of filters
 * below it. onCreate wraps effectRegistry in a FrameCell and gets the BitmapLoader. onViewCreated
 * resets FilterHolder, wires the adapter to MagicSelectListener, builds a MagicEngine for the view
 * and sets the preview bitmap. requestMagicResult asks the view for its bitmap; ImageLoadCallback
 * and then ResultRunnable write it back to effectRegistry and finish the activity.
 */
package just.caller.OneS10Camera.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import just.caller.OneS10Camera.gl.MagicEngine;
import adapter.FilterAdapter;
import app.frames.FrameCell;
import image.BitmapLoader;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.gl.FilterHolder;
import just.caller.OneS10Camera.gl.MagicImageView;
import app.menu.MenuActivity;
import utils.FilterUtils;

public class MagicFragment extends Fragment {
    private Bitmap previewBitmap;
    MagicImageView magicImageView;
    RecyclerView recyclerView;
    FrameCell editState;
    private BitmapLoader bitmapLoader;
    private FilterAdapter.FilterSelectListener selectListener = new MagicSelectListener(this);

    private void bindEngine() {
        new MagicEngine.Builder().build(magicImageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_painteffect, null, false);
        magicImageView = rootView.findViewById(R.id.magicImageView);
        recyclerView = rootView.findViewById(R.id.filtersRecycler);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the filter held in FilterHolder, which MagicSelectListener compares against on
        // every pick.
        FilterHolder.resetFilter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        FilterAdapter filterAdapter = new FilterAdapter(getActivity(), FilterUtils.filters);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setFilterSelectListener(selectListener);
        bindEngine();
        // A flagged cell already carries its bitmap. Otherwise the bitmap is loaded from path with
        // the stored rotation and order. editState and bitmapLoader are both set in onCreate.
        previewBitmap = editState.flagged ?  editState.bitmap :  bitmapLoader.loadBitmap(editState.path,editState.rotation,editState.order);
        magicImageView.setImageBitmap(previewBitmap);
    }

    @Override
    public void onDestroyView() {
        // release runs before super.onDestroyView. A recreated view gets a new engine from
        // bindEngine in onViewCreated.
        magicImageView.release();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editState = new FrameCell(MenuActivity.effectRegistry);
        bitmapLoader=BitmapLoader.getInstance();
    }

    public void requestMagicResult() {
        // Each call creates a new ImageLoadCallback. The result it delivers ends the activity
        // through ResultRunnable.
        magicImageView.requestBitmap(new ImageLoadCallback(this));
    }
}
