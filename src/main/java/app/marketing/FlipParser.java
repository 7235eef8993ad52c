/*
 * Turns flip-notification marketing JSON into a NotificationMessage, then attaches the image files
 * for it. parseUserData reads the f and e flip types, the flip periods and the animations.
 * parseContent then uses those stored types as 1-based rows into the Defaults.RangeCheck
 * text-field tables, and applyContent uses them the same way for the image-field tables. Text goes
 * through applyTextField and images through loadFlipImage, and both act on each field by its name.
 * Missing required data is reported as InvalidDataException and null arguments as
 * InternalException.
 */
package app.marketing;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.constants.Defaults;
import app.exception.InternalException;
import app.exception.InvalidDataException;
import app.exception.InvalidReferrerException;
import app.util.FileUtils;
import app.util.Logger2;
import app.util.PathUtils;

class FlipParser extends MarketingParser {
    /**
     * Fills the ticker, text fields, click links and buttons. It depends on parseUserData having
     * stored the f and e types, since each must be at least 1 and no greater than its table's row
     * count.
     */
    @Override
    protected void parseContent(Context context, MarketingDisplay marketing, JSONObject contents) throws InvalidDataException, InternalException, InvalidReferrerException {
        if (marketing == null || contents == null) {
            throw new InternalException();
        }

        // The cast assumes the display passed in is a NotificationMessage.
        NotificationMessage msg = (NotificationMessage) marketing;

        try {
            String tickerText = contents.getString("ticker");
            // Newlines become spaces so the ticker stays on one line, e.g. "Sale\nToday" becomes
            // "Sale Today".
            msg.setTicker(tickerText.replaceAll("\n", " "));

            // Stored types are 1-based, so type 1 selects row 0 of each field table.
            int fType = msg.getFType() - 1;
            int eType = msg.getEType() - 1;

            for (int i = 0; i < Defaults.RangeCheck.FLIP_TYPE_TEXT_FIELDS[fType].length; i++)
                applyTextField(msg, contents, Defaults.RangeCheck.FLIP_TYPE_TEXT_FIELDS[fType][i]);

            for (int i = 0; i < Defaults.RangeCheck.EFLIP_TYPE_TEXT_FIELDS[eType].length; i++)
                applyTextField(msg, contents, Defaults.RangeCheck.EFLIP_TYPE_TEXT_FIELDS[eType][i]);

            ArrayList<ActionItem> actions = ActionItem.parseActions(context, marketing.getMarketingId(), contents);
            // Every parsed link must pass the "1" validity check; one bad link rejects the whole
            // message rather than being dropped.
            if (!ActionItem.allValidFor(actions, "1")) {
                Logger2.errorTagged(TAG, marketing.getMarketingId(),"fail to parse resource. invalid landing page");
                throw new InvalidDataException();
            }
            msg.setClickLinks(actions);

            msg.setNotiButtons(ButtonGroup.parseButtons(context,marketing.getMarketingId(),contents));
        } catch (JSONException e) {
            Logger2.errorTagged(TAG, marketing.getMarketingId(),"fail to parse resource. " + e.toString());
            throw new InvalidDataException();
        }

    }

    /**
     * Runs the base parsing first. It then reads the f and e types from the contents JSON, while
     * the icon flag, periods and animations come from the user data json.
     */
    @Override
    protected void parseUserData(Context context, MarketingDisplay marketing, JSONObject json) throws InvalidDataException {
        super.parseUserData(context, marketing, json);

        NotificationMessage msg = (NotificationMessage) marketing;

        try {
            JSONObject contents = msg.getContentsJson();
            msg.setFType(contents.getInt("f"));
            msg.setEType(contents.getInt("e"));

            // The big icon stays enabled unless "icon" is explicitly false.
            msg.setBigIconEnabled(json.optBoolean("icon", true));

            JSONObject animObj = json.optJSONObject("fa");
            // Only e type 5 needs a period: "fp" and its "e" key are then required and must be
            // positive, so {"fp":{"e":0}} is rejected. The animation is optional, and optInt
            // yields 0 when "e" is absent.
            if (msg.getEType() == 5) {
                JSONObject eFlipPeriodObj = json.getJSONObject("fp");
                msg.setEFlipPeriod(eFlipPeriodObj.getInt("e"));
                if (msg.getEFlipPeriod() <= 0) {
                    Logger2.errorTagged(TAG, marketing.getMarketingId(),"invalid flipping period");

                    throw new InvalidDataException();
                }

                if (animObj != null) {
                    msg.setEFlipAnim(animObj.optInt("e"));
                }
            }

            // The same rule applies to f type 3, using the "f" key of the same "fp" object.
            if (msg.getFType() == 3) {
                JSONObject flipPeriodObj = json.getJSONObject("fp");
                msg.setFlipPeriod(flipPeriodObj.getInt("f"));
                if (msg.getFlipPeriod() <= 0) {
                    Logger2.errorTagged(TAG, marketing.getMarketingId(),"invalid flipping period");

                    throw new InvalidDataException();
                }

                if (animObj != null) {
                    msg.setFlipAnim(animObj.optInt("f"));
                }
            }
        } catch (Exception e) {
            // Any failure, including the InvalidDataException thrown above or a missing "f", "e"
            // or "fp" key, is logged and rethrown as a fresh InvalidDataException.
            Logger2.errorTagged(TAG, marketing.getMarketingId(),"invalid userdata. " + e.toString());
            throw new InvalidDataException();
        }
    }

