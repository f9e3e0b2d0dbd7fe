package just.caller.OneS10Camera.magic;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import adapter.FilterAdapter;
import filter.Filter;
import app.frames.FrameTemplate;
import app.frames.FramesRepository;
import app.gallery.ThumbnailAdapter;
import just.caller.OneS10Camera.gl.MagicCameraView;
import just.caller.OneS10Camera.gl.MagicEngine;
import just.caller.OneS10Camera.ui.CollageFragment;
import just.caller.OneS10Camera.ui.EditorFragment;
import just.caller.OneS10Camera.ui.SubActivity;
import just.caller.OneS10Camera.R;
import app.menu.MenuActivity;
import app.menu.SharedState;
import image.BitmapLoader;
import utils.FilterUtils;

/**
 * Camera screen: photos collect in selectedImages until the current frame template is full, then
 * the editor opens. With provideResult set, one photo's path is returned instead.
 */
@SuppressLint({"WrongConstant"})
public class CameraActivity extends MenuActivity implements ThumbnailAdapter.ThumbSelectListener {
    LinearLayout filterPanel;
    private ObjectAnimator rotateAnimator;
    ImageView toggleButton;
    TextView filterLabel6;
    TextView filterLabel1;
    TextView filterLabel2;
    TextView filterLabel3;
    TextView filterLabel4;
    TextView filterLabel5;
    ImageView shutterButton;
    private ImageView modeToggleIcon;
    ImageView snapButton;
    LinearLayout effectPanel;
    CountDownTimer countdownTimer;
    private ThumbnailAdapter styleAdapter;
    public Filter[] filters;
    TextView doneText;
    ImageView cancelButton;
    private Handler uiHandler;
    ImageView closeButton;
    ArrayList<String> selectedImages;
    ImageView stepIcon;
    ImageView timerIcon;
    private ArrayList<FrameTemplate> styleList;
    FilterAdapter filterAdapter;
    LinearLayout previewPanel;
    LinearLayout settingsPanel;
    private RecyclerView filterRecycler;
    MagicEngine cameraController;
    ProgressBar countdownProgress;
    boolean provideResult;
    ImageView galleryButton;
    RecyclerView styleRecycler;
    FrameTemplate currentStyle;
    ImageView lastImage;
    TextView filterNameText;
    int timerMode;
    private MagicCameraView cameraView;
    i_2 interstitialAd;
    // Values that flashMode switches between.
    private final int valueOne = 1;
    private final int valueTwo = 2;
    private View.OnClickListener clickListener = new CameraControlClickListener(this);
    Runnable progressRunnable = new ShowProgressRunnable(this);
    boolean autoAdvance = true;
    private boolean isRecording = false;
    // 1 means a permission result leads to takePhoto, anything else to toggleRecording.
    int flashMode = 1;
    // Index into filters; the swipe handlers keep it within 0..filters.length-1 by wrapping.
    int filterIndex = 0;
    FilterAdapter.FilterSelectListener filterSelectListener = new FilterSelectionHandler(this);

    // Must run after cameraController is set. On the back camera this only re-enables the shutter
    // and leaves its image as it was.
    final void updateShutterState() {
        if (cameraController.isFrontCamera()) {
            shutterButton.setEnabled(false);
            shutterButton.setImageResource(2131558547);
        } else {
            shutterButton.setEnabled(true);
        }
    }

    // Only 0, 1000 and 3000 are handled; any other value leaves the icon unchanged.
    private void updateTimerIcon() {
        if (timerMode == 0) {
            timerIcon.setImageResource(2131558561);
        } else if (timerMode == 1000) {
            timerIcon.setImageResource(2131558559);
        } else if (timerMode == 3000) {
            timerIcon.setImageResource(2131558560);
        }
    }

