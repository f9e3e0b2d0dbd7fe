/*
 * Keeps the share activity and overrides one callback only to defer to its superclass.
 */
package just.caller.OneS10Camera.activity;

class VideoLifecycleCallback extends com.google.android.gms.ads.m_2.a_2 {
    final ShareActivity activity;

    VideoLifecycleCallback(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void a() {
        super.a();
    }
}
