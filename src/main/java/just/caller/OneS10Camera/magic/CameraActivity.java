/*
 * Runs the camera screen. onCreate builds the camera engine on camera_view, binds the controls,
 * reads the PROVIDE_RESULT extra and picks the first group's frame templates. Small helper classes
 * in this package handle taps, swipes, timers and animations by reading and writing its
 * package-private fields. takePhoto saves a shot through PhotoCaptureCallback, which either
 * returns the path to the caller or collects paths in selectedImages until currentStyle's count is
 * met and then opens a collage screen. The chosen filter lives in filterIndex and is pushed
 * through filterAdapter and filterSelectListener, while the three bottom panels move with slideIn
 * and slideOut.
 */
package just.caller.OneS10Camera.magic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

@SuppressLint({"WrongConstant"})
public class CameraActivity extends MenuActivity implements ThumbnailAdapter.ThumbSelectListener {
    // Hidden by PanelAnimatorListener each time a slideIn animation ends.
    LinearLayout filterPanel;
    private ObjectAnimator rotateAnimator;
    ImageView randomFilterButton;
    TextView filterLabel6;
    TextView filterLabel1;
    TextView filterLabel2;
    TextView filterLabel3;
    TextView filterLabel4;
    TextView filterLabel5;
    ImageView flashButton;
    private ImageView modeToggleIcon;
    ImageView snapButton;
    LinearLayout effectPanel;
    // Replaced on every timer-icon tap by a CaptureCountdownTimer lasting timerMode milliseconds
    // with a 1 ms tick.
    CountDownTimer countdownTimer;
    private ThumbnailAdapter styleAdapter;
    // The same array as FilterUtils.filters, so filterIndex checks against
    // FilterUtils.filters.length index this array correctly.
    public Filter[] filters;
    TextView doneText;
    ImageView cancelButton;
    private Handler uiHandler;
    ImageView closeButton;
    // Paths of photos taken for the current frame template. Its size picks the next cell in
    // updateStepIcon. It is emptied in onResume and whenever another template is chosen.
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
    // Set from the PROVIDE_RESULT extra. When true, each photo goes to the alternative output file
    // and its path is returned to the caller at once.
    boolean provideResult;
    ImageView galleryButton;
    RecyclerView styleRecycler;
    // Starts as the first template of the first group. Its category gives the number of photos to
    // collect, and its index is passed to the collage screen.
    FrameTemplate currentStyle;
    ImageView lastImage;
    TextView filterNameText;
    // Countdown delay in milliseconds. onClick cycles it through 0, 1000 and 3000.
    int timerMode;
    private MagicCameraView cameraView;
    i_2 interstitialAd;
    // Values that captureMode switches between.
    private final int photoMode = 1;
    private final int recordMode = 2;
    // One listener shared by the settings, snap, switch-camera, mode, preview, effect, flash and
    // cancel controls.
    private View.OnClickListener clickListener = new CameraControlClickListener(this);
    Runnable progressRunnable = new ShowProgressRunnable(this);
    boolean autoAdvance = true;
    private boolean isRecording = false;
    // 1 is photo mode and 2 is record mode. onRequestPermissionsResult reads it to choose between
    // takePhoto and toggleRecording.
    int captureMode = 1;
    // Kept in the range 0 to filters.length - 1. The swipe handlers wrap it at both ends.
    int filterIndex = 0;
    // Called directly by the swipe and reset code, not only by the adapter, so a filter chosen in
    // code takes the same path as a tapped one.
    FilterAdapter.FilterSelectListener filterSelectListener = new FilterSelectionHandler(this);

    // Must run after cameraController is set. On the back camera this only re-enables the flash
    // button and leaves its image as it was.
    final void updateFlashButton() {
        if (cameraController.isFrontCamera()) {
            flashButton.setEnabled(false);
            flashButton.setImageResource(R.mipmap.flash_off);
        } else {
            flashButton.setEnabled(true);
        }
    }