    // Does nothing until loadAd has created the ad and its b() check passes.
    final void showAd() {
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        }
    }

    final void toggleModeIcon() {
        // 在兩種模式圖標之間切換
        if (flashMode == 1) {
            // Flips between the two values, so a later permission result switches between photo
            // and recording.
            flashMode = valueTwo;
            modeToggleIcon.setImageResource(2131558486);
            return;
        }
        flashMode = valueOne;
        modeToggleIcon.setImageResource(2131558491);
    }

    // snapButton stays disabled until PhotoCaptureCallback re-enables it, which the shown callback
    // does only once the frame's last cell is filled.
    final void takePhoto() {
        // 拍照期間快門按鈕不可點擊
        snapButton.setEnabled(false);

        File finalOutput = BitmapLoader.getInstance().getOutputFile(this);

        // provideResult=true時使用另一個輸出路徑
        if (provideResult) {
            finalOutput = BitmapLoader.getInstance().getAltOutputFile(this);
        }

        // 進行拍照
        cameraController.captureToFile(finalOutput, new PhotoCaptureCallback(this));
    }

    // rotateAnimator repeats forever, so end() is the only thing that stops it. The flash is
    // switched on and off together with it.
    final void toggleRecording() {
        if (isRecording) {
            rotateAnimator.end();
            cameraController.disableFlash();
        } else {
            rotateAnimator.start();
            cameraController.enableFlash();
        }
        // 并將狀態置反
        isRecording = !isRecording;
    }

    // 加載廣告
    private void loadAd(Context context) {
        // Runs on every onResume and replaces the previous ad object each time. The listener is
        // attached after loading has started.
        interstitialAd = new i_2(context);
        interstitialAd.a(context.getResources().getString(2131689499));
        interstitialAd.a(new d_2.a_2().a());
        interstitialAd.a(new InterstitialAdListener2(this));
    }

    // Moves the panel up from one panel height below to its resting place in 200 ms. A panel with
    // no height yet does not move.
    final void slideIn(LinearLayout panel) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", new float[]{(float) panel.getHeight(), 0.0f});
        animator.setDuration(200);
        animator.addListener(new PanelAnimatorListener(this, panel));
        animator.start();
    }

    // onBackPressed passes false and the panel itself; onSwipeUp passes true with settingsPanel as
    // pendingPanel.
    final void slideOut(LinearLayout panel, boolean slideIn, LinearLayout pendingPanel) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", new float[]{0.0f, (float) panel.getHeight()});
        animator.setDuration(200);
        animator.addListener(new PanelAnimationListener(this, panel, slideIn, pendingPanel));
        animator.start();
    }

    // results is unboxed, so it must not be null. onActivityResult continues only while
    // SharedState.recentNames is non-empty.
    private void finishWithImages(ArrayList<String> images, Integer results) {
        Bundle bd = new Bundle();
        bd.putInt("id", results.intValue());
        bd.putStringArrayList("selected_images", images);
        SharedState.recentNames = images;
        launchSubActivity(CollageFragment.class.getName(), bd);
        finish();
    }

    // 供同包輔助類調用的訪問方法
    static void callSlideIn(CameraActivity activity, LinearLayout layout) {
        activity.slideIn(layout);
    }

    static void callFinishWithPath(CameraActivity activity, String path) {
        activity.finishWithPath(path);
    }

    static void callFinishWithImages(CameraActivity activity, ArrayList list, Integer results) {
        activity.finishWithImages(list, results);
    }

    // -1 is Activity.RESULT_OK; the caller reads the path from the RESULT_IMAGE_PATH extra.
    private void finishWithPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_IMAGE_PATH", path);
        setResult(-1, intent);
        finish();
    }

    // The duration equals the height in dp, in milliseconds. For example, 300 px at density 2.0
    // collapses in 150 ms.
    public static void collapse(View v) {
        int initialHeight = v.getMeasuredHeight();
        Animation animation = new CollapseAnimation(v, initialHeight);
        animation.setDuration((long) ((int) (((float) initialHeight) / v.getContext().getResources().getDisplayMetrics().density)));
        v.startAnimation(animation);
    }

    // index must be a valid position in filters. The Handler is bound to the calling thread's
    // looper, so this must run on a looper thread.
    final void showFilterName(int index) {
        filterNameText.setText(FilterUtils.getFilterName(this.filters[index]));
        this.filterNameText.setVisibility(0);
        new Handler().postDelayed(new HideViewRunnable(this), 200);
    }

    // Must run after setContentView and after cameraController is assigned, because
    // updateShutterState reads it. timerIcon is not bound here.
    private void bindViews() {

        filterPanel = (LinearLayout) findViewById(2131230726);
        toggleButton = (ImageView) findViewById(2131230807);

        effectPanel = (LinearLayout) findViewById(2131230874);

        countdownProgress = (ProgressBar) findViewById(2131231047);
        stepIcon = (ImageView) findViewById(2131230960);
        lastImage = (ImageView) findViewById(2131231120);

        settingsPanel = (LinearLayout) findViewById(2131230984);
        previewPanel = (LinearLayout) findViewById(2131230983);
        // 滤镜参数列表
        filterRecycler = (RecyclerView) findViewById(2131230912);
        snapButton = (ImageView) findViewById(2131230832);
        shutterButton = (ImageView) findViewById(2131230834);
        shutterButton.setOnClickListener(clickListener);
        shutterButton.setImageResource(2131558547);
        updateShutterState();

        modeToggleIcon = (ImageView) findViewById(2131230831);

        filterLabel1 = (TextView) findViewById(2131230811);
        filterLabel2 = (TextView) findViewById(2131230812);
        filterLabel3 = (TextView) findViewById(2131230813);
        filterLabel4 = (TextView) findViewById(2131230814);
        filterLabel5 = (TextView) findViewById(2131230815);

        filterLabel6 = (TextView) findViewById(2131230810);
        // 滤镜参数名显示
        filterNameText = (TextView) findViewById(2131231145);
        findViewById(2131230830).setOnClickListener(clickListener);
        findViewById(2131230832).setOnClickListener(clickListener);
        findViewById(2131230833).setOnClickListener(clickListener);
        findViewById(2131230831).setOnClickListener(clickListener);
        findViewById(2131230829).setOnClickListener(clickListener);
        findViewById(2131230809).setOnClickListener(clickListener);
        findViewById(2131230971).setOnClickListener(clickListener);
        // 设置其它按钮呈非按下状态
        filterLabel6.setBackgroundResource(2131558412);
        filterLabel1.setBackgroundResource(2131558412);
        filterLabel2.setBackgroundResource(2131558412);
        filterLabel3.setBackgroundResource(2131558412);
        filterLabel4.setBackgroundResource(2131558412);
        // 设置第五个按钮呈按下状态
        filterLabel5.setBackgroundResource(2131558413);


        // Each tab listener highlights its own label only and calls setMode with its number.
        filterLabel6.setOnClickListener(new ResetFilterClickListener(this));
        filterLabel1.setOnClickListener(new ModeTab1Listener(this));
        filterLabel2.setOnClickListener(new ModeTab2Listener(this));
        filterLabel3.setOnClickListener(new ModeTab3Listener(this));
        filterLabel4.setOnClickListener(new ModeTab4Listener(this));
        filterLabel5.setOnClickListener(new ModeTab5Listener(this));

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this);
        filterLayoutManager.setOrientation(0);
        filterRecycler.setLayoutManager(filterLayoutManager);
        // The same array the gesture listener bounds by FilterUtils.filters.length.
        filters = FilterUtils.filters;
        filterAdapter = new FilterAdapter(this, filters);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setFilterSelectListener(filterSelectListener);

        rotateAnimator = ObjectAnimator.ofFloat(snapButton, "rotation", new float[]{0.0f, 360.0f});
        rotateAnimator.setDuration(500);
        // -1 is ValueAnimator.INFINITE.
        rotateAnimator.setRepeatCount(-1);

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        cameraView = (MagicCameraView) findViewById(2131230928);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        // Full screen width and screen height minus 150 px; for example, 1080x1920 gives
        // 1080x1770.
        params.width = screenSize.x;
        params.height = screenSize.y - 150;
        cameraView.setLayoutParams(params);
        // 左右滑動切換濾鏡
        cameraView.setOnTouchListener(new CameraGestureListener(this, CameraActivity.this));
        // Selects and applies filter 0 after 1200 ms, even if the user never swipes.
        new Handler().postDelayed(new ResetFilterRunnable(this), 1200);
    }

    // Shows the icon of the next cell to fill, whose index equals the number of photos taken. With
    // 4 cells and 2 photos it uses cells.get(2). Once every cell is filled, resource 0 clears the
    // image.
    final void updateStepIcon() {
        int resourceId = 0;
        this.stepIcon.setVisibility(0);
        if (this.currentStyle.cells.size() > this.selectedImages.size()) {
            resourceId = this.currentStyle.cells.get(this.selectedImages.size()).resourceId;
        }
        this.stepIcon.setImageResource(resourceId);
    }

    @Override
    public void onThumbSelected(FrameTemplate style) {
        // Switching templates discards the photos already taken for the old one.
        this.selectedImages.clear();
        this.currentStyle = style;
        updateStepIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Requires OK, request 501 and a non-empty recentNames. The extras are then forwarded to
        // SubActivity under the CollageFragment action, and this screen finishes.
        if (resultCode == -1 && requestCode == 501 && SharedState.recentNames != null && SharedState.recentNames.size() > 0) {
            Bundle bundle = result != null ? result.getExtras() : null;
            Intent intent = new Intent(this, SubActivity.class);
            intent.setAction(CollageFragment.class.getName());
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.grow_in, R.anim.shrink_out);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the first visible panel, checking settings, then preview, then effect. It
        // leaves the screen only when none is visible.
        if (this.settingsPanel.getVisibility() == 0) {
            slideOut(this.settingsPanel, false, this.settingsPanel);
        } else if (this.previewPanel.getVisibility() == 0) {
            slideOut(this.previewPanel, false, this.previewPanel);
        } else if (this.effectPanel.getVisibility() == 0) {
            slideOut(this.effectPanel, false, this.effectPanel);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The only id handled here; every other click is ignored.
            case 2131230972:
                // 計時器在 0、1000、3000 毫秒之間循環
                if (this.timerMode == 0) {
                    this.timerMode = 1000;
                } else if (this.timerMode == 1000) {
                    this.timerMode = 3000;
                } else if (this.timerMode == 3000) {
                    this.timerMode = 0;
                }
                updateTimerIcon();
                // Each change builds a new timer with 1 ms ticks, but nothing here starts it.
                this.countdownTimer = new CaptureCountdownTimer(this, (long) this.timerMode, 1);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427356);

        MagicEngine.Builder camBuilder = new MagicEngine.Builder();

        FramesRepository.getInstance().load(this);

        // Must be assigned before bindViews, which calls updateShutterState.
        this.cameraController = camBuilder.build((MagicCameraView) findViewById(2131230928));
        // 初始化各个界面的佈局
        bindViews();

        if (getIntent() != null) {
            Bundle bd = getIntent().getExtras();
            if (bd != null && bd.containsKey("PROVIDE_RESULT")) {
                this.provideResult = bd.getBoolean("PROVIDE_RESULT");
            }
        }

        // 保存拍照圖片路徑的容器
        this.selectedImages = new ArrayList<>();

        // 設置排版佈局信息
        this.styleList = FramesRepository.getInstance().load(this).groups.get(0).templates;
        // Assumes at least one category and one frame; an empty list throws here.
        this.currentStyle = this.styleList.get(0);

        this.uiHandler = new Handler();
        this.modeToggleIcon.setVisibility(View.GONE);
        this.closeButton = (ImageView) findViewById(2131230935);
        this.cancelButton = (ImageView) findViewById(2131230930);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(new FinishClickListener(this));
        this.doneText = (TextView) findViewById(2131230925);
        this.doneText.setOnClickListener(new BackClickListener(this));

        this.galleryButton = (ImageView) findViewById(2131231053);
        this.galleryButton.setOnClickListener(new GalleryClickListener(this));

        this.styleRecycler = (RecyclerView) findViewById(2131231073);
        this.styleRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        if (this.styleAdapter == null) {
            this.styleAdapter = new ThumbnailAdapter(this, this.styleList, this);
        }
        this.styleRecycler.setAdapter(this.styleAdapter);
        this.toggleButton.setOnClickListener(new RandomFilterClickListener(this));

        // Bound only after bindViews, so updateTimerIcon must not run before this line.
        this.timerIcon = (ImageView) findViewById(2131230972);
        this.timerIcon.setOnClickListener(this::onClick);
        updateTimerIcon();
        if (this.provideResult) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled request (no results) or any denied result goes to super. Only when every
        // result is a grant does it act on flashMode.
        if (grantResults.length == 0 || Arrays.stream(grantResults).anyMatch(result -> result != 0)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (this.flashMode == valueOne) {
            takePhoto();
        } else {
            toggleRecording();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAd(this);
        // Returning to this screen restarts the current frame from its first cell.
        this.selectedImages.clear();
    }
}
