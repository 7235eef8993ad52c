/*
 * Notification-based marketing display that holds the notification text, icons, flip animation
 * frame paths and click/button actions. A parser fills it through the setters and add*Path
 * methods. toBundle then flattens it onto the base class bundle under fixed keys. The display and
 * resource-request gates add a notification-permission check for the channel, and canDisplay also
 * refuses while the notification is still visible. clearMarketing records a feedback for a
 * displayed message before delegating to the base class.
 */
package app.marketing;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.constants.Defaults;
import app.constants.FeedbackType;
import app.constants.MarketingState;
import app.db.MarketingDatabase;
import app.util.DeviceInfo;
import app.util.Logger2;

import java.util.ArrayList;

class NotificationMessage extends MarketingDisplay {
    private static final String logTag = NotificationManager.class.getSimpleName();

    /* flip type contents path */
    private final ArrayList<String> flipPaths = new ArrayList<>();
    private int flipPeriod;
    private int feedType;

    /* ticker */
    private String ticker;

    /* notification style */
    private int eventType;
    private String contentTitle;
    private String contentText;
    private String subContentText;

    /* flip style anim */
    private int flipAnim;

    /* flip event anim */
    private int eFlipAnim;

    /* event flip period */
    private int eFlipPeriod;

    /* big icon */
    private boolean bigIconEnabled;

    /* icon info */
    private String smallIcon;
    private String largeIcon;

    /* background */
    private String bigPicture;
    private String banner;

    /* event anim frame contents path  */
    private final ArrayList<String> eFlipPaths = new ArrayList<>();

    private ArrayList<ButtonGroup> notiButtons; //최대 3개
    private ArrayList<ActionItem> clickLinks; // 최대 5개

    protected NotificationMessage(String messageId, String campaignId, String marketingType, int realPriority) {
        super(messageId, campaignId, marketingType, realPriority);
    }

    protected void setTicker(String ticker) {
        this.ticker = ticker;
    }

    /**
     * Looks the notification up by this message's display id.
     */
    protected boolean isVisibleToUser(Context context) {
        return DeviceInfo.isNotificationVisible(context, getDisplayId());
    }

    protected String getBanner() {
        return banner;
    }

    protected String getBigPicture() {
        return bigPicture;
    }

    protected String getContentText() {
        return contentText;
    }

    protected String getContentTitle() {
        return contentTitle;
    }

    protected int getEFlipAnim() {
        return eFlipAnim;
    }

    protected int getEFlipPeriod() {
        return eFlipPeriod;
    }

    protected ArrayList<String> getEFlipPaths() {
        return eFlipPaths;
    }

    protected int getEType() {
        return eventType;
    }

    @Override
    public boolean isSupportedType() {
        // Both the feed and event types must pass the range check, in addition to the base class
        // rules.
        return super.isSupportedType() &&
                Defaults.RangeCheck.isValid(feedType, eventType);
    }

    protected int getFlipAnim() {
        return flipAnim;
    }

    protected int getFlipPeriod() {
        return flipPeriod;
    }

    protected ArrayList<String> getFlipPaths() {
        return flipPaths;
    }

    protected int getFType() {
        return feedType;
    }

    protected boolean isBigIconEnabled() {
        return bigIconEnabled;
    }

    protected String getLargeIcon() {
        return largeIcon;
    }

    protected ArrayList<ButtonGroup> getNotiButtons() {
        return notiButtons;
    }

    protected ArrayList<ActionItem> getClickLinks() {
        return clickLinks;
    }

    protected String getSmallIcon() {
        return smallIcon;
    }

    protected String getSubContentText() {
        return subContentText;
    }

    protected String getTicker() {
        return ticker;
    }

    protected void addEFlipPath(String path) {
        eFlipPaths.add(path);
    }

    protected void addFlipPath(String path) {
        flipPaths.add(path);
    }

    protected void setBanner(String banner) {
        this.banner = banner;
    }

    protected void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    protected void setContentText(String contentText) {
        this.contentText = contentText;
    }

    @Override
    public void clearMarketing(Context context) {
        // If the database cannot be opened, it returns without calling the base clearMarketing.
        MarketingDatabase db = MarketingDatabase.getInstance(context);
        if (db == null) {
            Logger2.error(logTag, "fail to clear. db open fail");
            return;
        }

        MarketingState state = db.getState(getMarketingId());
        // a displayed marketing gets a feedback when it is cleared
        if (MarketingState.DISPLAYED.equals(state)) {
            // from API 31 a notification no longer visible counts as clicked unless the landing was redirected
            if (DeviceInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean visible = isVisibleToUser(context);
                boolean landingRedirected = db.isLandingRedirected(getMarketingId());

                Logger2.infoTagged(logTag, getMarketingId(), "clearDisplayedMarketing. visible to user:" + visible + ", isRedirected:" + landingRedirected);

                // On this path, visible gives NONE_REACTION; not visible and not redirected gives
                // CLICKED; not visible but redirected records no feedback.
                if (visible) {
                    FeedbackManager.addFeedback(context, getMarketingId(), FeedbackType.NONE_REACTION, null);
                } else if (db.isLandingRedirected(getMarketingId()) == false) {
                    FeedbackManager.addFeedback(context, getMarketingId(), FeedbackType.CLICKED, null);
                }
            } else {
                Logger2.infoTagged(logTag, getMarketingId(), "clearDisplayedMarketing. generate none_reaction feedback");
                FeedbackManager.addFeedback(context, getMarketingId(), FeedbackType.NONE_REACTION, null);
            }
        }

        // The base class clears first and the database is released afterwards.
        super.clearMarketing(context);
        db.release();
    }

