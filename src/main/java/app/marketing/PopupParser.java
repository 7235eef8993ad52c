/*
 * Turns popup marketing JSON into a PopupMessage and attaches its main image. parseUserData reads
 * the template type, visibility flags, button alignment, colors and disturb flag. parseContent
 * then uses the stored template type to pick text fields from
 * Defaults.TemplateTypeChecker.POPUP_TEXT_FIELDS and parses the buttons. applyContent uses the
 * template type again to pick image fields. Bad or missing data ends as InvalidDataException.
 */
package app.marketing;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.constants.Defaults;
import app.exception.InternalException;
import app.exception.InvalidDataException;
import app.exception.InvalidReferrerException;
import app.util.FileUtils;
import app.util.Logger2;
import app.util.PathUtils;

public class PopupParser extends MarketingParser {
    /**
     * Returns the default for empty or unparsable input. "#ff0000" gives 0xffff0000, while "nope"
     * falls back because Color.parseColor throws on it.
     */
    private int parseColorOr(String colorString, int defaultColor) {
        int parsedColor = defaultColor;
        if (!TextUtils.isEmpty(colorString)) {
            try {
                parsedColor = Color.parseColor(colorString);
            }catch (Exception ignore) {
            }
        }

        return parsedColor;
    }

    /**
     * Needs the template type from parseUserData, which must be at least 1 to index the field
     * table.
     */
    @Override
    public void parseContent(Context context, MarketingDisplay marketing, JSONObject contents) throws InvalidDataException, InternalException, InvalidReferrerException {
        if (marketing == null || contents == null) {
            throw new InternalException();
        }
        PopupMessage msg = (PopupMessage) marketing;

        try {
            JSONObject popObj = contents.getJSONObject("pop");

            // Each listed field is applied by name, and applyPopupField ignores names other than
            // body and web.
            for (String field : Defaults.TemplateTypeChecker.POPUP_TEXT_FIELDS[msg.getTemplateType() - 1]) {
                applyPopupField(msg, popObj, field);
            }

            // Button 1 is required whenever the bottom bar is visible; with the bar hidden, no
            // button data is read.
            if (msg.isBottomVisible()) {
                JSONObject btn1Obj = popObj.getJSONObject("btn1");

                String btnText = btn1Obj.getString("text");
                // Button text is cut to ten characters, so "Subscribe now!" becomes "Subscribe ".
                if (btnText.length() > 10) {
                    msg.setBtn1Text(btnText.substring(0, 10));
                } else {
                    msg.setBtn1Text(btnText);
                }

                msg.setBtn1Links(ActionItem.parseActions(context, marketing.getMarketingId(), btn1Obj));
                // Every link must pass the "2" validity check; one bad link rejects the popup.
                if (!ActionItem.allValidFor(msg.getBtn1Links(), "2")) {
                    Logger2.errorTagged(TAG, marketing.getMarketingId(),"fail to parse resource. invalid landing page");
                    throw new InvalidDataException();
                }



                // Button 2 is optional, but when present it needs its text and valid links just
                // like button 1.
                JSONObject btn2Obj = popObj.optJSONObject("btn2");
                if (btn2Obj != null) {
                    btnText = btn2Obj.getString("text");
                    if (btnText.length() > 10) {
                        msg.setBtn2Text(btnText.substring(0, 10));
                    } else {
                        msg.setBtn2Text(btnText);
                    }

                    msg.setBtn2Links(ActionItem.parseActions(context, marketing.getMarketingId(), btn2Obj));
                    if (!ActionItem.allValidFor(msg.getBtn2Links(), "2")) {
                        Logger2.errorTagged(TAG, marketing.getMarketingId(),"fail to parse resource. invalid landing page");
                        throw new InvalidDataException();
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; the InvalidDataException thrown above passes
            // straight through.
            Logger2.errorTagged(TAG, marketing.getMarketingId(),"invalid resource file. " + e.toString());
            throw new InvalidDataException();
        }

    }

    @Override
    public void parseUserData(Context context, MarketingDisplay marketing, JSONObject userData) throws InvalidDataException {
        super.parseUserData(context, marketing, userData);

        PopupMessage msg = (PopupMessage) marketing;
        try {
            // Only a value of exactly 1 enables disturb, and test marketing always enables it.
            msg.setDisturbEnabled(1 == userData.optInt("disturb", 0));
            if (msg.isTestMarketing()) {
                msg.setDisturbEnabled(true);
            }

            JSONObject contents = msg.getContentsJson();
            // "pop" is required in the contents JSON. The bottom bar and close button default to
            // visible, and alignment defaults to 1.
            msg.setTemplateType(contents.getInt("pop"));
            msg.setBottomVisible(1 == contents.optInt("bottom", 1));
            msg.setCloseVisible(1 == contents.optInt("close", 1));
            msg.setBtnAlign(contents.optInt("btnalign", 1));

            JSONObject colorObj = contents.optJSONObject("color");
            // These fallbacks match those passed to parseColorOr below, so a missing color object
            // and a missing single key give the same color.
            if (colorObj == null) {
                msg.setBgColor(0xfffafafa);
                msg.setBottomColor(0xfff5f5f5);
                msg.setBodyColor(0xde000000);
                msg.setBtnTextColor(0xde000000);
                msg.setLineColor(0xffe6e6e6);
            } else {
                msg.setBgColor(parseColorOr(colorObj.optString("bg"), 0xfffafafa));
                msg.setBottomColor(parseColorOr(colorObj.optString("bottom"), 0xfff5f5f5));
                msg.setBodyColor(parseColorOr(colorObj.optString("text"), 0xde000000));
                msg.setBtnTextColor(parseColorOr(colorObj.optString("btntext"), 0xde000000));
                msg.setLineColor(parseColorOr(colorObj.optString("line"), 0xffe6e6e6));
            }

        } catch (Exception e) {
            // Any failure, including a missing "pop", becomes InvalidDataException.
            Logger2.warnTagged(TAG, marketing.getMarketingId(),"invalid userdata. " + e.toString());
            throw new InvalidDataException();
        }
    }

    @Override
    public void applyContent(Context context, MarketingDisplay marketing) throws InvalidDataException, InternalException {
        if (context == null || marketing == null) {
            throw new InternalException();
        }

        String destDir = PathUtils.getImageDir(context, marketing.getMarketingId());
        PopupMessage msg = (PopupMessage) marketing;

        // Image fields come from the template's row in POPUP_IMAGE_FIELDS.
        for (String field : Defaults.TemplateTypeChecker.POPUP_IMAGE_FIELDS[msg.getTemplateType() - 1]) {
            loadPopupImage(destDir, msg, field);
        }
    }

    private void loadPopupImage(String destDir, PopupMessage msg, String field) throws InvalidDataException, InternalException {
        if (TextUtils.isEmpty(destDir) || msg == null || TextUtils.isEmpty(field)) {
            throw new InternalException();
        }

        // Only popupmain is handled, and it is required; other field names load nothing.
        if ("popupmain".equals(field)) {
            String imgPath = FileUtils.findFileWithExtension(destDir, field, Defaults.IMAGE_EXTENSIONS);
            if (imgPath == null) {
                throw new InvalidDataException();
            } else {
                msg.setImageUrl(imgPath);
            }
        }
    }

    private void applyPopupField(PopupMessage msg, JSONObject contents, String field) throws JSONException, InternalException, InvalidDataException {
        if (msg == null || contents == null || TextUtils.isEmpty(field)) {
            throw new InternalException();
        }
        if ("body".equals(field)) {
            // The body is passed through addLeftToRightMarks before HTML parsing, and any error
            // from Html.fromHtml rejects the popup.
            String body = addLeftToRightMarks(contents.getString("body"), true);
            try {
                msg.setBodyText(Html.fromHtml(body));
            }catch (Exception ignore) {
                throw new InvalidDataException();
            }
        }else if ("web".equals(field)){
            // The web URL is stored as given and is required whenever the field is listed.
            msg.setWebUrl(contents.getString(field));
        }
    }
}
