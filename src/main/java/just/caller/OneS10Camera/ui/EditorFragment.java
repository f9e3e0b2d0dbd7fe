/*
 * Runs a single-photo editor in which several panels (the filter list, the adjustment panel over
 * the GL preview, the overlay tool row and the sticker style panel) all start from the committed
 * bitmap kept in editState.bitmap. onCreate picks the image path and builds editState.
 * onCreateView then loads and sizes the photo and wires every control, and onViewCreated and
 * onResume attach the filter adapter, the GL engine and the style list. While a panel is open, its
 * preview lives in editedBitmap or in previewImage. saveAndShare copies that preview into
 * editState.bitmap, and handleBack drops it by showing editState.bitmap again. With no panel open,
 * saveAndShare writes the photo out and opens the share screen, while handleBack leaves for the
 * camera.
 */
package just.caller.OneS10Camera.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.frames.FrameCell;
import app.frames.FramesRepository;
import app.gallery.DrawableAdapter;
import app.gallery.IconAdapter;
import app.menu.MenuActivity;
import app.menu.SharedState;
import image.BitmapLoader;
import app.util.DensityUtil;
import filter.Filter;
import utils.FilterUtils;
import adapter.FilterAdapter;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.component.StickerView;
import just.caller.OneS10Camera.gl.FilterHolder;
import just.caller.OneS10Camera.gl.MagicEngine;
import just.caller.OneS10Camera.gl.MagicImageView;
import just.caller.OneS10Camera.activity.ShareActivity;
import just.caller.OneS10Camera.magic.CameraActivity;

public class EditorFragment extends Fragment implements View.OnClickListener, IconAdapter.IconClickListener {
    int filterPosition = 0;
    MagicImageView previewImage;
    int stylePosition = 0;
    int toolPosition = 0;
    private int screenHeight;
    private int screenWidth;
    private View rootView;
    public Filter[] filters;
    /**
     * Built when the field is initialised and handed to the filter adapter in onViewCreated, so
     * filter picks reach this fragment.
     */
    FilterAdapter.FilterSelectListener filterSelectListener = new FilterSelectListener(this);
    private IconAdapter toolAdapter;
    private String savedPath;
    private ProgressBar progressBar;
    TextView filterNameText;
    RelativeLayout overlayLayout;
    private String selectedPath;
    private String pendingPath;
    private boolean isPaused;
    FilterAdapter filterAdapter;
    BitmapLoader imageProcessor;
    /**
     * Holds the committed bitmap together with its path and the two size values passed to the
     * loader. Its flagged value marks the bitmap as edited, which lets the adjustment panel reuse
     * it instead of reloading from the path.
     */
    FrameCell editState;
    Filter currentFilter;
    RelativeLayout toolbarPanel;
    protected RelativeLayout stylePanel;
    private LinearLayout mainPanel;
    LinearLayout editPanel;
    private ArrayList<Object> stickerData;
    private ImageView backButton;
    private TextView filterButton;
    private TextView applyButton;
    private TextView effectsButton;
    /**
     * These two often reference the same Bitmap object as editState.bitmap, which is why
     * recycleBitmaps checks isRecycled before each recycle.
     */
    Bitmap originalBitmap;
    Bitmap editedBitmap;
    protected RecyclerView secondaryRecycler;
    protected RecyclerView drawableRecycler;
    RecyclerView filterRecycler;
    private RecyclerView toolRecycler;
    StickerView selectedSticker;
    /**
     * Every sticker ever added is kept here. A non-zero size is the guard used before touching
     * selectedSticker.
     */
    ArrayList<View> stickerViews;
    private RelativeLayout canvasLayout;
    RelativeLayout stickerLayer;
    private ImageView canvasImage;
    /**
     * Tracks whatever bitmap showBitmap last put on canvasImage.
     */
    Bitmap displayedBitmap;
    Bitmap tempBitmap;
    Bitmap workingBitmap;
    TextView firstTab;
    TextView secondTab;
    TextView thirdTab;
    TextView fourthTab;
    TextView fifthTab;
    TextView sixthTab;
    View touchArea;
    InterstitialAd interstitialAd;
    private List<Integer> toolIdList;
    /**
     * Ten tool icons whose positions match overlayIds one to one. onCreate wraps them in
     * toolIdList for the tool adapter.
     */
    private Integer[] toolIconIds = new Integer[]{R.drawable.tool_1, R.drawable.tool_2, R.drawable.tool_3, R.drawable.tool_4, R.drawable.tool_5,
            R.drawable.tool_6, R.drawable.tool_7, R.drawable.tool_8, R.drawable.tool_9, R.drawable.tool_10};
    private boolean firstLaunch = true;
    private Integer[] overlayIds = new Integer[]{R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3, R.drawable.overlay_4, R.drawable.overlay_5,
            R.drawable.overlay_6, R.drawable.overlay_7, R.drawable.overlay_8, R.drawable.overlay_9, R.drawable.overlay_10};
    private int pageCursor = 0;