    // Only the three values onClick cycles through change the icon. Any other value leaves the
    // icon as it was.
    private void updateTimerIcon() {
        if (timerMode == 0) {
            timerIcon.setImageResource(R.mipmap.timer_off);
        } else if (timerMode == 1000) {
            timerIcon.setImageResource(R.mipmap.timer_1s);
        } else if (timerMode == 3000) {
            timerIcon.setImageResource(R.mipmap.timer_3s);
        }
    }

    final void showAd() {
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        }
    }

    // Any captureMode other than 1 switches to photo mode, so repeated calls flip between the two
    // values.
    final void toggleCaptureMode() {
        // 在兩種模式圖標之間切換
        if (captureMode == 1) {
            captureMode = recordMode;
            modeToggleIcon.setImageResource(R.mipmap.mode_record);
            return;
        }
        captureMode = photoMode;
        modeToggleIcon.setImageResource(R.mipmap.mode_photo);
    }

    // The shutter stays disabled until PhotoCaptureCallback re-enables it when the template's
    // photo count is reached, so a second capture cannot start while one is in progress.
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

    // rotateAnimator repeats forever, so end() is the only thing that stops it. The camera
    // view's recording is switched on and off together with it.
    final void toggleRecording() {
        if (isRecording) {
            rotateAnimator.end();
            cameraController.stopRecording();
        } else {
            rotateAnimator.start();
            cameraController.startRecording();
        }
        // 并將狀態置反
        isRecording = !isRecording;
    }

    // 加載廣告
    private void loadAd(Context context) {
        interstitialAd = new i_2(context);
        interstitialAd.a(context.getResources().getString(R.string.camera_interstitial_unit));
        interstitialAd.a(new d_2.a_2().a());
        interstitialAd.a(new AdMobInterstitialListener(this));
    }

    // Animates translationY from the panel's height down to 0 over 200 ms, so a 300 px tall panel
    // starts 300 px below its resting place and rises into view. PanelAnimatorListener shows the
    // panel and blocks the shutter for the duration of the animation.
    final void slideIn(LinearLayout panel) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", new float[]{(float) panel.getHeight(), 0.0f});
        animator.setDuration(200);
        animator.addListener(new PanelAnimatorListener(this, panel));
        animator.start();
    }

    // The reverse of slideIn: it moves the panel from 0 down by its own height. slideIn and
    // pendingPanel are handed to PanelAnimationListener. onSwipeUp passes true with settingsPanel,
    // and onBackPressed passes false with the panel itself.
    final void slideOut(LinearLayout panel, boolean slideIn, LinearLayout pendingPanel) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", new float[]{0.0f, (float) panel.getHeight()});
        animator.setDuration(200);
        animator.addListener(new PanelAnimationListener(this, panel, slideIn, pendingPanel));
        animator.start();
    }

    // styleIndex is unboxed, so it must not be null. onActivityResult continues only while
    // SharedState.recentNames is non-empty.
    private void finishWithImages(ArrayList<String> images, Integer styleIndex) {
        Bundle bd = new Bundle();
        bd.putInt("id", styleIndex.intValue());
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

    static void callFinishWithImages(CameraActivity activity, ArrayList images, Integer styleIndex) {
        activity.finishWithImages(images, styleIndex);
    }

    // The caller reads the path from the RESULT_IMAGE_PATH extra.
    private void finishWithPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_IMAGE_PATH", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    // The duration is the height in dp, so one millisecond per dp. For example, 301 px at density
    // 2.0 gives 150.5, which the int cast truncates to 150 ms.
    public static void collapse(View v) {
        int initialHeight = v.getMeasuredHeight();
        Animation animation = new CollapseAnimation(v, initialHeight);
        animation.setDuration((long) ((int) (((float) initialHeight) / v.getContext().getResources().getDisplayMetrics().density)));
        v.startAnimation(animation);
    }

    // index must be a valid position in filters. The label is made visible, and HideViewRunnable
    // is posted 200 ms later on a Handler bound to the calling thread.
    final void showFilterName(int index) {
        filterNameText.setText(FilterUtils.getFilterName(this.filters[index]));
        this.filterNameText.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new HideViewRunnable(this), 200);
    }

    // Must run after setContentView and after cameraController is assigned, because
    // updateFlashButton reads it. timerIcon is not bound here.
    private void bindViews() {

        filterPanel = findViewById(R.id.filter_panel);
        randomFilterButton = findViewById(R.id.toggle_button);

        effectPanel = findViewById(R.id.effect_panel);

        countdownProgress = findViewById(R.id.countdown_progress);
        stepIcon = findViewById(R.id.step_icon);
        lastImage = findViewById(R.id.last_image);

        settingsPanel = findViewById(R.id.settings_panel);
        previewPanel = findViewById(R.id.preview_panel);
        // 滤镜参数列表
        filterRecycler = findViewById(R.id.filter_recycler);
        snapButton = findViewById(R.id.snap_button);
        flashButton = findViewById(R.id.flash_button);
        flashButton.setOnClickListener(clickListener);
        // Set before updateFlashButton because on the back camera that method only re-enables the
        // button, so the icon starts as flash_off.
        flashButton.setImageResource(R.mipmap.flash_off);
        updateFlashButton();

        modeToggleIcon = findViewById(R.id.mode_toggle);

        filterLabel1 = findViewById(R.id.filter_label1);
        filterLabel2 = findViewById(R.id.filter_label2);
        filterLabel3 = findViewById(R.id.filter_label3);
        filterLabel4 = findViewById(R.id.filter_label4);
        filterLabel5 = findViewById(R.id.filter_label5);

        filterLabel6 = findViewById(R.id.filter_label6);
        // 滤镜参数名显示
        filterNameText = findViewById(R.id.filter_name_text);
        findViewById(R.id.settings_button).setOnClickListener(clickListener);
        findViewById(R.id.snap_button).setOnClickListener(clickListener);
        findViewById(R.id.switch_camera).setOnClickListener(clickListener);
        findViewById(R.id.mode_toggle).setOnClickListener(clickListener);
        findViewById(R.id.preview_button2).setOnClickListener(clickListener);
        findViewById(R.id.preview_button).setOnClickListener(clickListener);
        findViewById(R.id.effect_button).setOnClickListener(clickListener);
        // 设置其它按钮呈非按下状态
        filterLabel6.setBackgroundResource(2131558412);
        filterLabel1.setBackgroundResource(2131558412);
        filterLabel2.setBackgroundResource(2131558412);
        filterLabel3.setBackgroundResource(2131558412);
        filterLabel4.setBackgroundResource(2131558412);
        // 设置第五个按钮呈按下状态
        filterLabel5.setBackgroundResource(2131558413);


        // Each tab listener repeats the background pattern above for its own label and then calls
        // setMode with its tab number.
        filterLabel6.setOnClickListener(new ResetModeClickListener(this));
        filterLabel1.setOnClickListener(new ModeTab1Listener(this));
        filterLabel2.setOnClickListener(new ModeTab2Listener(this));
        filterLabel3.setOnClickListener(new ModeTab3Listener(this));
        filterLabel4.setOnClickListener(new ModeTab4Listener(this));
        filterLabel5.setOnClickListener(new ModeTab5Listener(this));

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this);
        filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filters = FilterUtils.filters;
        filterAdapter = new FilterAdapter(this, filters);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setFilterSelectListener(filterSelectListener);

        // One full turn every 500 ms, repeated until toggleRecording calls end().
        rotateAnimator = ObjectAnimator.ofFloat(snapButton, "rotation", new float[]{0.0f, 360.0f});
        rotateAnimator.setDuration(500);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        cameraView = findViewById(R.id.camera_view);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        params.width = screenSize.x;
        // Leaves 150 px below the preview. For example, a 1080 by 1920 screen gives a 1080 by 1770
        // view.
        params.height = screenSize.y - 150;
        cameraView.setLayoutParams(params);
        // 左右滑動切換濾鏡
        cameraView.setOnTouchListener(new CameraGestureListener(this, CameraActivity.this));
        // After 1200 ms, selects filter 0 through the same adapter and listener path as a swipe.
        new Handler().postDelayed(new ResetFilterRunnable(this), 1200);
    }

    // The next cell is the one at the index equal to the number of photos already taken. With 4
    // cells and 1 photo, cell 1's resource is shown. Once every cell has a photo, 0 is passed
    // instead.
    final void updateStepIcon() {
        int resourceId = 0;
        this.stepIcon.setVisibility(View.VISIBLE);
        if (this.currentStyle.cells.size() > this.selectedImages.size()) {
            resourceId = this.currentStyle.cells.get(this.selectedImages.size()).resourceId;
        }
        this.stepIcon.setImageResource(resourceId);
    }

    @Override
    public void onThumbSelected(FrameTemplate style) {
        this.selectedImages.clear();
        this.currentStyle = style;
        updateStepIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK && requestCode == 501 && SharedState.recentNames != null && SharedState.recentNames.size() > 0) {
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
        if (this.settingsPanel.getVisibility() == View.VISIBLE) {
            slideOut(this.settingsPanel, false, this.settingsPanel);
        } else if (this.previewPanel.getVisibility() == View.VISIBLE) {
            slideOut(this.previewPanel, false, this.previewPanel);
        } else if (this.effectPanel.getVisibility() == View.VISIBLE) {
            slideOut(this.effectPanel, false, this.effectPanel);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    // Only the timer icon is handled here. Each tap builds a new timer but does not start it.
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timer_icon:
                // 計時器在 0、1000、3000 毫秒之間循環
                if (this.timerMode == 0) {
                    this.timerMode = 1000;
                } else if (this.timerMode == 1000) {
                    this.timerMode = 3000;
                } else if (this.timerMode == 3000) {
                    this.timerMode = 0;
                }
                updateTimerIcon();
                this.countdownTimer = new CaptureCountdownTimer(this, (long) this.timerMode, 1);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // The engine is built on the same camera_view that bindViews later sizes and attaches the
        // swipe listener to.
        MagicEngine.Builder camBuilder = new MagicEngine.Builder();

        FramesRepository.getInstance().load(this);

        // Must be assigned before bindViews, which calls updateFlashButton.
        this.cameraController = camBuilder.build(findViewById(R.id.camera_view));
        // 初始化各个界面的佈局
        bindViews();

        if (getIntent() != null) {
            Bundle bd = getIntent().getExtras();
            // Without the key, provideResult keeps its default of false.
            if (bd != null && bd.containsKey("PROVIDE_RESULT")) {
                this.provideResult = bd.getBoolean("PROVIDE_RESULT");
            }
        }

        // 保存拍照圖片路徑的容器
        this.selectedImages = new ArrayList<>();

        // 設置排版佈局信息
        this.styleList = FramesRepository.getInstance().load(this).groups.get(0).templates;
        this.currentStyle = this.styleList.get(0);

        this.uiHandler = new Handler();
        this.modeToggleIcon.setVisibility(View.GONE);
        this.closeButton = findViewById(R.id.close_button);
        this.cancelButton = findViewById(R.id.cancel_button);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(new FinishClickListener(this));
        this.doneText = findViewById(R.id.done_text);
        this.doneText.setOnClickListener(new BackClickListener(this));

        this.galleryButton = findViewById(R.id.gallery_button);
        this.galleryButton.setOnClickListener(new GalleryClickListener(this));

        this.styleRecycler = findViewById(R.id.style_recycler);
        this.styleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (this.styleAdapter == null) {
            this.styleAdapter = new ThumbnailAdapter(this, this.styleList, this);
        }
        this.styleRecycler.setAdapter(this.styleAdapter);
        this.randomFilterButton.setOnClickListener(new RandomFilterClickListener(this));

        this.timerIcon = findViewById(R.id.timer_icon);
        // timerIcon is bound only here, after bindViews. updateTimerIcon then shows timer_off for
        // the initial timerMode of 0.
        this.timerIcon.setOnClickListener(this::onClick);
        updateTimerIcon();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled request (no results) or any denied result goes to super. Only when every
        // result is a grant does it act on captureMode.
        if (grantResults.length == 0 || Arrays.stream(grantResults).anyMatch(result -> result != PackageManager.PERMISSION_GRANTED)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (this.captureMode == photoMode) {
            takePhoto();
        } else {
            toggleRecording();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAd(this);
        this.selectedImages.clear();
    }
}
