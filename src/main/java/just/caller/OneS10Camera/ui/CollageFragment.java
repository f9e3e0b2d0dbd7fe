/*
 * Builds a photo collage screen from a frame template chosen for the number of shared image paths.
 * onCreate picks defaultLayout, and setLayout turns a template into one positioned FrameLayout per
 * cell, scaled from the template's base size to the container. Plain cells load through renderPage
 * and take clicks, while bordered cells get a blurred, cover-fitted image drawn once in addPage.
 * setBitmap and setImagePath replace currentPage's image. saveBitmap captures container, and the
 * saved path feeds the edit, share, print, delete and select actions. onCreate must run before
 * onCreateView, which uses handler, photoActions and bitmapStore.
 */
package just.caller.OneS10Camera.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

import app.frames.FrameCell;
import app.frames.FrameTemplate;
import app.frames.FramesRepository;
import app.menu.MenuActivity;
import app.menu.SharedState;
import image.BitmapLoader;
import app.util.DensityUtil;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.component.BitmapBlurHelper;
import just.caller.OneS10Camera.component.RoundedFrameLayout;
import just.caller.OneS10Camera.magic.CameraActivity;

public class CollageFragment extends androidx.fragment.app.Fragment{
		FrameLayout container;
		protected DensityUtil photoActions;
		protected FrameLayout pagesLayout;
		protected FrameLayout pageLayout;
		protected FrameTemplate currentLayout;
		protected Point screenSize;
		protected DisplayMetrics metrics;
		protected BitmapLoader bitmapStore;

		protected ArrayList<String> imagePaths;
		ProgressBar progressBar;
		String imagePath;
		ImageView animView;
		/**
		 * Margin in pixels set on all four sides of each plain cell; setLayout reapplies it to
		 * every new set of cells.
		 */
		private int margin = 3;
		private int cornerRadius = 0;

		/**
		 * When nonzero, bordered cells are added with their image view set to GONE. onCreate() resets it
		 * to 0.
		 */
		private int hidden;
		private Handler handler;
		private String action;
		private Runnable delayedTask = new SaveCollageRunnable(this);
		/**
		 * Template-to-pixel factor on the x axis, set by setLayout; renderPage multiplies cell
		 * sizes by it.
		 */
		private float scale = 1;
		/**
		 * setBitmap and setImagePath do nothing while this is null.
		 */
		FrameCell currentPage;
		FrameTemplate defaultLayout;

		/**
		 * A live cached bitmap is shown directly with no load. Otherwise the cell size times scale
		 * goes into rotation and order. Those values serve as the pixel size for a
		 * placeholder-backed preview load into the view, and for an async bitmapStore load whose
		 * task is kept in bitmapTask. Example: width 200 with scale 2.5 gives 500.
		 */
		private void renderPage(FrameCell cell) {
		Bitmap cachedBitmap = cell.bitmap;
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
		cell.imageView.setImageBitmap(cell.bitmap);
		return;
		}
		cell.rotation = (int)((float)cell.width * scale * 1);
		cell.order = (int)((float)cell.height * scale * 1);


		loader.ImageLoader.with(getActivity()).load(cell.path).apply(new request.ImageOptions().placeholder(R.color.image_placeholder).cacheStrategy(cache.CacheStrategy.PREVIEW).override(cell.rotation, cell.order)).into(cell.imageView);

