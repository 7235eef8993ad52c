/*
 * Holds the settings of a popup-style marketing display and packs them into a Bundle. PopupParser
 * fills the fields through the setters. toBundle writes each field under a fixed key and adds the
 * button links and their resolved targets. canDisplay and canRequestResource both add the checks
 * in canShowPopup to the base checks, and those checks call reportFailure with
 * DISABLE_POPUP_OPTION when a permission is missing. isSupportedType further requires a valid
 * template type.
 */
package app.marketing;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import app.constants.Defaults;
import app.constants.FeedbackType;
import app.util.DeviceInfo;
import app.util.Logger2;

class PopupMessage extends MarketingDisplay {
    private static final String LOG_TAG = "n";

    /**
     * A 1-based template type; PopupParser subtracts one to index the Defaults.TemplateTypeChecker
     * field tables.
     */
    private int templateType;
    private boolean closeVisible;
    private boolean bottomVisible;
    private int btnAlign;
    /**
     * Colors are packed ARGB ints, as returned by Color.parseColor or taken from the parser's
     * defaults.
     */
    private int bgColor;
    private int lineColor;
    private int bodyColor;
    private int bottomColor;
    private int btnTextColor;
    /**
     * A CharSequence, so it can carry the styled text PopupParser builds with Html.fromHtml.
     */
    private CharSequence bodyText;
    private String webUrl;
    private String btn1Text;
    private String btn2Text;
    /**
     * toBundle writes only the first five links of each list.
     */
    private ArrayList<ActionItem> btn1Links;
    private ArrayList<ActionItem> btn2Links;
    /**
     * PopupParser sets this to the path of the popupmain file found in the image directory.
     */
    private String imageUrl;
    /**
     * Set when the user data "disturb" value is 1 or the marketing is a test one.
     */
    private boolean disturbEnabled;

    protected PopupMessage(String id, String mType, String cJson, int displayId) {
        super(id, mType, cJson, displayId);
    }

    @Override
    public boolean canDisplay(Context c) {
        // Base checks run first, and because && short-circuits, canShowPopup runs only if they
        // pass, so reportFailure is not called for displays the base rejects.
        return super.canDisplay(c) && canShowPopup(c);
    }

    @Override
    public boolean canRequestResource(Context c) {
        return super.canRequestResource(c) && canShowPopup(c);

    }

    @Override
    public boolean isSupportedType() {
        return super.isSupportedType() && Defaults.TemplateTypeChecker.isValidTemplate(templateType);
    }

