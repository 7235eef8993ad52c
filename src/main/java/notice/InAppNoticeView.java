/*
 * Fills an already inflated notice view from a Bundle of display settings. render colors the
 * frame, sizes the top and bottom spacers, sets up the close button and the bottom button bar, and
 * then binds content by type. Types 1 to 3 bind text, an image, or both, and report readiness and
 * display at once. Type 4 loads a web page and reports only when it finishes without an error.
 * Clicks go to the ActionListener, display results to the StatusListener, and load state to the
 * PageListener. render must run before refreshSpacers, because it stores the spacer views and the
 * frame that later calls use.
 */
package notice;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.exception.ImageDecodeException;
import app.exception.InternalException;
import app.constants.FeedbackType;
import app.push.ViewIds;
import app.util.DeviceInfo;
import app.util.Logger2;

import java.util.ArrayList;

/**
 * 알림을 위한 바 레이아웃을 구성하고, 메시지를 표시한다.
 */
public class InAppNoticeView {
    private static final String TAG = "e";
    private final WindowManager windowManager;
    private final int type;
    private final String tag;
    private final ActionListener actionListener;
    private final StatusListener statusListener;
    private final PageListener pageListener;
    private View topSpacer;
    private View bottomSpacer;
    /**
     * Set by render; the web client later hides and shows it around page loading.
     */
    private FrameLayout container;

    public InAppNoticeView(int type, String tag, WindowManager windowManager,
                           ActionListener actionListener, StatusListener statusListener,
                           PageListener pageListener) {
        this.type = type;
        this.tag = tag;
        this.windowManager = windowManager;
        this.actionListener = actionListener;
        this.statusListener = statusListener;
        this.pageListener = pageListener;
    }

