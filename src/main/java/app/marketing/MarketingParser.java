/*
 * Turns a pushed marketing payload into a configured MarketingDisplay, and later fills that
 * display with localized text resources. buildMessage parses the userdata JSON and creates the
 * display through MarketingDisplay.create. It then picks a parser subclass by display class
 * (FlipParser for NotificationMessage, PopupParser for PopupMessage) and runs parseUserData on it,
 * which validates the schedule, filter, channel and frequency fields and copies them onto the
 * display. loadResources runs separately: it reads the stored text file, selects the device's
 * locale object, and calls the subclass's parseContent and then applyContent before marking the
 * resource ready. resolveContentPair picks a content URL and its type key, either from a stored
 * policy or from the device content type.
 */
package app.marketing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.constants.Defaults;
import app.exception.InternalException;
import app.exception.InvalidDataException;
import app.exception.InvalidReferrerException;
import app.exception.LocaleMissingException;
import app.exception.UnsupportedTypeException;
import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.Logger2;
import app.util.PathUtils;
import app.util.TimeUtils;
import app.smp.SmpPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class MarketingParser {
    protected static final String TAG = "k";

    /**
     * Maps a content type key to the JSON key that holds that type's list of available languages.
     * Unknown types give null.
     */
    private static String typeToLanguage(String type) {
        switch (type) {
            case "type1":
                return "lang1";
            case "type2":
                return "lang2";
            case "type3":
                return "lang3";
            default:
                return null;
        }
    }

    // throws exception if the marketing type has no parser
    private static MarketingParser createParser(MarketingDisplay marketing) throws UnsupportedTypeException {
        if (marketing instanceof NotificationMessage) {
            return new FlipParser();
        } else if (marketing instanceof PopupMessage) {
            return new PopupParser();
        } else {
            throw new UnsupportedTypeException();
        }
    }

    /**
     * Returns the pair (url, type). When the content object has no language list for the type, the
     * plain URL stored under the type key is used as is. Otherwise a localized URL is built, which
     * can be null if building fails. getString throws JSONException when the type key itself is
     * missing, even if a language list exists.
     */
    private static Pair<String, String> getResourcePair(JSONObject contentsObj, String type) throws JSONException {
        String defaultUrl = contentsObj.getString(type);
        JSONArray langs = contentsObj.optJSONArray(typeToLanguage(type));
        if (langs == null) {
            return new Pair<>(defaultUrl, type);
        }

        // bURL and fname are required only on the localized path; a missing key throws
        // JSONException to the caller.
        String baseUrl = contentsObj.getString("bURL");
        String fileName = contentsObj.getString("fname");
        String url = buildLocalizedUrl(type, baseUrl, fileName, langs, defaultUrl);
        return new Pair<>(url, type);
    }

    /**
     * Tries an exact match of the device locale first, then the first entry starting with the
     * device language, then falls back to defaultUrl. For example, take locale "fr_CA", a language
     * part of "fr", langs ["fr_FR","en_US"], baseUrl "B", type "type2" and fname "f.png". There is
     * no exact match, so the prefix match gives "fr_FR", and the result is "B/type2/fr_FR/f.png".
     * It returns null, not defaultUrl, when any argument is null or a list entry cannot be read.
     */
    private static String buildLocalizedUrl(String type, String baseUrl, String fileName, JSONArray langs, String defaultUrl) {
        if (type != null && baseUrl != null && fileName != null && langs != null && defaultUrl != null) {
            String locale = DeviceInfo.getLocale();
            try {
                String finalLocale = null;
                // exact match
                for (int i = 0; i < langs.length(); i++) {
                    if (locale.equals(langs.getString(i))) {
                        finalLocale = locale;
                        break;
                    }
                }

                // if not supported locale, then check language part
                if (finalLocale == null) {
                    finalLocale = findSubLocaleInArray(langs);
                    Logger2.debug(TAG, "use sub locale : " + finalLocale);
                }

                // still can not get proper url, just use default
                if (finalLocale == null) {
                    Logger2.debug(TAG, "cannot get resource locale:" + locale + ". use default url");
                    return defaultUrl;
                }
                return baseUrl + "/" + type + "/" + finalLocale + "/" + fileName;
            } catch (JSONException e) {
                Logger2.error(TAG, "fail to get res url by locale." + e.toString());
                return null;
            }
        }

        Logger2.error(TAG, "fail to get res url by locale. invalid params");
        return null;
    }

    /**
     * Walks the iterator in its own order and returns the first key that starts with the device
     * language. With several matching keys, the key order decides which one wins. It returns null
     * when the language is empty or nothing matches.
     */
    private static String findSubLocale(Iterator<String> locales) {
        String sub = DeviceInfo.getLanguage();
        if (!TextUtils.isEmpty(sub)) {
            while (locales.hasNext()) {
                String candidate = locales.next();
                if (candidate.startsWith(sub)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Same prefix match as findSubLocale, but over array order. A non-string entry surfaces as
     * JSONException.
     */
    private static String findSubLocaleInArray(JSONArray langs) throws JSONException {
        String sub = DeviceInfo.getLanguage();
        if (!TextUtils.isEmpty(sub)) {
            for (int i = 0; i < langs.length(); i++) {
                String lang = langs.getString(i);
                if (lang.startsWith(sub)) {
                    return lang;
                }
            }
        }

        return null;
    }

    /**
     * Picks the locale object from the resource root in three steps: an exact key for the device
     * locale, then the first key starting with the device language, then the US default. If none
     * exists it throws LocaleMissingException. A JSONException, for example when the chosen key
     * does not hold an object, becomes InvalidDataException.
     */
    private static JSONObject selectLocaleObject(JSONObject root) throws InvalidDataException, LocaleMissingException {
        try {
            String locale = DeviceInfo.getLocale();

            if (!root.has(locale)) {
                locale = findSubLocale(root.keys());
                if (!TextUtils.isEmpty(locale)) {
                    Logger2.debug(TAG, "use sub locale : " + locale);
                } else {
                    // Builds "en_US" from Locale.US's language and country parts.
                    locale = Locale.US.getLanguage() + "_" + Locale.US.getCountry();
                    if (root.has(locale)) {
                        Logger2.debug(TAG, "use default locale");
                    } else {
                        throw new LocaleMissingException();
                    }
                }
            }

            return root.getJSONObject(locale);
        } catch (JSONException e) {
            Logger2.error(TAG, "invalid text resource. " + e.toString());
            throw new InvalidDataException();
        }
    }

    /**
     * Each side of the filter is optional and is checked only when its package array is present. A
     * present side needs a count above zero and no larger than the array length. For example, 3
     * packages with count 2 pass, while count 0 or count 4 fail.
     */
    private boolean isValidFilter(DualArrayHolder filter) {
        JSONArray innerPackages = filter.getLeftItems();
        int innerCount = filter.getLeftCount();
        if (innerPackages != null && (innerPackages.length() < innerCount || innerCount <= 0)) {
            return false;
        }

        JSONArray outerPackages = filter.getRightItems();
        int outerCount = filter.getRightCount();
        // Because && binds tighter than ||, this reads as null-or-(length >= count and count > 0).
        return outerPackages == null || outerPackages.length() >= outerCount && outerCount > 0;
    }

    /**
     * Applies the rules in a fixed order and returns false, after logging, at the first one that
     * fails. timeBase must be "utc0" or "local". The display range must be a real range, while the
     * do-not-disturb range may be unset. ttl needs both values non-negative with start strictly
     * before end.
     */
    private boolean isValidTimeSettings(String mId, TimeSettings times, int random, int statusCheckDays, long listenTime, int screenOnDays, int[] priorityOrder) {
        if (!"utc0".equals(times.timeBase) && !"local".equals(times.timeBase)) {
            Logger2.error(TAG, "invalid timeBase");
            return false;
        }

        if (!isValidTimeRange(mId, times.displayStart, times.displayEnd, false)) {
            Logger2.errorTagged(TAG, mId, "invalid displayTime");
            return false;
        }

        if (!isValidTimeRange(mId, times.doNotDisturbStart, times.doNotDisturbEnd, true)) {
            Logger2.errorTagged(TAG, mId, "invalid doNotDisturbTime");
            return false;
        }

        if (times.ttlStart < 0 || times.ttlEnd < 0 || times.ttlStart >= times.ttlEnd) {
            Logger2.errorTagged(TAG, mId, "invalid ttl");
            return false;
        }

        // Both bounds are inclusive, so 0 and 1440 are accepted.
        if (random < 0 || random > 1440) {
            Logger2.errorTagged(TAG, mId, "invalid random");
            return false;
        }

        // -1 is the lowest accepted value; anything below it is rejected.
        if (statusCheckDays < -1) {
            Logger2.errorTagged(TAG, mId, "invalid cctime");
            return false;
        }

        // parseUserData replaces a zero clearTime with ttlEnd, so an omitted clearTime passes this
        // check whenever the ttl check above has passed.
        if (listenTime < 0 || listenTime > times.ttlEnd) {
            Logger2.errorTagged(TAG, mId, "invalid clearTime");
            return false;
        }

        if (screenOnDays < 0) {
            Logger2.errorTagged(TAG, mId, "invalid screenOnTime");
            return false;
        }

        // priorityOrder always has exactly two entries here, because parseFeedbackDispersion
        // either supplies the default pair or rejects any other length.
        if (priorityOrder[0] > priorityOrder[1]) {
            Logger2.error(TAG, "invalid feedbackDispersion");
            return false;
        }

        return true;
    }

    /**
     * checkNoTime lets a range whose two hours are both -1 count as "no range"; parseUserData
     * passes true only for do-not-disturb. Start equal to end is rejected. There is no ordering
     * check, so a wrapping range such as 22:00 to 06:00 passes.
     */
    private boolean isValidTimeRange(String mId, TimeUtils.TimeOfDay start, TimeUtils.TimeOfDay end, boolean checkNoTime) {
        // no time range when both hours are unset (-1)
        if (checkNoTime && start.getHour() == -1 && end.getHour() == -1) {
            return true;
        }

        // check hour
        if (TimeUtils.isInvalidHour(start.getHour()) || TimeUtils.isInvalidHour(end.getHour())) {
            Logger2.errorTagged(TAG, mId, "invalid time range : hour");
            return false;
        }

        // check min
        if (TimeUtils.isInvalidMinute(start.getMinute()) || TimeUtils.isInvalidMinute(end.getMinute())) {
            Logger2.errorTagged(TAG, mId, "invalid time range : min");
            return false;
        }

        if (start.getHour() == end.getHour() && start.getMinute() == end.getMinute()) {
            Logger2.errorTagged(TAG, mId, "invalid time range : start and end time are same");
            return false;
        }

        return true;
    }

    /**
     * Rejects null ids or userdata and negative priorities up front. isSupportedType is checked
     * only after parsing, so it sees any fields the parser set. UnsupportedTypeException from
     * createParser passes through unchanged, while JSON errors such as a missing marketingType
     * become InvalidDataException.
     */
    protected static MarketingDisplay buildMessage(Context context, String messageId, String campaignId, String userData, int realPriority) throws UnsupportedTypeException, InvalidDataException {
        if (messageId == null || campaignId == null || userData == null || realPriority < 0) {
            Logger2.errorTagged(TAG, messageId, "invalid appdata");
            throw new InvalidDataException();
        }

        try {
            JSONObject userDataObj = new JSONObject(userData);
            MarketingDisplay marketing = MarketingDisplay.create(context, messageId, campaignId, userDataObj.getString("marketingType"), realPriority);
            createParser(marketing).parseUserData(context, marketing, userDataObj);
            if (!marketing.isSupportedType()) {
                throw new UnsupportedTypeException();
            }
            return marketing;

        } catch (JSONException e) {
            Logger2.errorTagged(TAG, messageId, "invalid appdata. " + e.toString());
            throw new InvalidDataException();
        }
    }

    /**
     * Returns null for empty or unparsable input. Missing keys become null fields instead of
     * failing here, and buildMessage later rejects null ids or userdata. The "type" key is stored
     * as the campaign id.
     */
    protected static AppData parseAppData(String appdata) {
        if (TextUtils.isEmpty(appdata)) {
            Logger2.error(TAG, "appdata is null");
            return null;
        }

        try {
            JSONObject body = new JSONObject(appdata);
            String messageId = body.optString("mid", null);
            String campaignId = body.optString("type", null);
            String userData = body.optString("userdata", null);
            return new AppData(messageId, campaignId, userData);
        } catch (JSONException e) {
            Logger2.error(TAG, "invalid appdata. " + e.toString());
            return null;
        }
    }

    /**
     * A missing array gives the default pair {1, 10}. A present array must have exactly two
     * entries, otherwise it throws InvalidDataException, and non-integer entries throw
     * JSONException. For example, [3,5] gives display priority 3 and display order 5 in
     * parseUserData.
     */
    private int[] parseFeedbackDispersion(JSONArray json) throws InvalidDataException, JSONException {
        int[] result = new int[2];
        if (json == null) {
            result[0] = 1;
            result[1] = 10;
            return result;
        }

        if (json.length() != 2) {
            throw new InvalidDataException();
        }

        result = new int[2];
        for (int i = 0; i < result.length; i++) {
            result[i] = json.getInt(i);
        }

        return result;
    }

    /**
     * Reads the comma-separated hour and ttl pairs and the optional minute pairs into a
     * TimeSettings. cardDisplayTime and ttl are required. For the "local" time base the
     * do-not-disturb hours are forced to -1,-1 whatever the JSON holds, so that range counts as
     * unset; the do-not-disturb keys are read only for other time bases.
     */
    protected static TimeSettings parseTimeSettings(String mId, JSONObject json) throws InvalidDataException, JSONException, NumberFormatException {
        String timeBase = json.optString("timeBase", "local");

        List<Integer> display = parseNumberList(mId, json, "cardDisplayTime", Integer.class);
        // This default serves both minute lists. The non-local branch may replace it with the
        // parsed do-not-disturb minutes.
        List<Integer> doNotDisturbMin = Defaults.MIN;
        List<Integer> displayMin = parseListOrDefault(mId, json, "cardDisplayTimeMin", Integer.class, doNotDisturbMin);

        List<Long> ttl = parseNumberList(mId, json, "ttl", Long.class);

        List<Integer> doNotDisturb;
        if ("local".equals(timeBase)) {
            doNotDisturb = Arrays.asList(-1, -1);
        } else {
            doNotDisturb = parseListOrDefault(mId, json, "doNotDisturbTime", Integer.class, Defaults.DO_NOT_DISTURB);
            doNotDisturbMin = parseListOrDefault(mId, json, "doNotDisturbTimeMin", Integer.class, doNotDisturbMin);
        }

        // A parsed list always has exactly two elements; display.get(0) is the start hour and
        // get(1) is the end hour. For example, "9, 21" gives hours 9 and 21.
        TimeUtils.TimeOfDay displayStart = new TimeUtils.TimeOfDay(display.get(0), displayMin.get(0));
        TimeUtils.TimeOfDay displayEnd = new TimeUtils.TimeOfDay(display.get(1), displayMin.get(1));

        TimeUtils.TimeOfDay doNotDisturbStart = new TimeUtils.TimeOfDay(doNotDisturb.get(0), doNotDisturbMin.get(0));
        TimeUtils.TimeOfDay doNotDisturbEnd = new TimeUtils.TimeOfDay(doNotDisturb.get(1), doNotDisturbMin.get(1));

        return new TimeSettings(timeBase, ttl.get(0), ttl.get(1), displayStart, displayEnd, doNotDisturbStart, doNotDisturbEnd);
    }

    /**
     * The order matters: select the locale, then parseContent, then applyContent, and only then
     * markResourceReady. Any exception on the way leaves the resource not marked ready. Bad text
     * or JSON becomes InvalidDataException, while the other checked exceptions propagate as
     * declared.
     */
    protected static void loadResources(Context context, MarketingDisplay marketing) throws InvalidDataException, InternalException, UnsupportedTypeException, LocaleMissingException, IOException, InvalidReferrerException {
        try {
            String text = FileUtils.readFileText(PathUtils.getTextFilePath(context, marketing.getMarketingId()));

            // keep only the outermost JSON object
            text = text.substring(text.indexOf('{'), text.lastIndexOf('}') + 1);
            JSONObject localeObject = selectLocaleObject(new JSONObject(text));

            MarketingParser parser = createParser(marketing);
            parser.parseContent(context, marketing, localeObject);
            parser.applyContent(context, marketing);

            marketing.markResourceReady();
        } catch (IndexOutOfBoundsException | JSONException e) {
            Logger2.errorTagged(TAG, marketing.getMarketingId(), "invalid resource. " + e.toString());
            throw new InvalidDataException();
        }
    }

    /**
     * A null content object gives (null, null). A non-empty stored contents-type policy takes
     * precedence over the type reported by the device.
     */
    protected static Pair<String, String> resolveContentPair(Context context, JSONObject contentObject) throws JSONException {
        if (contentObject == null) {
            return new Pair<>(null, null);
        }

        String contentsTypePolicy = SmpPreferences.getInstance(context).getContentsType();

        if (!TextUtils.isEmpty(contentsTypePolicy)) {
            return resolveByContentPolicy(context, contentObject, contentsTypePolicy);
        } else {
            return resolveByType(DeviceInfo.getContentsType(context), contentObject);
        }
    }

    // content type policy : resolution, type1, type2
    private static Pair<String, String> resolveByContentPolicy(Context context, JSONObject contentObject, String contentsTypePolicy) throws JSONException {
        Logger2.info(TAG, "contents type policy: " + contentsTypePolicy);
        // "resolution" uses the device's screen type string directly as the content key. Unknown
        // policies give (null, null) instead of throwing.
        switch (contentsTypePolicy) {
            case "type1":
            case "type2":
                return getResourcePair(contentObject, contentsTypePolicy);
            case "resolution":
                String resolution = DeviceInfo.getScreenType(context);
                return getResourcePair(contentObject, resolution);
            default:
                Logger2.info(TAG, "invalid contents type policy: " + contentsTypePolicy);
                return new Pair<>(null, null);
        }
    }

    // type1 / type2 / type3
    private static Pair<String, String> resolveByType(String type, JSONObject contentObject) throws JSONException {
        // optString returns "" for missing keys, so the emptiness checks below cover both absent
        // and empty URLs.
        String defaultUrl = contentObject.optString("type1");
        String resource2Url = contentObject.optString("type2");
        if ("type1".equals(type)) {
            if (!TextUtils.isEmpty(defaultUrl)) {
                return getResourcePair(contentObject, "type1");
            } else {
                return new Pair<>(null, null);
            }
        } else if ("type3".equals(type)) {
            return getResourcePair(contentObject, "type3");
        } else {
            // Any other device type prefers type2 and falls back to type1. For example, with type
            // "type2", an empty type2 URL and type1 "u", the result is ("u", "type1").
            if (!TextUtils.isEmpty(resource2Url)) {
                return getResourcePair(contentObject, "type2");
            } else if (!TextUtils.isEmpty(defaultUrl)) {
                // Unlike the type1 branch above, this fallback returns the raw URL without the
                // localized-URL lookup.
                return new Pair<>(defaultUrl, "type1");
            } else {
                return new Pair<>(null, null);
            }
        }
    }

    /**
     * Strips all whitespace, splits on commas and requires exactly two tokens, parsing each as an
     * Integer or Long by the requested class. For example, "0, 30" becomes [0, 30]. "5" and
     * "1,2,3" are rejected, and so is "5,", because split drops the trailing empty token.
     * Non-numeric tokens throw NumberFormatException.
     */
    private static <T> List<T> parseNumberList(String mId, JSONObject json, String key, Class<T> type) throws InvalidDataException, JSONException, NumberFormatException {
        String raw = removeWhitespace(json.getString(key));
        String[] tokens = raw.split(",");

        if (tokens.length != 2) {
            Logger2.errorTagged(TAG, mId, "invalid " + key);
            throw new InvalidDataException();
        }

        List<T> result = new ArrayList<>();
        for (String s : tokens) {
            if (Integer.class.equals(type)) {
                result.add(type.cast(Integer.parseInt(s)));
            } else if (Long.class.equals(type)) {
                result.add(type.cast(Long.parseLong(s)));
            } else {
                result.add(type.cast(s));
            }
        }
        return result;
    }


    /**
     * A missing key returns the given default list object itself; a present key must parse exactly
     * like a required one.
     */
    private static <T> List<T> parseListOrDefault(String mId, JSONObject json, String key, Class<T> type, List<T> defaultList) throws InvalidDataException, JSONException, NumberFormatException {
        if (!json.has(key)) {
            Logger2.info(TAG, key + " not found. set to default");
            return defaultList;
        }

        return parseNumberList(mId, json, key, type);
    }

    /**
     * \p{Space} in Java regex matches only ASCII whitespace: space, tab, newline, vertical tab,
     * form feed and carriage return.
     */
    private static String removeWhitespace(String s) {
        return s.replaceAll("\\p{Space}", "");
    }

    protected String addLeftToRightMarks(String raw, boolean html) {
        if (!TextUtils.isEmpty(raw)) {
            String breaks = html ? "<br>" : "\n";
            raw = "\u200e" + raw.replaceAll("(?i)" + breaks, breaks + "\u200e");
        }

        return raw;
    }

    // parse the localized text resource
    protected abstract void parseContent(Context context, MarketingDisplay marketing, JSONObject resourceObj) throws InvalidDataException, InternalException, InvalidReferrerException;

    /**
     * Runs in loadResources right after parseContent, on the same display.
     */
    protected abstract void applyContent(Context context, MarketingDisplay marketing) throws InvalidDataException, InternalException;

    /**
     * The steps run in order: store st, parse and validate the time settings, copy the schedule
     * onto the display, then the contents, channel, filter and frequency cap. Every exception,
     * runtime ones included, is caught and rethrown as InvalidDataException. Fields set before the
     * failure stay set on the display.
     */
    protected void parseUserData(Context context, MarketingDisplay marketing, JSONObject body) throws InvalidDataException {
        try {
            // extract and set st object
            JSONObject st = body.getJSONObject("st");
            marketing.setContentsJson(st);

            TimeSettings times = parseTimeSettings(marketing.getMarketingId(), body);

            // A missing or zero clearTime becomes ttlEnd.
            long listenTime = body.optLong("clearTime", 0);
            if (listenTime == 0) {
                Logger2.infoTagged(TAG, marketing.getMarketingId(), "replace clearTime to ttl end");
                listenTime = times.ttlEnd;
            }

            // Defaults when absent: random 60, cctime 0, screenOnTime 0.
            int random = body.optInt("random", 60);
            int statusCheckDays = body.optInt("cctime", 0);

            int screenOnDays = body.optInt("screenOnTime", 0);

            // ensure 2 value
            int[] priorityOrder = parseFeedbackDispersion(body.optJSONArray("feedbackDispersion"));

            if (!isValidTimeSettings(marketing.getMarketingId(), times, random, statusCheckDays, listenTime, screenOnDays, priorityOrder)) {
                throw new InvalidDataException();
            }

            marketing.setDisplayPriority(priorityOrder[0]);
            marketing.setDisplayOrder(priorityOrder[1]);

            marketing.setTimeType(times.timeBase);
            marketing.setDisplayStart(times.displayStart);
            marketing.setDisplayEnd(times.displayEnd);

            marketing.setDndStart(times.doNotDisturbStart);
            marketing.setDndEnd(times.doNotDisturbEnd);

            marketing.setStartTime(times.ttlStart);
            marketing.setDeadline(times.ttlEnd);
            marketing.setListenTime(listenTime);
            marketing.setRandomRange(random);
            marketing.setStatusCheckDays(statusCheckDays);
            marketing.setPLink(body.optBoolean("pLink", false));

            // When screen-on time is not supported, the display keeps whatever value it already
            // had.
            if (DeviceInfo.isScreenOnTimeSupported(context)) {
                marketing.setScreenOnDays(screenOnDays);
            }

            // extract and set resource object
            JSONObject resourceObj = body.getJSONObject("contents");
            marketing.setResourceJson(resourceObj);

            // set channel type: only 1 and 2 are valid, anything else falls back to 1
            int channelType = body.optInt("chan", 2);
            if (channelType != 1 && channelType != 2) {
                channelType = 1;
            }
            marketing.setChannelType(channelType);

            // extract filter
            if (body.has("filter")) {
                // A "filter" key that is not an object makes optJSONObject return null. The next
                // call then throws NullPointerException, which the catch below turns into
                // InvalidDataException.
                DualArrayHolder filter = new DualArrayHolder();
                JSONObject filterObj = body.optJSONObject("filter");

                JSONObject insideFilter = filterObj.optJSONObject("install");
                if (insideFilter != null) {
                    // Within a present side, both pkg and count are required and throw
                    // JSONException when missing.
                    JSONArray insidePackages = insideFilter.getJSONArray("pkg");
                    filter.setLeftItems(insidePackages);
                    filter.setLeftCount(insideFilter.getInt("count"));
                }

                JSONObject outsideFilter = filterObj.optJSONObject("notInstall");
                if (outsideFilter != null) {
                    JSONArray outsidePackages = outsideFilter.getJSONArray("pkg");
                    filter.setRightItems(outsidePackages);
                    filter.setRightCount(outsideFilter.getInt("count"));
                }

                if (!isValidFilter(filter)) {
                    throw new InvalidDataException();
                }

                marketing.setFilter(filter);
            }


            // Without freq all four caps are -1. A present array needs at least four integers,
            // otherwise a JSONException becomes InvalidDataException; extra entries are ignored.
            JSONArray fJson = body.optJSONArray("freq");

            if (fJson == null) {
                marketing.setFrequencyCap(-1, -1, -1, -1);
            } else {
                marketing.setFrequencyCap(fJson.getInt(0), fJson.getInt(1), fJson.getInt(2), fJson.getInt(3));
            }
        } catch (Exception e) {
            Logger2.errorTagged(TAG, marketing.getMarketingId(), "invalid userdata. " + e.toString());
            throw new InvalidDataException();
        }
    }

    /**
     * Holds the parsed time base, ttl bounds and the two time-of-day ranges, as built by
     * parseTimeSettings and checked by isValidTimeSettings.
     */
    protected static class TimeSettings {
        public String timeBase;
        public long ttlStart;
        public long ttlEnd;
        public TimeUtils.TimeOfDay displayStart;
        public TimeUtils.TimeOfDay displayEnd;
        public TimeUtils.TimeOfDay doNotDisturbStart;
        public TimeUtils.TimeOfDay doNotDisturbEnd;

        TimeSettings(String timeBase, long ttlStart, long ttlEnd, TimeUtils.TimeOfDay displayStart, TimeUtils.TimeOfDay displayEnd, TimeUtils.TimeOfDay doNotDisturbStart, TimeUtils.TimeOfDay doNotDisturbEnd) {
            this.timeBase = timeBase;
            this.ttlStart = ttlStart;
            this.ttlEnd = ttlEnd;
            this.displayStart = displayStart;
            this.displayEnd = displayEnd;
            this.doNotDisturbStart = doNotDisturbStart;
            this.doNotDisturbEnd = doNotDisturbEnd;
        }
    }

    /**
     * Holds the raw fields from parseAppData. Any of them may be null when its key was missing.
     */
    protected static class AppData {
        final String mid;
        final String type;
        final String userdata;

        AppData(String mid, String type, String userdata) {
            this.mid = mid;
            this.type = type;
            this.userdata = userdata;
        }
    }
}