    /**
     * Each denial is logged and reported before returning false. When both permission checks pass,
     * the result comes from canShowNotification for this display's channel type.
     */
    private boolean canShowPopup(Context context) {
        // Below API 29 the popup is always allowed.
        if (Build.VERSION.SDK_INT < 29) {
            return true;
        }

        if (!DeviceInfo.hasOverlayPermission(context)) {
            Logger2.errorTagged(LOG_TAG, getMarketingId(),"cannot show popup : disabled window overlay option");
            reportFailure(context, FeedbackType.DISABLE_POPUP_OPTION, null);
            return false;
        }

        // The foreground-service permission is checked only when the app targets SDK 28 or later,
        // and it is checked for the app's own package.
        if (DeviceInfo.getTargetSdkVersion(context) >= 28 &&
                PackageManager.PERMISSION_GRANTED != context.getPackageManager().checkPermission(
                        Manifest.permission.FOREGROUND_SERVICE,
                        context.getPackageName())) {
            Logger2.errorTagged(LOG_TAG, getMarketingId(),"cannot show popup : disabled fourground service");
            reportFailure(context, FeedbackType.DISABLE_POPUP_OPTION, null);
            return false;
        }

        return canShowNotification(context, getChannelType());
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putInt("template_type", getTemplateType());
        bundle.putBoolean("bottom_visible", isBottomVisible());
        bundle.putBoolean("close_visible", isCloseVisible());
        bundle.putInt("btn_align", getBtnAlign());
        bundle.putInt("color_bg", getBgColor());
        bundle.putInt("color_bottom", getBottomColor());
        bundle.putInt("color_btn_text", getBtnTextColor());
        bundle.putInt("color_body", getBodyColor());
        bundle.putInt("color_line", getLineColor());
        bundle.putCharSequence("body_text", getBodyText());
        bundle.putString("web", getWebUrl());
        bundle.putString("btn1_text", getBtn1Text());
        bundle.putString("btn2_text", getBtn2Text());
        bundle.putString("img_main", getImageUrl());

        // Collects the targets of both buttons for the "link_uris" array.
        ArrayList<String> linkUris = new ArrayList<>();

        if (getBtn1Links() != null) {
            // Links are stored as btn1_link0 to btn1_link4, so a list of seven contributes five.
            for (int i = 0; i < 5 && i < getBtn1Links().size(); i++) {
                ActionItem actionItem = getBtn1Links().get(i);
                bundle.putBundle("btn1_link" + i, actionItem.toBundle());
                String landUri = actionItem.resolveTarget();
                // Links whose target resolves to null or empty are still bundled but left out of
                // link_uris. For example, two targets from button 1 and one from button 2 give an
                // array of three.
                if (!TextUtils.isEmpty(landUri)) {
                    linkUris.add(landUri);
                }
            }
        }

        if (getBtn2Links() != null) {
            for (int i = 0; i < 5 && i < getBtn2Links().size(); i++) {
                ActionItem actionItem = getBtn2Links().get(i);
                bundle.putBundle("btn2_link" + i, actionItem.toBundle());
                String landUri = actionItem.resolveTarget();
                if (!TextUtils.isEmpty(landUri)) {
                    linkUris.add(landUri);
                }
            }
        }

        // The key is left out entirely when no target resolved, rather than stored as an empty
        // array.
        if (!linkUris.isEmpty()) {
            bundle.putStringArray("link_uris", linkUris.toArray(new String[0]));
        }

        bundle.putBoolean("disturb", isDisturbEnabled());
        return bundle;
    }

    protected int getTemplateType() {
        return templateType;
    }

    protected void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    protected boolean isCloseVisible() {
        return closeVisible;
    }

    protected void setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
    }

    protected boolean isBottomVisible() {
        return bottomVisible;
    }

    protected void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    protected int getBtnAlign() {
        return btnAlign;
    }

    protected void setBtnAlign(int align) {
        this.btnAlign = align;
    }

    protected int getBgColor() {
        return bgColor;
    }

    protected void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    protected int getLineColor() {
        return lineColor;
    }

    protected void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    protected int getBodyColor() {
        return bodyColor;
    }

    protected void setBodyColor(int bodyColor) {
        this.bodyColor = bodyColor;
    }

    protected int getBottomColor() {
        return bottomColor;
    }

    protected void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
    }

    protected int getBtnTextColor() {
        return btnTextColor;
    }

    protected void setBtnTextColor(int btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    protected CharSequence getBodyText() {
        return bodyText;
    }

    protected void setBodyText(CharSequence bodyText) {
        this.bodyText = bodyText;
    }

    protected String getWebUrl() {
        return webUrl;
    }

    protected void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    protected String getBtn1Text() {
        return btn1Text;
    }

    protected void setBtn1Text(String btn1Text) {
        this.btn1Text = btn1Text;
    }

    protected String getBtn2Text() {
        return btn2Text;
    }

    protected void setBtn2Text(String btn2Text) {
        this.btn2Text = btn2Text;
    }

    protected ArrayList<ActionItem> getBtn1Links() {
        return btn1Links;
    }

    protected void setBtn1Links(ArrayList<ActionItem> btn1Links) {
        this.btn1Links = btn1Links;
    }

    protected ArrayList<ActionItem> getBtn2Links() {
        return btn2Links;
    }

    protected void setBtn2Links(ArrayList<ActionItem> btn2Links) {
        this.btn2Links = btn2Links;
    }

    protected String getImageUrl() {
        return imageUrl;
    }

    protected void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    protected boolean isDisturbEnabled() {
        return disturbEnabled;
    }

    protected void setDisturbEnabled(boolean disturbEnabled) {
        this.disturbEnabled = disturbEnabled;
    }
}