    /**
     * Each call starts a new thread running ReloadImageRunnable and keeps no handle to it, so
     * calls are not joined or cancelled.
     */
    private void loadImageInBackground() {
        Thread imageLoader = new Thread(new ReloadImageRunnable(this));
        imageLoader.start();
    }

    /**
     * Rebuilds the MagicEngine around previewImage on every resume, so the engine is bound again
     * after any pause.
     */
    private void bindEngine() {
        new MagicEngine.Builder().build(previewImage);
    }

    /**
     * Fills the style list from SubActivity.thumbnails and hides toolbarPanel. The sticker panel
     * therefore always reopens at the category level after a resume.
     */
    private void setupFilterList() {
        DrawableAdapter adapter = new DrawableAdapter(getActivity(), SubActivity.thumbnails);
        adapter.setListener(new CategorySelectListener(this));
        drawableRecycler.setVisibility(View.VISIBLE);
        drawableRecycler.setAdapter(adapter);
        toolbarPanel.setVisibility(View.GONE);
    }

    private void showDiscardDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.discard_title));
        dialogBuilder.setMessage(getString(R.string.discard_message));
        // A null listener means Cancel only dismisses the dialog. Only the Discard button runs
        // DiscardEditsClickListener.
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
        dialogBuilder.setPositiveButton(getString(R.string.discard), new DiscardEditsClickListener(this));
        dialogBuilder.show();
    }

    private void loadInterstitialAd() {
        // Created and asked to load once per view creation. The listener holds this fragment so it
        // can act when the ad finishes loading.
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.editor_interstitial_placement));
        InterstitialAdLoader adListener = new InterstitialAdLoader(this);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }

    /**
     * Must run again whenever editState.bitmap changes shape, as in onCreateView and applyBitmap,
     * because the canvas size comes from that bitmap's width and height.
     */
    private void updateCanvasSize() {
        android.graphics.Point size = computePreviewSize(getActivity(), editState.bitmap.getWidth(), editState.bitmap.getHeight());
        RelativeLayout.LayoutParams canvasParams = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
        canvasParams.height = size.y;
        canvasParams.width = size.x;
        // The container and the image get the same size so
        // stickers drawn over the container line up with the image. This requires editState.bitmap
        // to be non-null.
        canvasParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) canvasImage.getLayoutParams();
        imageParams.height = size.y;
        imageParams.width = size.x;
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        canvasLayout.setLayoutParams(canvasParams);
        canvasImage.setLayoutParams(imageParams);
    }

    // Draws fg, scaled to bg's size, on top of a copy of bg.
    private Bitmap blendBitmaps(Bitmap bg, Bitmap fg) {
        // The result takes bg's pixel config. fg is stretched with filtering to exactly bg's size
        // and both are drawn at the origin with the default paint, so transparent parts of fg let
        // bg show through. A 512x512 overlay on a 4000x3000 photo is stretched to 4000x3000.
        Bitmap result = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), bg.getConfig());
        Bitmap scaledFg = Bitmap.createScaledBitmap(fg, bg.getWidth(), bg.getHeight(), true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bg, new Matrix(), null);
        canvas.drawBitmap(scaledFg, new Matrix(), null);
        return result;
    }

    private void setSelectedSticker(StickerView view) {
        // Only one sticker is in edit mode at a time, so the previous one leaves it before the new
        // one enters.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = view;
        view.setInEdit(true);
    }

    /**
     * Keeps displayedBitmap in step with what canvasImage shows.
     */
    void showBitmap(Bitmap bitmap) {
        canvasImage.setImageBitmap(bitmap);
        displayedBitmap = bitmap;
    }

    void setModeAsync(int mode) {
        // SetModeRunnable runs on its own new thread, off the caller's thread.
        Thread modeSetter = new Thread(new SetModeRunnable(this, mode));
        modeSetter.start();
    }

    void addStickerFromPath(String assetName) {
        addSticker(assetName);
    }

    void showFilterName(int position) {
        // position must be a valid index into filters. The name shows at once and HideViewRunnable
        // hides it 200 ms later; each call posts its own hide.
        filterNameText.setText(FilterUtils.getFilterName(this.filters[position]));
        filterNameText.setVisibility(View.VISIBLE);
        // A Handler built with no arguments binds to the calling thread's looper, so this method
        // must run on a thread that has one, such as the main thread.
        Handler hideHandler = new Handler();
        hideHandler.postDelayed(new HideViewRunnable(this), 200L);
    }

    private void releaseCache() {
        MagicEngine.getInstance().release();
    }

    /**
     * Because several fields can hold the same Bitmap, the isRecycled check skips a bitmap that
     * was already recycled through another field.
     */
    final void recycleBitmaps() {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (editedBitmap != null && !editedBitmap.isRecycled()) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
        if (editState.bitmap != null && !editState.bitmap.isRecycled()) {
            editState.bitmap.recycle();
            editState.bitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is released before the bitmaps it may still draw are recycled.
        releaseCache();
        recycleBitmaps();
    }

    // Fits the bitmap's aspect ratio to the screen width, capped by the space left in height.
    public android.graphics.Point computePreviewSize(Context context, float bmpWidth, float bmpHeight) {
        DensityUtil densityUtil = DensityUtil.getInstance();
        DisplayMetrics displayMetrics = densityUtil.getDisplayMetrics(context);
        int statusBarHeight = densityUtil.getStatusBarHeight(context);
        // The ratio is width over height, so the preview height at full screen width is width
        // divided by it.
        float aspectRatio = bmpWidth / bmpHeight;
        int previewWidth = displayMetrics.widthPixels;
        float previewHeight = previewWidth / aspectRatio;
        float finalWidth = previewWidth;

        // Example on a 1080x1920 screen with a 72 px status bar and reservedHeight 200: maxHeight is
        // 1920 - 216 - 200 = 1504. A 3000x4000 bitmap gives 1080/0.75 = 1440, which fits, so the
        // result is (1080, 1440). A 1000x2000 bitmap gives 2160, so it is capped to (752, 1504).
        int maxHeight = (displayMetrics.heightPixels - (statusBarHeight * 3)) - MenuActivity.reservedHeight;
        if (previewHeight > maxHeight) {
            previewHeight = maxHeight;
            finalWidth = previewHeight * aspectRatio;
        }
        // Both values are truncated to whole pixels, so 752.0 and 1504.0 become (752, 1504).
        return new android.graphics.Point((int) finalWidth, (int) previewHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_editor, container, false);
        // Resets the shared saved counter each time the editor view is created.
        SharedState.savedCount = 0;
        ((MenuActivity) getActivity()).setFilterVisible(true);
        ((MenuActivity) getActivity()).getSupportActionBar().setTitle(R.string.editor_title);
        ((MenuActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MenuActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((MenuActivity) getActivity()).setFilterIconActive();

        overlayLayout = rootView.findViewById(R.id.overlay_layout);
        overlayLayout.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // The overlay is shown on entry and hidden by HideOverlayRunnable after 5000 ms.
        handler.postDelayed(new HideOverlayRunnable(this), 5000L);
        loadInterstitialAd();
        filterRecycler = rootView.findViewById(R.id.recyclerview_effects);
        filterNameText = rootView.findViewById(R.id.filter_name_text);
        previewImage = rootView.findViewById(R.id.gl_image_view);
        toolbarPanel = rootView.findViewById(R.id.toolbar_panel);
        touchArea = rootView.findViewById(R.id.touch_ara);
        canvasLayout = rootView.findViewById(R.id.canvas_view);
        mainPanel = rootView.findViewById(R.id.main_panel);
        progressBar = rootView.findViewById(R.id.pb);
        canvasImage = rootView.findViewById(R.id.canvas_image_view);
        stickerLayer = rootView.findViewById(R.id.rl_stickerview);
        stylePanel = rootView.findViewById(R.id.rl_style);
        backButton = rootView.findViewById(R.id.img_back);
        secondaryRecycler = rootView.findViewById(R.id.style_recyclerview);
        drawableRecycler = rootView.findViewById(R.id.drawable_recyclerview);
        filterButton = rootView.findViewById(R.id.txt_filters);
        applyButton = rootView.findViewById(R.id.txt_apply);
        effectsButton = rootView.findViewById(R.id.txt_effects);
        toolRecycler = rootView.findViewById(R.id.recyclerview_tools);
        editPanel = rootView.findViewById(R.id.linlayout_edit_panel);
        secondTab = rootView.findViewById(R.id.txt_tab_2);
        thirdTab = rootView.findViewById(R.id.txt_tab_3);
        fourthTab = rootView.findViewById(R.id.txt_tab_4);
        fifthTab = rootView.findViewById(R.id.txt_tab_5);
        sixthTab = rootView.findViewById(R.id.txt_tab_6);
        firstTab = rootView.findViewById(R.id.txt_tab_1);
        // All tabs start with the normal background except the sixth, which starts selected.
        firstTab.setBackgroundResource(R.mipmap.tab_normal);
        secondTab.setBackgroundResource(R.mipmap.tab_normal);
        thirdTab.setBackgroundResource(R.mipmap.tab_normal);
        fourthTab.setBackgroundResource(R.mipmap.tab_normal);
        fifthTab.setBackgroundResource(R.mipmap.tab_normal);
        sixthTab.setBackgroundResource(R.mipmap.tab_selected);

        firstTab.setOnClickListener(new FirstTabClickListener(this));
        secondTab.setOnClickListener(new SecondTabClickListener(this));
        thirdTab.setOnClickListener(new ThirdTabClickListener(this));
        fourthTab.setOnClickListener(new FourthTabClickListener(this));
        fifthTab.setOnClickListener(new FifthTabClickListener(this));
        sixthTab.setOnClickListener(new SixthTabClickListener(this));

        // Only the tool row uses this manager. Each of the other lists gets its own, since a
        // layout manager serves a single RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filters = FilterUtils.filters;
        drawableRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        secondaryRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // toolIdList must already be built, which onCreate does before this runs.
        toolAdapter = new IconAdapter(getActivity(), toolIdList);
        toolAdapter.setListener(this);
        toolRecycler.setAdapter(toolAdapter);
        toolRecycler.setLayoutManager(layoutManager);
        filterButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rootView.findViewById(R.id.txt_crop).setOnClickListener(this);
        rootView.findViewById(R.id.txt_magic).setOnClickListener(this);

        // rotation and order hold the screen width and height set in onCreate, and they are passed
        // straight to the loader here.
        editState.bindView(selectedPath, canvasImage);
        editState.bitmap = BitmapLoader.getInstance().loadBitmap(selectedPath, editState.rotation, editState.order);
        // All three references point at the freshly loaded bitmap until a panel produces a new
        // one.
        originalBitmap = editState.bitmap;
        // Done on the open tool row commits editedBitmap, so it starts as the photo.
        editedBitmap = editState.bitmap;
        updateCanvasSize();
        showBitmap(editState.bitmap);
        // Touches on the photo go to EditTouchListener; the filter panel later sets its own
        // listener on canvasLayout.
        canvasImage.setOnTouchListener(new EditTouchListener(this));
        return rootView;
    }

    @Override
    public void onIconClick(IconAdapter.IconHolder holder, int position) {
        // Every click blends onto the committed bitmap, so overlays never stack. Position indexes
        // the 10-entry overlayIds, matching the 10 entries the adapter gets from toolIconIds.
        originalBitmap = editState.bitmap;
        // The overlay is decoded from resources again on every click, then blended at the photo's
        // size.
        Bitmap overlay = BitmapFactory.decodeResource(getResources(), overlayIds[position]);
        editedBitmap = blendBitmaps(originalBitmap, overlay);
        showBitmap(editedBitmap);
    }

    /**
     * Takes a finished result in as the new committed photo. It clears savedPath and resizes the
     * canvas, since the new bitmap may have a different aspect ratio.
     */
    public void applyBitmap(Bitmap bitmap) {
        editedBitmap = bitmap;
        originalBitmap = bitmap;
        editState.bitmap = bitmap;
        editState.flagged = true;
        savedPath = null;
        updateCanvasSize();
        showBitmap(editState.bitmap);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared filter is reset before the filter list is built, so a new editor starts with
        // no filter carried over from an earlier one.
        FilterHolder.resetFilter();
        filterRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(getActivity(), FilterUtils.filters);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setFilterSelectListener(filterSelectListener);
        // touchArea gets PreviewTouchListener, separate from the canvas touch listeners.
        touchArea.setOnTouchListener(new PreviewTouchListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is read once here; it sizes editState and serves as the load bounds.
        DensityUtil densityUtil = DensityUtil.getInstance();
        DisplayMetrics metrics = densityUtil.getDisplayMetrics(getActivity());
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        toolIdList = Arrays.asList(toolIconIds);
        imageProcessor = BitmapLoader.getInstance();

        if (getArguments() != null && getArguments().containsKey("selected_images")) {
            selectedPath = getArguments().getStringArrayList("selected_images").get(0);
        }
        // The shared state's first entry always wins over the argument.
        selectedPath = SharedState.recentNames.get(0);

        // Only the first sticker tab's contents are used, and get(0) throws if there are no tabs.
        stickerData = FramesRepository.getInstance().load(getActivity()).tabs.get(0).contents;
        // The cell spans the whole screen from (0, 0). Its rotation and order are then set to the
        // screen width and height for the loader calls.
        editState = new FrameCell(0f, 0f, screenWidth, screenHeight, false, null);
        editState.rotation = screenWidth;
        editState.order = screenHeight;
        stickerViews = new ArrayList<>();
    }

    public void addSticker(String assetPath) {
        StickerView stickerView = new StickerView(getActivity());
        InputStream stream = null;
        try {
            // A failed open is only printed, and the sticker is still created with whatever
            // drawable a null stream yields.
            stream = getActivity().getAssets().open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setImageDrawable(Drawable.createFromStream(stream, null));
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stickerView.setOperationListener(new EditItemListener(this, stickerView));
        // Each sticker view covers the whole layer.
        stickerLayer.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The newest sticker becomes the selected one and the previous sticker leaves edit mode.
        stickerViews.add(stickerView);
        setSelectedSticker(stickerView);
    }

    @Override
    public void onResume() {
        // currentFilter is the filter saved when the filter panel was opened, and it is put back
        // into FilterHolder after the engine is bound again.
        isPaused = false;
        setupFilterList();
        bindEngine();
        if (currentFilter != null) {
            FilterHolder.setFilter(currentFilter);
        }
        if (pendingPath != null) {
            pendingPath = null;
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                toolbarPanel.setVisibility(View.GONE);
                drawableRecycler.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_filters:
                ((MenuActivity) getActivity()).setFilterIconNormal();
                // The active filter is saved so handleBack can restore it if the user cancels the
                // filter panel.
                currentFilter = FilterHolder.getFilter();
                mainPanel.setVisibility(View.INVISIBLE);
                filterRecycler.setVisibility(View.VISIBLE);
                // Filter previews start from the committed photo, and saveAndShare commits
                // editedBitmap when Done is pressed.
                editedBitmap = editState.bitmap;
                canvasLayout.setOnTouchListener(new CarouselController(this, getActivity()));
                break;
            case R.id.txt_apply:
                ((MenuActivity) getActivity()).setFilterIconNormal();
                previewImage.reset();
                // An edited photo is shown as it is. An unedited one is reloaded from its path
                // with the same size values as onCreateView.
                if (editState.flagged && editState.bitmap != null) {
                    previewImage.setImageBitmap(editState.bitmap);
                } else {
                    previewImage.setImageBitmap(imageProcessor.loadBitmap(editState.path, editState.rotation, editState.order));
                }
                loadImageInBackground();
                mainPanel.setVisibility(View.INVISIBLE);
                editPanel.setVisibility(View.VISIBLE);
                editedBitmap = editState.bitmap;
                break;
            case R.id.txt_effects:
                ((MenuActivity) getActivity()).setFilterIconNormal();
                // Opening the sticker panel hides the tool row, so at most one of them drives
                // saveAndShare.
                toolRecycler.setVisibility(View.GONE);
                mainPanel.setVisibility(View.INVISIBLE);
                stylePanel.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_crop:
                openSubScreen(CropFragment.class.getName());
                break;
            case R.id.txt_magic:
                openSubScreen(MagicFragment.class.getName());
                break;
        }
    }

    // The crop and filter screens read the state from effectRegistry; SubActivity takes their
    // result on request 101.
    void openSubScreen(String fragClassName) {
        // The sub-screen works on a FrameCell built from editState, which leaves the editor's own
        // state unchanged until applyBitmap is called.
        MenuActivity.effectRegistry = new FrameCell(editState);
        Intent intent = new Intent(getActivity(), SubActivity.class);
        intent.setAction(fragClassName);
        getActivity().startActivityForResult(intent, 101);
    }

    // Closes the open panel, or leaves for the camera when none is open.
    @SuppressLint("WrongConstant")
    public void handleBack() {
        // Panels are checked in a fixed order (adjust, filters, tools, style), and the first
        // visible one is the one closed.
        if (editPanel.getVisibility() == View.VISIBLE) {
            showBitmap(editState.bitmap);
            ((MenuActivity) getActivity()).setFilterIconActive();
            editPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
            return;
        } else if (filterRecycler.getVisibility() == View.VISIBLE) {
            FilterHolder.setFilter(currentFilter);
            // This local value shadows the field. It keeps 0 when currentFilter matches no entry
            // by reference, for example when it is null, so the first item is selected.
            int filterPosition = 0;
            for (int i = 0; i < FilterUtils.filters.length; i++) {
                if (currentFilter == FilterUtils.filters[i]) {
                    filterPosition = i;
                    break;
                }
            }
            ((FilterAdapter) filterRecycler.getAdapter()).selectItem(filterPosition);
            // Showing the committed bitmap drops the unapplied filter preview.
            showBitmap(editState.bitmap);
            ((MenuActivity) getActivity()).setFilterIconActive();
            filterRecycler.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
            canvasLayout.setOnTouchListener(null);
        } else if (toolRecycler.getVisibility() == View.VISIBLE) {
            ((MenuActivity) getActivity()).setFilterIconActive();
            showBitmap(editState.bitmap);
            toolRecycler.setVisibility(View.GONE);
        } else if (stylePanel.getVisibility() != View.VISIBLE) {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            // CLEAR_TOP brings an existing CameraActivity
            // to the front and finishes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        } else if (toolbarPanel.getVisibility() == View.VISIBLE) {
            toolbarPanel.setVisibility(View.GONE);
            drawableRecycler.setVisibility(View.VISIBLE);
            return;
        } else {
            ((MenuActivity) getActivity()).setFilterIconActive();
            // Uncommitted stickers are thrown away when the style panel closes.
            stickerLayer.removeAllViews();
            showBitmap(editState.bitmap);
            stylePanel.setVisibility(View.GONE);
        }
        // Reached only from the filter, tool and sticker-panel branches; the others return early.
        mainPanel.setVisibility(View.VISIBLE);
    }

    // Commits the open panel's result, or saves and shares when none is open.
    public void saveAndShare() {
        if (editPanel.getVisibility() == View.VISIBLE) {
            // The adjustment result is read back from the GL view, and flagged lets later adjust
            // sessions reuse it.
            editState.bitmap = previewImage.getBitmap();
            editState.flagged = true;
            showBitmap(editState.bitmap);
            editPanel.setVisibility(View.GONE);
        } else if (filterRecycler.getVisibility() == View.VISIBLE) {
            // The filter preview held in editedBitmap becomes the committed photo.
            editState.bitmap = editedBitmap;
            editState.flagged = true;
            showBitmap(editState.bitmap);
            filterRecycler.setVisibility(View.GONE);
            ((MenuActivity) getActivity()).setFilterIconActive();
            stylePanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
            toolRecycler.setVisibility(View.GONE);
            canvasLayout.setOnTouchListener(null);
            return;
        } else {
            // With the tool row open, the nested branches are skipped and the blended overlay in
            // editedBitmap is committed below.
            if (toolRecycler.getVisibility() != View.VISIBLE) {
                if (stylePanel.getVisibility() != View.VISIBLE) {
                    if (stickerViews.size() > 0) {
                        // The selected sticker leaves edit mode before saving, while stickerViews
                        // is non-empty so selectedSticker is set.
                        selectedSticker.setInEdit(false);
                    }
                    // The committed bitmap is written out and the gallery is told about it. The
                    // share screen opens only when a path came back, and its result goes to the
                    // activity on request 7000.
                    String filePath = imageProcessor.saveBitmap(editState.bitmap, null);
                    imageProcessor.notifyGallery(getActivity(), filePath);
                    if (filePath != null) {
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        intent.putExtra("path", filePath);
                        ((MenuActivity) getActivity()).startActivityForResult(intent, 7000);
                    }
                    return;
                }
                if (stickerViews.size() > 0) {
                    selectedSticker.setInEdit(false);
                }
                // Stickers are flattened by drawing the whole canvas, photo and sticker layer
                // together, into a bitmap at the canvas's on-screen size. A 4000x3000 photo shown
                // at 1080x810 is committed at 1080x810.
                editedBitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(editedBitmap);
                canvasLayout.draw(canvas);
                // The drawn stickers are now part of the bitmap, so their views are removed.
                stickerLayer.removeAllViews();
            }
            // Reached from the tool row or the sticker panel, and commits whichever editedBitmap
            // was produced.
            editState.bitmap = editedBitmap;
            editState.flagged = true;
            showBitmap(editState.bitmap);
        }
        ((MenuActivity) getActivity()).setFilterIconActive();
        stylePanel.setVisibility(View.GONE);
        mainPanel.setVisibility(View.VISIBLE);
        toolRecycler.setVisibility(View.GONE);
    }

    /**
     * Opens the discard confirmation; edits are dropped only if the user picks Discard.
     */
    public void showMenu() {
        showDiscardDialog();
    }
}
