/*
 * Subclass of the ads library type m_2.a_2. It stores the ThankYouActivity it is given, but
 * nothing in this class reads it.
 */
package just.caller.OneS10Camera.splashexit.activity;

/**
 * Video events of the thank-you screen's native ad; a() only forwards to super.
 */
class VideoCallback extends com.google.android.gms.ads.m_2.a_2 {
    final ThankYouActivity activity;

    VideoCallback(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
    }
}