    protected void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    protected void setEFlipAnim(int eFlipAnim) {
        this.eFlipAnim = eFlipAnim;
    }

    @Override
    public boolean canDisplay(Context context) {
        // Refuses while the notification is still visible, so the same message is not shown twice.
        // Because of short-circuiting, visibility is queried only when the earlier checks pass.
        return super.canDisplay(context) && canShowNotification(context, getChannelType()) && !isVisibleToUser(context);
    }

    protected void setEFlipPeriod(int eFlipPeriod) {
        this.eFlipPeriod = eFlipPeriod;
    }

    @Override
    public boolean canRequestStatus(Context context) {
        return super.canRequestStatus(context);
    }

    protected void setEType(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public boolean canRequestResource(Context context) {
        // Resources are requested only if notifications can be shown on this message's channel.
        return super.canRequestResource(context) && canShowNotification(context, getChannelType());
    }

    protected void setFlipAnim(int flipType) {
        this.flipAnim = flipType;
    }

    protected void setFlipPeriod(int flipDisplayPeriod) {
        this.flipPeriod = flipDisplayPeriod;
    }

    protected void setFType(int feedType) {
        this.feedType = feedType;
    }

    protected void setBigIconEnabled(boolean enabled) {
        this.bigIconEnabled = enabled;
    }

    protected void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    @Override
    public Bundle toBundle() {
        // Extends the base bundle with the notification fields. Flip and event-flip keys are
        // written only when their path lists are non-empty, so the period and animation keys are
        // absent together with the paths.
        Bundle toBundle = super.toBundle();

        toBundle.putString("ticker", getTicker());
        toBundle.putInt("f_type", getFType());
        toBundle.putInt("e_type", getEType());

        // noti title, content
        toBundle.putString("content_title", getContentTitle());
        toBundle.putString("content_text", getContentText());
        toBundle.putString("sub_content_text", getSubContentText());

        // small, large icon
        toBundle.putString("small_icon", getSmallIcon());
        toBundle.putString("large_icon", getLargeIcon());

        // background, banner
        toBundle.putString("big_picture", getBigPicture());
        toBundle.putString("banner", getBanner());

        toBundle.putBoolean("noti_big_icon", isBigIconEnabled());

        if (getFlipPaths().isEmpty() == false) {
            toBundle.putStringArrayList("f_flip_path", getFlipPaths());
            toBundle.putInt("f_flip_period", getFlipPeriod());
            toBundle.putInt("f_flip_anim", getFlipAnim());
        }

        // event
        if (getEFlipPaths().isEmpty() == false) {
            toBundle.putStringArrayList("e_flip_path", getEFlipPaths());
            toBundle.putInt("e_flip_period", getEFlipPeriod());
            toBundle.putInt("e_flip_anim", getEFlipAnim());
        }

        {
            // normal action
            if (getClickLinks() != null) {
                ArrayList<String> uris = new ArrayList<>();
                for (int i = 0; i < 5 && i < getClickLinks().size(); i++) {
                    ActionItem button = getClickLinks().get(i);
                    toBundle.putBundle("click_link" + i, button.toBundle());

                    String packageUri = button.resolveTarget();
                    if (!TextUtils.isEmpty(packageUri)) {
                        uris.add(packageUri);
                    }
                }

                if (!uris.isEmpty()) {
                    String[] uriArray = uris.toArray(new String[0]);
                    toBundle.putStringArray("link_uris", uriArray);
                }
            }

            // noti-button action //
            if (getNotiButtons() != null) {
                ArrayList<String> uris = new ArrayList<>();
                for (int i = 0; i < 3 && i < getNotiButtons().size(); i++) {
                    ButtonGroup notiButton = getNotiButtons().get(i);
                    toBundle.putBundle("noti_button" + i, notiButton.toBundle());

                    for (int j = 0; j < notiButton.getButtons().size(); j++) {
                        ActionItem button = notiButton.getButtons().get(j);
                        String packageUri = button.resolveTarget();
                        if (!TextUtils.isEmpty(packageUri)) {
                            uris.add(packageUri);
                        }
                    }
                }
            }
        }
        return toBundle;
    }

    protected void setNotiButtons(ArrayList<ButtonGroup> notiButtons) {
        this.notiButtons = notiButtons;
    }

    protected void setClickLinks(ArrayList<ActionItem> clickLinks) {
        this.clickLinks = clickLinks;
    }

    protected void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    protected void setSubContentText(String subContentText) {
        this.subContentText = subContentText;
    }
}