    /**
     * Resolves the marketing's image directory and loads every image field listed for the stored f
     * and e types, so it also needs the types set by parseUserData.
     */
    @Override
    public void applyContent(Context context, MarketingDisplay marketing) throws InvalidDataException, InternalException {
        if (context == null || marketing == null) {
            throw new InternalException();
        }

        String destDir = PathUtils.getImageDir(context, marketing.getMarketingId());
        NotificationMessage msg = (NotificationMessage) marketing;

        int fType = msg.getFType() - 1;
        int eType = msg.getEType() - 1;

        for (int i = 0; i < Defaults.RangeCheck.FLIP_TYPE_IMAGE_FIELDS[fType].length; i++)
            loadFlipImage(destDir, msg, Defaults.RangeCheck.FLIP_TYPE_IMAGE_FIELDS[fType][i]);

        for (int i = 0; i < Defaults.RangeCheck.EFLIP_TYPE_IMAGE_FIELDS[eType].length; i++)
            loadFlipImage(destDir, msg, Defaults.RangeCheck.EFLIP_TYPE_IMAGE_FIELDS[eType][i]);
    }

    /**
     * Unknown field names are ignored, so a table entry with no case here sets nothing.
     */
    private void applyTextField(NotificationMessage msg, JSONObject contents, String field) throws JSONException, InternalException{
        if (msg == null || contents == null || TextUtils.isEmpty(field)) {
            throw new InternalException();
        }

        switch (field) {
            // Title and text use getString, so a missing key throws JSONException and fails
            // parseContent.
            case "contentTitle":
                msg.setContentTitle(addLeftToRightMarks(contents.getString(field), false));
                break;

            case "contentText":
                msg.setContentText(addLeftToRightMarks(contents.getString(field), false));
                break;

            case "subContentText":
                // The sub text is optional; optString with a null fallback leaves null when the
                // key is absent.
                msg.setSubContentText(addLeftToRightMarks(contents.optString(field, null), false));
                break;

            default:
                break;
        }
    }

    /**
     * Finds the file for one image field in destDir, trying the extensions in
     * Defaults.IMAGE_EXTENSIONS, and stores its path on the message.
     */
    private void loadFlipImage(String destDir, NotificationMessage msg, String fieldName) throws InvalidDataException, InternalException {
        if (TextUtils.isEmpty(destDir) || msg == null || TextUtils.isEmpty(fieldName)) {
            throw new InternalException();
        }

        if ("flip_f".equals(fieldName) || "flip_e".equals(fieldName)) {
            // Numbered frames (name1..name10); the first frame is required.
            for (int i = 1; i <= 10; i++) {
                String imagePath = FileUtils.findFileWithExtension(destDir, fieldName + i, Defaults.IMAGE_EXTENSIONS);
                if (imagePath == null) {
                    if (i == 1) {
                        throw new InvalidDataException();
                    }
                } else {
                    if ("flip_f".equals(fieldName)) {
                        msg.addFlipPath(imagePath);
                    } else {
                        msg.addEFlipPath(imagePath);
                    }
                    continue;
                }
                // Reached only when frame i is missing and i is above 1, which ends the scan at
                // the first gap. For example, with flip_f1, flip_f2 and flip_f4 present, only the
                // first two are added.
                break;
            }
        } else {
            String imagePath = FileUtils.findFileWithExtension(destDir, fieldName, Defaults.IMAGE_EXTENSIONS);
            // Both icons are optional, and a null path is stored as it is.
            if ("largeIcon".equals(fieldName)) {
                msg.setLargeIcon(imagePath);
            } else if ("smallIcon".equals(fieldName)) {
                msg.setSmallIcon(imagePath);
            } else {
                // Every other field, including names that are neither bigPicture nor banner, must
                // have a file or the message is rejected.
                if (imagePath == null) {
                    throw new InvalidDataException();
                }

                if ("bigPicture".equals(fieldName)) {
                    msg.setBigPicture(imagePath);
                } else if ("banner".equals(fieldName)) {
                    msg.setBanner(imagePath);
                }
            }
        }
    }
}