    /**
     * Returns the spacer height in pixels. Type 1 always uses 15% of the display height, type 3
     * uses it only in portrait, and every other type gets 0. Multiplying before dividing keeps
     * integer precision; for example, heightPixels 1920 gives 1920 * 15 / 100 = 288.
     */
    private int computeSpacerHeight(int type) {
        switch(type) {
            case 1:
                DisplayMetrics metrics1 = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics1);
                return (metrics1.heightPixels * 15) / 100;
            case 3:
                // Reads orientation from the system resources configuration, not from the view's
                // own context.
                if(Configuration.ORIENTATION_LANDSCAPE == Resources.getSystem().getConfiguration().orientation) {
                    return 0;
                }
                DisplayMetrics metrics3 = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics3);
                return (metrics3.heightPixels * 15) / 100;
        }
        return 0;
    }

    /**
     * Does nothing unless "bottom_visible" is true. It needs a main label and at least one main
     * link, and a sub label, when present, needs its own links. Otherwise it logs and throws
     * InternalException, so render stops before any content is bound or reported.
     */
    private void bindBottomBar(View view, Bundle body) throws InternalException {
        if (body.getBoolean("bottom_visible")) {
            String mainButtonText = body.getString("btn1_text");
            ArrayList<Bundle> mainLinks = AppStorage.getBundleList(body, "btn1_link");
            String subButtonText = body.getString("btn2_text");
            ArrayList<Bundle> subLinks = AppStorage.getBundleList(body, "btn2_link");
            // Alignment falls back to 1 when the key is absent.
            int buttonsAlign = body.getInt("btn_align", 1);

            if (TextUtils.isEmpty(mainButtonText) || mainLinks.size() <= 0 || (!TextUtils.isEmpty(subButtonText) && subLinks.size() <= 0)) {
                Logger2.error(TAG, "fail to display. invalid links");
                throw new InternalException();
            }

            LinearLayout mainLine = (LinearLayout) view.findViewById(ViewIds.f);
            // Alignment 4 with two labels puts each button alone on its own line. Otherwise both
            // share the main line, and a lone main button is forced to alignment 2 so that it gets
            // full weight.
            if (buttonsAlign == 4 && !TextUtils.isEmpty(subButtonText)) {
                LinearLayout subLine = (LinearLayout) view.findViewById(ViewIds.g);
                bindButtons(mainLine, body, mainButtonText, mainLinks, null, null, buttonsAlign);
                bindButtons(subLine, body, subButtonText, subLinks, null, null, buttonsAlign);
            } else {
                bindButtons(mainLine, body, mainButtonText, mainLinks, subButtonText, subLinks, TextUtils.isEmpty(subButtonText)? 2: buttonsAlign);
            }
        }
    }

    /**
     * Colors the line and wires the primary button, and the secondary one if secondaryText is
     * non-empty, then applies align. Under an RTL locale the two button slots are swapped, so the
     * primary button takes the slot the secondary uses in LTR and the reverse.
     */
    private void bindButtons(LinearLayout buttonRouter, Bundle body, String primaryText, ArrayList<Bundle> primaryDest,
                             String secondaryText, ArrayList<Bundle> secondaryDest, int align) {
        // ARGB defaults are used when the Bundle lacks a color key.
        int backgroundColor = body.getInt("color_bottom", 0xfff5f5f5);
        int lineColor = body.getInt("color_line", 0xffe6e6e6);
        int labelColor = body.getInt("color_btn_text", 0xde000000);

        buttonRouter.setVisibility(View.VISIBLE);
        buttonRouter.setBackgroundColor(backgroundColor);
        View spacerButton = buttonRouter.findViewById(ViewIds.t);
        spacerButton.setBackgroundColor(lineColor);

        TextView mainText;
        LinearLayout mainButton;
        if (DeviceInfo.isRtlLocale()) {
            mainText = (TextView) buttonRouter.findViewById(ViewIds.k);
            mainButton = (LinearLayout) buttonRouter.findViewById(ViewIds.j);
        } else {
            mainText = (TextView) buttonRouter.findViewById(ViewIds.i);
            mainButton = (LinearLayout) buttonRouter.findViewById(ViewIds.h);
        }

        mainText.setText(primaryText);
        mainText.setTextColor(labelColor);
        mainButton.setVisibility(View.VISIBLE);
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onLinkClicked(primaryDest);
            }
        });

        // For alignments 2 and 4 the main button gets weight 1 so it stretches across the
        // available width.
        if (align == 2 || align == 4) {
            mainButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        // With no secondary label only the primary button is set up, and the alignment switch
        // below is never reached.
        if (TextUtils.isEmpty(secondaryText)) {
            return;
        }

        TextView subText;
        LinearLayout subButton;
        if(DeviceInfo.isRtlLocale()) {
            subText = (TextView) buttonRouter.findViewById(ViewIds.i);
            subButton = (LinearLayout) buttonRouter.findViewById(ViewIds.h);
        } else {
            subText = (TextView) buttonRouter.findViewById(ViewIds.k);
            subButton = (LinearLayout) buttonRouter.findViewById(ViewIds.j);
        }
        // The label is read again from "btn2_text"; in both calls from bindBottomBar that matches
        // secondaryText whenever this line runs.
        subText.setText(body.getString("btn2_text"));
        subText.setTextColor(labelColor);
        subButton.setVisibility(View.VISIBLE);
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onLinkClicked(secondaryDest);
            }
        });

        LinearLayout contentLine = (LinearLayout) buttonRouter.findViewById(ViewIds.l);
        // Case 2 gives both buttons equal weight and shows a divider in the line color. Cases 1
        // and 3 set right or left gravity and reveal the same three extra views. Any other value
        // leaves the layout as it is.
        switch(align) {
            case 2:
                subButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                View subSpacer = buttonRouter.findViewById(ViewIds.u);
                subSpacer.setVisibility(View.VISIBLE);
                subSpacer.setBackgroundColor(lineColor);
                break;
            case 1:
                contentLine.setGravity(Gravity.RIGHT);
                View mainLeftMask = buttonRouter.findViewById(ViewIds.m);
                mainLeftMask.setVisibility(View.VISIBLE);
                View subLeftSpacer = buttonRouter.findViewById(ViewIds.n);
                subLeftSpacer.setVisibility(View.VISIBLE);
                View subLeftMask = buttonRouter.findViewById(ViewIds.o);
                subLeftMask.setVisibility(View.VISIBLE);
                break;
            case 3:
                contentLine.setGravity(Gravity.LEFT);
                View mainRightMask = buttonRouter.findViewById(ViewIds.m);
                mainRightMask.setVisibility(View.VISIBLE);
                View subRightSpacer = buttonRouter.findViewById(ViewIds.n);
                subRightSpacer.setVisibility(View.VISIBLE);
                View subRightMask = buttonRouter.findViewById(ViewIds.o);
                subRightMask.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * "body_text" is required; if it is empty, the method logs with the notice tag and throws
     * InternalException. RTL locales write into a different text view.
     */
    private void bindBody(View view, Bundle body) throws InternalException {
        CharSequence msg = body.getCharSequence("body_text");
        if(TextUtils.isEmpty(msg)) {
            Logger2.errorTagged(TAG, tag, "fail to display. body text not found");
            throw new InternalException();
        }
        int textColor = body.getInt("color_body", 0xde000000);
        TextView target;
        if(DeviceInfo.isRtlLocale()) {
            target = (TextView) view.findViewById(ViewIds.e);
        } else {
            target = (TextView) view.findViewById(ViewIds.d);
        }
        target.setText(msg);
        target.setTextColor(textColor);
    }

    /**
     * "img_main" is a path decoded through AppStorage.decodeBitmap, and the declared
     * ImageDecodeException passes up to render's caller.
     */
    private void bindImage(View view, Bundle body) throws InternalException, ImageDecodeException {
        String imagePath = body.getString("img_main");
        if(TextUtils.isEmpty(imagePath)) {
            Logger2.errorTagged(TAG, tag, "fail to display. main image not found");
            throw new InternalException();
        }
        Bitmap bitmap = AppStorage.decodeBitmap(imagePath);
        ImageView mainImage = (ImageView) view.findViewById(ViewIds.v);
        mainImage.setImageBitmap(bitmap);
    }

    /**
     * onLoadStart runs and the frame is hidden before the URL check, so a missing "web" value
     * throws with loading already started and the frame still hidden. The frame is shown again
     * only in onPageFinished when no error was reported.
     */
    private void bindWebPage(View view, final Bundle body) throws InternalException {
        pageListener.onLoadStart();
        container.setVisibility(View.GONE);
        String link = body.getString("web");
        if(TextUtils.isEmpty(link)) {
            Logger2.errorTagged(TAG, tag, "fail to display. url not found");
            throw new InternalException();
        }

        WebView webView = (WebView) view.findViewById(ViewIds.w);
        webView.setWebViewClient(new WebViewClient() {
            // 여러번의 에러 콜이 올 수 있으므로 1회로 한정하기 위한 용도
            private boolean errorReported = false;

            // This older callback fires for every load error, with no frame filter.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                showError(errorCode, description);
            }

            // On API 23 and later, only main-frame failures count, so a failed sub-resource does
            // not fail the notice.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                if (request.isForMainFrame()) {
                    showError(error.getErrorCode(), error.getDescription());
                }
            }

            // Every error is logged, but only the first is reported. The listed codes go to
            // reportError with "C" plus the code, so ERROR_BAD_URL (-12) becomes "C-12"; any other
            // code calls onFailed.
            private void showError(int errorCode, CharSequence description) {
                Logger2.warnTagged(TAG, tag, "fail to display. error code:" + errorCode + " " + description);
                if(!errorReported) {
                    switch (errorCode) {
                        case WebViewClient.ERROR_FILE_NOT_FOUND:
                        case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                        case WebViewClient.ERROR_BAD_URL:
                        case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                        case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                        case WebViewClient.ERROR_REDIRECT_LOOP:
                            statusListener.reportError(FeedbackType.CONSUME_FAIL, "C" + errorCode);
                            break;
                        default:
                            statusListener.onFailed();
                            break;
                    }
                    errorReported = true;
                }
            }

            // onPageFinished can still arrive after an error; the flag then blocks the ready and
            // displayed callbacks and keeps the frame hidden.
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if(errorReported) {
                    return;
                }
                pageListener.onContentReady();
                container.setVisibility(View.VISIBLE);
                statusListener.onDisplayed(body);
            }
        });
        webView.loadUrl(link);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Setup order matters: the bottom bar is validated before content, so an invalid button config
     * throws before any display is reported. Each failure throws without calling onFailed.
     */
    public void render(View view, Bundle body) throws InternalException, ImageDecodeException {
        container = (FrameLayout) view.findViewById(ViewIds.q);
        container.setBackgroundColor(body.getInt("color_bg", 0xfffafafa));

        int sectionHeight = computeSpacerHeight(type);
        topSpacer = view.findViewById(ViewIds.s);
        bottomSpacer = view.findViewById(ViewIds.r);
        topSpacer.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sectionHeight));
        bottomSpacer.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sectionHeight));

        ImageButton closeButton = (ImageButton) view.findViewById(ViewIds.p);
        // When shown, the close button moves to the top-left under an RTL locale; otherwise it is
        // removed from layout with GONE.
        if(body.getBoolean("close_visible")) {
            if(DeviceInfo.isRtlLocale()) {
                FrameLayout.LayoutParams newParam = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
                newParam.gravity = Gravity.TOP | Gravity.LEFT;
                closeButton.setLayoutParams(newParam);
            }
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onCloseClicked();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        bindBottomBar(view, body);

        // Type 4 reports readiness asynchronously from the web client; all other types report
        // right after binding.
        if(4 == type) {
            bindWebPage(view, body);
        } else {
            switch (type) {
                // Case 3 deliberately has no break, so it falls through into case 2 and binds the
                // body text first and then the image.
                case 3:
                    // 본문 뒤에 이미지도 함께 표시
                    bindBody(view, body);
                case 2:
                    bindImage(view, body);
                    break;
                case 1:
                    bindBody(view, body);
                    break;
            }
            // Types outside 1 to 4 bind no content but still report ready and displayed.
            pageListener.onContentReady();
            statusListener.onDisplayed(body);
        }
    }

    /**
     * Recomputes the spacer heights, for example after an orientation change affects type 3. It
     * must follow render, which assigns the spacer fields; before that they are null.
     */
    public void refreshSpacers() {
        int sectionHeight = computeSpacerHeight(type);
        topSpacer.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sectionHeight));
        bottomSpacer.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sectionHeight));
    }

    /**
     * Receives display outcomes: onDisplayed gets the whole input Bundle, and reportError gets a
     * feedback type plus a code string.
     */
    public interface StatusListener {
        void onDisplayed(Bundle summary);
        void onFailed();
        void reportError(FeedbackType type, String code);
    }

    /**
     * Receives user actions; onLinkClicked gets the link list of whichever button was pressed.
     */
    public interface ActionListener {
        void onLinkClicked(ArrayList<Bundle> links);
        void onCloseClicked();
    }

    /**
     * Brackets content loading; type 4 calls onLoadStart before onContentReady, while other types
     * call only onContentReady.
     */
    public interface PageListener {
        void onLoadStart();
        void onContentReady();
    }
}