		cell.bitmapTask = bitmapStore.loadAsync(new BitmapLoadCallback(this, cell), cell.path,cell.rotation, cell.order
		);
		}
		/**
		 * The cell's FrameLayout is placed and sized at its template values times xf and yf. It
		 * holds a full-size RoundedFrameLayout around the ImageView, a parent setMargin and
		 * setCornerRadius depend on.
		 */
		private void addPage(FrameCell frameCell, float xf, float yf, String pagePath, FrameLayout layout) {


		FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams((int)(frameCell.width.floatValue() * xf), (int)(frameCell.height.floatValue() * yf));
		FrameLayout cellLayout = new FrameLayout(getActivity());
		cellLayout.setX(xf * (float)frameCell.x);
		cellLayout.setY(yf * (float)frameCell.y);
		cellLayout.setLayoutParams(pageParams);
		FrameLayout.LayoutParams pageMarginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RoundedFrameLayout pageImageLayout = new RoundedFrameLayout(frameCell, getActivity());
		pageImageLayout.setLayoutParams(pageMarginParams);

		ImageView imageView;
		// Bordered cells build their image synchronously here and get no click listener; plain
		// cells load through renderPage and respond to clicks.
		if (frameCell.hasBorder) {
		imageView = new ImageView(getActivity());
		Bitmap loadingBitmap = bitmapStore.loadBitmap(pagePath, pageParams.width, pageParams.height);
		loadingBitmap = BitmapBlurHelper.blur(getActivity(), loadingBitmap);
		float widthHeightRatio = (float) loadingBitmap.getWidth() / (float) loadingBitmap.getHeight();
		float width, height;
		// Cover fit: match one side to the cell, then grow if the other falls short. Example: a
		// 400x200 bitmap (ratio 2) in a 300x300 cell gives height 300 and width 600, which already
		// covers the width.
		if (loadingBitmap.getWidth() > loadingBitmap.getHeight()) {
		height = pageParams.height;
		width = height * widthHeightRatio;
		if (width < pageParams.width) {
		width = pageParams.width; height = width / widthHeightRatio;
		}
		} else {
		// Portrait or square source matches the cell width first. Example: 200x400 (ratio 0.5) in
		// 300x300 gives width 300 and height 600.
		width = pageParams.width; height = width / widthHeightRatio;
		if (height < pageParams.height) {
		height = pageParams.height; width = height * widthHeightRatio;
		}
		}
		// Enlarge the blurred image by 1.2 and draw it centred into a white mask of the cell size
		float scaledWidth = width * 1.2f;
		// Offsets go negative when the image overflows. For the 600x300 case, scaled to 720x360,
		// they are -210 and -30, cropping evenly on both sides.
		float scaledHeight = height * 1.2f; float widthOffset = (pageParams.width - scaledWidth) / 2; float heightOffset = (pageParams.height - scaledHeight) / 2;
		int dstWidth = (int) scaledWidth; int dstHeight = (int) scaledHeight;
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(loadingBitmap, dstWidth, dstHeight, true);
		// The mask is opaque white, so it covers the whole cell.
		Bitmap whiteBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		whiteBitmap.eraseColor(Color.WHITE);
		Bitmap scaledWhiteBitmap = Bitmap.createScaledBitmap(whiteBitmap, pageParams.width, pageParams.height, true);
		// copy with isMutable true gives a bitmap a Canvas can draw into. With SRC_IN, the blurred
		// image keeps only pixels over the opaque mask.
		Bitmap maskBitmap = scaledWhiteBitmap.copy(scaledWhiteBitmap.getConfig(), true); Canvas maskCanvas = new Canvas(maskBitmap); Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		maskCanvas.drawBitmap(scaledBitmap, widthOffset, heightOffset, maskPaint);
		// Storing the mask in frameCell.bitmap lets renderPage show it later without reloading.
		scaledBitmap.recycle(); imageView.setImageBitmap(maskBitmap);
		frameCell.bindView(pagePath, imageView); frameCell.bitmap = maskBitmap;
		if (hidden != 0) {
		imageView.setVisibility(View.GONE);
		}
		} else {
		imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frameCell.bindView(pagePath, imageView);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.renderPage(frameCell);
		imageView.setOnClickListener(new ItemClickListener(this, frameCell));
		}
		pageImageLayout.addView(imageView);
		cellLayout.addView(pageImageLayout);
		layout.addView(cellLayout);
		}
		/**
		 * Only a live observer gets the listener, since a dead ViewTreeObserver throws on use.
		 */
		private void observeLayout(View view) {
		if (view != null) {
		ViewTreeObserver treeObserver = view.getViewTreeObserver();
		if (treeObserver.isAlive()) {
		treeObserver.addOnGlobalLayoutListener(new LayoutListener(this, view)
		);
		}
		}
		}
		/**
		 * Only a successful capture and save updates imagePath. A null from either step keeps the
		 * previous path.
		 */
		final void saveBitmap()
		{
		Bitmap resultBitmap = bitmapStore.captureView(this.container);
		if (resultBitmap != null) {
		String savedPath = bitmapStore.saveBitmap(resultBitmap, BitmapLoader.getInstance().storageDir(getActivity()).getPath());
		if (savedPath != null) {
		bitmapStore.notifyGallery(getActivity(), savedPath);
		imagePath = savedPath;
		}
		}
		}
		/**
		 * The neutral Cancel button has no listener, so it only closes the dialog.
		 */
		final void showRetakeDialog()
		{
		android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
		dialogBuilder.setMessage(R.string.retake_message);
		dialogBuilder.setPositiveButton(R.string.retake, new CameraDialogListener(this));
		dialogBuilder.setNeutralButton(R.string.cancel, null);
		android.app.AlertDialog errorDialog = dialogBuilder.create();
		errorDialog.show();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collage, container, false);

		SharedState.savedCount=2;

		((MenuActivity) getActivity()).getSupportActionBar().show();
		Log.e("www","2");
		// handler is created only in onCreate(), so this relies on onCreate() having run first.
		handler.postDelayed(delayedTask, 1000);

		animView=view.findViewById(R.id.select);
		progressBar=view.findViewById(R.id.pb);

		animView.setBackgroundResource(R.drawable.select_animation);
		AnimationDrawable frameAnimation = (AnimationDrawable) animView.getBackground();
		frameAnimation.start();

		animView.setOnClickListener(new SelectClickListener(this));

		((MenuActivity) getActivity()).getSupportActionBar().setTitle(R.string.collage_title);
		((MenuActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// photoActions is also assigned in onCreate.
		metrics = photoActions.getDisplayMetrics(getActivity());
		this.container = view.findViewById(R.id.image_container);
		pagesLayout = view.findViewById(R.id.pages_layout);

			observeLayout(this.pagesLayout);
		pagesLayout.setBackgroundResource(R.color.collage_background);

		// Each view here goes to onClick, which switches on the view id; the select view has its
		// own SelectClickListener instead.
		for (int id : new int[]{R.id.path_label, R.id.overflow, R.id.menu_share, R.id.menu_print, R.id.menu_delete, R.id.camera}) {
			view.findViewById(id).setOnClickListener(this::onClick);
		}
		// A second Handler runs SelectRunnable one second later, on the same delay as delayedTask.
		new android.os.Handler().postDelayed(new SelectRunnable(this),1000);

		return view;
		}


		/**
		 * setLayout reads the width and height of these params as the collage's pixel size.
		 */
		protected ViewGroup.LayoutParams getPageLayoutParams(FrameTemplate template) {
		template.applyLayoutSize(this.container, screenSize);
		return container.getLayoutParams();
		}

		/**
		 * The same template without refresh is a no-op. Otherwise the old template is released and
		 * every cell view is rebuilt.
		 */
		protected void setLayout(FrameTemplate layout, boolean refresh) {
		if(layout == this.currentLayout && !refresh) {
		return;
		}
		clearLayout();
		this.currentLayout = layout;
		this.pagesLayout.removeAllViews();
		ViewGroup.LayoutParams layoutParams = getPageLayoutParams(layout);
		pageLayout = new FrameLayout(getActivity());
		pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// As a foreground, the template drawable is drawn over the cells.
		Drawable background = layout.loadDrawable(getResources());
		if (background != null) pageLayout.setForeground(background);

		pagesLayout.addView(pageLayout);
		// Example: a container 1080 px wide over baseWidth 540 gives xf 2, so a cell at x 100 sits
		// at 200 px.
		float xf = layoutParams.width / layout.baseWidth; float yf = layoutParams.height / layout.baseHeight;
		scale = xf;

		for (int i = 0; i < layout.cells.size(); i++) {
		FrameCell currentCell = layout.cells.get(i);
		String imagePath = null;
		// Cells past the path count reuse the first path, so with 2 paths and 3 cells, cell 2
		// shows path 0. imagePaths needs at least one entry.
		if (imagePaths.size() -1 >= i) {
		imagePath = imagePaths.get(i);
		} else {
		imagePath = imagePaths.get(0);
		}
		this.addPage(currentCell, xf, yf, imagePath, pageLayout);
		if (currentCell.secondaryPath == null) {
		if (currentCell.hasBorder) {
		}
		}
		}

		pageLayout.setOnClickListener(new NoOpClickListener(this));

		// New cell views start bare, so the stored margin and radius are applied again.
		setMargin(margin);
		setCornerRadius(cornerRadius);
		}
		/**
		 * A null bitmap makes renderPage reload from the cell's path. A pending ACTION_EDIT flags
		 * the page once and is then cleared.
		 */
		public void setBitmap(Bitmap bitmap) {
		if (currentPage != null) {
		currentPage.bitmap = bitmap;

		if (action != null && action.equals("ACTION_EDIT")) {
		currentPage.flagged = true;
		action = null;
		}
		this.renderPage(currentPage);
		}
		}
		@Override
		@SuppressLint("NewApi")
		public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.e("www","1");

		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		this.imagePaths = SharedState.recentNames;
		photoActions = DensityUtil.getInstance();
		bitmapStore = BitmapLoader.getInstance();
		ArrayList<FrameTemplate> templates = FramesRepository.getInstance().loadByCategory(getActivity(), this.imagePaths.size()).groups.get(0).templates;
		this.defaultLayout = templates.get(0);
		this.hidden = 0;
		// An id argument selects a template by index. A single image with id 0 moves to id 1 when
		// its 100x100 load is square, and no match keeps the first template.
		if (this.getArguments() != null && this.getArguments().containsKey("id")) {
		int templateId = this.getArguments().getInt("id");
		if (this.imagePaths.size() == 1 && templateId == 0) {
		Bitmap initialBitmap = bitmapStore.loadBitmap(this.imagePaths.get(0), 100, 100);
		if (initialBitmap.getWidth() == initialBitmap.getHeight()) {
		templateId = 1;
		}
		}
		Iterator iterator = templates.iterator();
		while(iterator.hasNext()) {
		FrameTemplate template = (FrameTemplate)iterator.next();
		if (template.index == templateId) {
		this.defaultLayout = template;
		return;
		}
		}
		}
		}
		/**
		 * The new file loads at the size renderPage last stored in rotation and order.
		 */
		public void setImagePath(String path) {
		if(this.currentPage != null) {
		this.currentPage.path = path;
		Bitmap bitmap = bitmapStore.loadBitmap(path, this.currentPage.rotation, this.currentPage.order);
		this.setBitmap(bitmap);
		}
		}
		/**
		 * Bordered cells are skipped, so their image keeps filling the cell. currentLayout must be
		 * set.
		 */
		public void setMargin(int margin) {
		this.margin = margin;
		for(int i = 0; i < this.currentLayout.cells.size(); ++i) {
		FrameCell cell = this.currentLayout.cells.get(i);
		if (!cell.hasBorder) {
		RoundedFrameLayout layout = (RoundedFrameLayout)this.currentLayout.cells.get(i).imageView.getParent();
		FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams)layout.getLayoutParams();
		margins.setMargins(this.margin, this.margin, this.margin, this.margin);
		layout.setLayoutParams(margins);
		}
		}
		}
		/**
		 * Clipping children makes the rounding apply to the ImageView, and invalidate redraws with
		 * the new radius.
		 */
		public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		for(int i = 0; i < this.currentLayout.cells.size(); ++i) {
		FrameCell cell = this.currentLayout.cells.get(i);
		if (!cell.hasBorder) {
		RoundedFrameLayout roundedLayout = (RoundedFrameLayout)cell.imageView.getParent();
		roundedLayout.setClipChildren(true);
		roundedLayout.cornerRadius = cornerRadius;
		roundedLayout.invalidate();
		}
		}
		}
		protected void onClick(View view) {
		int viewId = view.getId();
		Bundle result;
		ArrayList<String> selectedImagePaths;

		switch(viewId) {

		// The collage path becomes the only selected image, in the bundle and in
		// SharedState.recentNames, before the editor opens and this activity finishes.
		case R.id.select:
		selectedImagePaths = new ArrayList();
		selectedImagePaths.add(imagePath);
		result = new Bundle();

		result.putStringArrayList("selected_images", selectedImagePaths);
		SharedState.recentNames = selectedImagePaths;

		((MenuActivity) this.getActivity()).launchSubActivity(EditorFragment.class.getName(), result);
		this.getActivity().finish();
		break;
		case R.id.path_label:
		photoActions.editImage(this.getActivity(), this.imagePath, null);
		break;

		case R.id.overflow:

		break;

		case R.id.menu_share:
		photoActions.shareImage(this.getActivity(), this.imagePath, null);
		break;

		case R.id.menu_print:
		photoActions.printImage(this.getActivity(), this.imagePath, null);
		break;

		case R.id.menu_delete:
		photoActions.deleteImage(this.getActivity(), this.imagePath, null);
		break;
		case R.id.camera:
		this.openCamera();
		}

		}
		protected void clearLayout() {
			FrameTemplate template = this.currentLayout;
			if(template != null) {
				template.releaseAll();
			}
		}
		@SuppressLint("WrongConstant")
		public void openCamera() {
			this.getActivity().finish();

			Intent cameraIntent = new Intent(this.getActivity(), CameraActivity.class);
			this.startActivity(cameraIntent);

		}

}
