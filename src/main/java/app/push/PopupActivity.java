/*
 * Activity that shows one in-app popup described by extras in its starting intent and reports how
 * it ended. onCreate validates the extras, sets the layout for the template type and has
 * InAppNoticeView render into it; the view then calls back into the listener methods here.
 * isShowing tracks whether the popup is still up without an outcome: back, close, link, failure
 * and error clear it, and onDestroy sends a no-action result if it is still set. The display id is
 * saved through PopupDisplayer once the popup is displayed, and reset to -1 on destroy while it is
 * still the current one.
 */
package app.push;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import com.samsung.ecomm.global.shop_app.R;

import app.util.Broadcaster;
import app.util.Logger2;
import notice.DisplayManager;
import notice.InAppNoticeView;
import notice.PopupDisplayer;
import app.constants.FeedbackType;
import app.exception.ImageDecodeException;
import app.exception.InternalException;
import app.exception.UnsupportedTypeException;

public class PopupActivity extends Activity implements InAppNoticeView.ActionListener, InAppNoticeView.StatusListener, InAppNoticeView.PageListener {

    private static final String TAG = "p";
    /**
     * True unless the intent marks this as a repeat showing. It decides whether errors send a fail
     * result, and it is passed along with the success, retry and marketing results.
     */
    private boolean isFirstDisplay;
    private boolean isShowing;

    private String messageId;
    private int displayId;
    /**
     * Becomes -1 when the extra is missing, and onCreate rejects that value.
     */
    private long clearTime;

    private boolean isPushLink;
    private InAppNoticeView popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Logger2.debug(TAG, "onCreate");

        // With no extras there is nothing to show. isShowing stays false, so onDestroy sends no
        // no-action result.
        if (getIntent() == null || getIntent().getExtras() == null) {
            Logger2.error(TAG, "fail to display popup. intent null");
            finish();
        } else if (getIntent().getBooleanExtra("extra_clear", false)) {
            Logger2.debug(TAG, "activity is started to clear popup");
            finish();
        } else {
            Bundle data = getIntent().getBundleExtra("extra_popup");
            if (data == null) {
                Logger2.error(TAG, "fail to display popup. data not found");
                finish();
            } else {
                isFirstDisplay = getIntent().getBooleanExtra("extra_is_first_display", true);
                // isShowing starts equal to isFirstDisplay, so on a repeat display neither back
                // nor onDestroy reports anything.
                isShowing = isFirstDisplay;
                clearTime = getIntent().getLongExtra("extra_clear_time", -1L);
                messageId = data.getString("mid");
                displayId = data.getInt("displayid", -1);
                int templateType = data.getInt("template_type");
                isPushLink = data.getBoolean("p_link", false);
                Logger2.debug(TAG, "isFirstDisplay:" + isFirstDisplay + ", clearTime:"
                        + clearTime + ", mid:" + messageId +
                        ", displayId:" + displayId + ", templateType: " + templateType + ", isPLink:" + isPushLink);
                // All three are required: a null mid, a clear time below zero (the -1 default) or
                // a display id of 0 or less (the -1 default) fails the popup. reportError then
                // finishes without rendering.
                if (messageId == null || clearTime < 0 || displayId <= 0) {
                    Logger2.error(TAG, "fail to display popup. invalid params");
                    reportError(FeedbackType.CLIENT_INTERNAL_ERROR, null);
                } else {
                    try {

                        // The layout has to be in place first so that findViewById below can
                        // return popup_web for render.
                        setContentView(PopupDisplayer.getLayoutIdForType(templateType));
                        // This activity is passed as all three listeners, so the view calls back
                        // into the listener methods below.
                        popupView = new InAppNoticeView(templateType, messageId, getWindowManager(),
                                PopupActivity.this, PopupActivity.this, PopupActivity.this);
                        popupView.render(findViewById(R.id.popup_web), data);
                    } catch (UnsupportedTypeException | InternalException ue) {
                        reportError(FeedbackType.CLIENT_INTERNAL_ERROR, null);
                    } catch (ImageDecodeException ide) {
                        Logger2.error(TAG, ide.toString());
                        reportError(FeedbackType.CLIENT_INTERNAL_ERROR, "img_decode_fail");
                    } catch (Exception e)
                    {
                        Logger2.error(TAG, e.toString());
                        reportError(FeedbackType.CLIENT_INTERNAL_ERROR, null);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Finishes only on a clear request; any other new intent is ignored and the current popup
        // stays.
        if (intent != null && intent.getBooleanExtra("extra_clear", false)) {
            Logger2.debug(TAG, "the activity is started to clear popup");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a dismissal only while the popup is still showing. Clearing isShowing
        // first keeps onDestroy from also sending a no-action result.
        if (isShowing) {
            isShowing = false;
            sendBroadcast(DisplayManager.buildClearIntent(this, messageId, "2", displayId));
        }
        super.onBackPressed();
    }

    @Override
    public void onContentReady() {
        // Dims the screen behind the popup once its content is ready; onLoadStart removes the dim
        // again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDisplayed(Bundle optionData) {
        // Records this id as the current one. onDestroy resets it to -1 only if it still matches,
        // so a later popup's id is kept.
        PopupDisplayer.saveDisplayId(getApplicationContext(), displayId);
        PopupDisplayer.sendSuccessResult(getApplicationContext(), messageId, clearTime, isFirstDisplay);
        CharSequence title = null;
        String[] uris = null;
        // When optionData is null, title and uris go out as null in the marketing display
        // broadcast.
        if (optionData != null) {
            uris = optionData.getStringArray("link_uris");
            title = optionData.getCharSequence("body_text");
        }
        Broadcaster.sendMarketingDisplay(getApplicationContext(), "display",
                "popup", messageId, isFirstDisplay, null, title, uris);
    }

    @Override
    public void onLinkClicked(ArrayList<Bundle> desired) {
        // Cleared before finish so that onDestroy does not also send a no-action result.
        isShowing = false;
        sendBroadcast(DisplayManager.buildClickIntent(this, messageId, isPushLink, desired));
        finish();
    }

    @Override
    public void onCloseClicked() {
        isShowing = false;
        sendBroadcast(DisplayManager.buildClearIntent(this, messageId, "2", displayId));
        finish();
    }

    @Override
    public void onFailed() {
        // A display failure sends a retry result instead of a fail result. Unlike reportError, it
        // does so whether or not this is the first display.
        PopupDisplayer.sendRetryResult(getApplicationContext(), messageId, isFirstDisplay);
        isShowing = false;
        finish();
    }

    @Override
    public void onLoadStart() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void reportError(final FeedbackType type, final String message) {

        // A fail result goes out only for a first display; a repeat display just closes.
        if (isFirstDisplay) {
            PopupDisplayer.sendFailResult(getApplicationContext(), messageId, type, message);
        }

        isShowing = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        Logger2.debug(TAG, "onDestroy");
        popupView = null;
        // Still true here means that none of back, close, link, failure or error ended the popup.
        if (isShowing) {
            PopupDisplayer.sendNoActionResult(this, messageId);
        }
        if (displayId == PopupDisplayer.getCurrentDisplayId(getApplicationContext())) {
            PopupDisplayer.saveDisplayId(getApplicationContext(), -1);
        }
        super.onDestroy();
    }

    // Touches outside the popup window bounds are ignored
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        // Returning false drops the event, so a touch outside the window bounds never reaches any
        // view or the activity's own touch handling.
        if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // popupView is null when onCreate did not build it or after onDestroy, so spacers are
        // refreshed only for a constructed view.
        if (popupView != null) {
            popupView.refreshSpacers();
        }
    }

}
