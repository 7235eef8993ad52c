/*
 * Turns a parsed marketing action into an Android Intent to launch, choosing by type: "app" opens
 * a package's launch intent, "intent" builds an intent from the item's fields, and "url" builds a
 * VIEW intent that may be swapped for a web redirect. The RunType given to the constructor fixes
 * one LaunchStrategy for the object's life. That strategy decides the launch flags, whether
 * click-feedback extras are added and whether redirects happen. The referrer and the smpPK hash go
 * in as extras for app and component intents and as query parameters for URLs.
 */
package app.marketing;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;

import app.db.MarketingDatabase;
import app.smp.SmpPreferences;
import app.util.CryptoUtils;
import app.util.DeviceInfo;
import app.util.Logger2;
import app.exception.InternalException;
import app.exception.InvalidDataException;

import java.util.Set;

@TargetApi(31)
public class LandingResolver {
    private static final String TAG = "e";
    /**
     * Set once in the constructor; every builder method delegates flags, feedback extras and
     * redirects to it, so run types differ only through this field.
     */
    private final LaunchStrategy strategy;

    /**
     * Strategy for launches from a notification: it sets the new-task and clear-top flags, adds
     * click-feedback extras, and may replace a URL intent with one that opens the item's
     * redirection URL.
     */
    private class WebRedirectStrategy implements LaunchStrategy {
        /**
         * Takes the redirect URI's "url" parameter, appends smpReferrer to it and writes it back.
         * A missing or empty parameter throws InvalidDataException. If appending changed nothing,
         * the original URI is returned and its query is not rebuilt.
         */
        private Uri resolveRedirectUrl(String mid, Uri resolvedUrl, ActionItem actionItem) throws InvalidDataException {
            String url = resolvedUrl.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                Logger2.errorTagged(TAG, mid, "invalid redirection url. no url query parameter in redirection url");
                throw new InvalidDataException();
            }
            String appendedReferrerUrl = appendReferrerToUrl(url, actionItem).toString();
            if (url.equals(appendedReferrerUrl)) {
                return resolvedUrl;
            }
            return replaceQueryParameter(resolvedUrl, "url", appendedReferrerUrl);
        }

        /**
         * When enabled, smpPK is appended to the nested target held in the "url" parameter, not to
         * the redirect URI itself. When disabled, the URI comes back unchanged and no url
         * parameter is required.
         */
        private Uri wrapSmpRedirect(Context context, String marketingId, Uri url, boolean enable) throws InvalidDataException {
            if (!enable) {
                return url;
            }
            String redirection = url.getQueryParameter("url");
            if (TextUtils.isEmpty(redirection)) {
                Logger2.errorTagged(TAG, marketingId, "invalid redirection url. no url query parameter in redirection url");
                throw new InvalidDataException();
            }
            redirection = appendSmpPk(context, marketingId, Uri.parse(redirection), enable).toString();
            url = replaceQueryParameter(url, "url", redirection);
            return url;
        }

        private Uri appendWebId(Uri redirected, String webid) {
            return redirected.buildUpon().appendQueryParameter("webid", webid).build();
        }

        /**
         * Works on a copy so the caller's intent does not gain the BROWSABLE category. The check
         * passes only if some activity accepts the intent with that category.
         */
        private boolean isBrowsable(Context context, Intent intent) {
            Intent copiedIntent = new Intent(intent);
            copiedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            return isLaunchable(context, copiedIntent);
        }

        /**
         * Rebuilds the query from scratch, keeping every parameter name and swapping only the
         * value of the named one. The builder re-encodes the new value, so a nested URL with its
         * own query stays a single parameter. A name repeated in the query keeps only the value
         * getQueryParameter returns, which is its first.
         */
        private Uri replaceQueryParameter(Uri uri, String oldQueryParameter, String newQueryParameter) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Builder uriBuilder = uri.buildUpon().clearQuery();
            for (String name : queryParameterNames) {
                String value;
                if (name.equals(oldQueryParameter)) {
                    value = newQueryParameter;
                } else {
                    value = uri.getQueryParameter(name);
                }
                uriBuilder.appendQueryParameter(name, value);
            }
            return uriBuilder.build();
        }

        @Override
        public void addFeedbackExtras(Context context, String mid, Intent browserIntent, String type, boolean disableClickFeedback) {
            // Nothing is added when feedback is disabled or when aid, or the id chosen below, is
            // empty, so the four extras are either all present or all absent.
            if (disableClickFeedback) {
                return;
            }
            String replyPath;
            SmpPreferences pref2 = SmpPreferences.getInstance(context);
            String aid = pref2.getAid();
            if (TextUtils.isEmpty(aid)) {
                Logger2.error(TAG, "fail to put click feedback path. aid is null");
                return;
            }
            Builder builder = Uri.parse("").buildUpon();
            builder.appendPath("v3");
            builder.appendPath("feedback");
            builder.appendQueryParameter("aid", aid);
            builder.appendQueryParameter("mid", mid);
            // The target package's SDK version decides which id the feedback path carries; the
            // path is v3/feedback with aid and mid, then webid or smpid, as query parameters.
            int sdkVersion = DeviceInfo.getSdkVersionIntFromPackage(context, browserIntent.getPackage());
            Logger2.info(TAG, "sdk version of " + browserIntent.getPackage() + " : " + sdkVersion);
            // older receivers expect the webid, newer ones the smpid
            if (sdkVersion < 3020200) {
                replyPath = pref2.getWebid();
                if (TextUtils.isEmpty(replyPath)) {
                    Logger2.error(TAG, "fail to put click feedback path. webid is null");
                    return;
                }
                builder.appendQueryParameter("webid", replyPath);
            } else {
                replyPath = pref2.getSmpid();
                if (TextUtils.isEmpty(replyPath)) {
                    Logger2.error(TAG, "fail to put click feedback path. smpid is null");
                    return;
                }
                builder.appendQueryParameter("smpid", replyPath);
            }
            replyPath = builder.toString();
            Logger2.info(TAG, "put click feedback path extra : " + replyPath);
            // The receiver gets the built path together with this app's package name, the message
            // id and the link type.
            browserIntent.putExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH", replyPath);
            browserIntent.putExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE", context.getPackageName());
            browserIntent.putExtra("com.samsung.android.sdk.smp.EXTRA_MID", mid);
            browserIntent.putExtra("com.samsung.android.sdk.smp.LINK_TYPE", type);
        }

        @Override
        public void applyLaunchFlags(Intent intent) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent.setFlags(335544320);
        }

        @Override
        public Intent createRedirectIntent(Context context, String mid, ActionItem actionItem, Intent innerIntent, boolean enableSmpPk) throws InvalidDataException {
            // Returns null, which means keep the intent already built, when the item has no
            // redirection URL, no webid is stored, or the original URL is neither http(s) nor
            // openable by a browsable activity.
            if (TextUtils.isEmpty(actionItem.getRedirectionUrl())) {
                return null;
            }
            String webId = SmpPreferences.getInstance(context).getWebid();
            if (TextUtils.isEmpty(webId)) {
                Logger2.warnTagged(TAG, mid, "fail to get redirection intent. webid is null");
                return null;
            } else if (isHttpUrl(actionItem.getUrl()) || isBrowsable(context, innerIntent)) {
                // Order matters: webid goes onto the redirect URI first, then the nested url gets
                // smpReferrer, then smpPK if enabled. For example, a redirect R?url=T becomes
                // R?url=T&webid=W, then R?url=T?smpReferrer=F&webid=W with the nested value
                // encoded, and &smpPK=H is added inside the nested value when enabled.
                Uri uri = appendWebId(Uri.parse(actionItem.getRedirectionUrl()), webId);
                Uri redirected = resolveRedirectUrl(mid, uri, actionItem);
                redirected = wrapSmpRedirect(context, mid, redirected, enableSmpPk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(redirected);
                applyLaunchFlags(intent);
                Logger2.info(TAG, "redirect : " + redirected.toString());
                // Records that this message's landing went through the redirect. The handle is
                // released right after, and a null database simply skips the record.
                MarketingDatabase mdb = MarketingDatabase.getInstance(context);
                if (mdb != null) {
                    mdb.setLandingRedirected(mid, Boolean.valueOf(true));
                    mdb.release();
                }
                return intent;
            } else {
                Logger2.warnTagged(TAG, mid, "fail to get redirection intent. not launchable when adding browsable category");
                return null;
            }
        }
    }

    /**
     * Picks the LaunchStrategy in the constructor: notification runs get feedback extras and
     * redirects, direct runs get neither.
     */
    public enum RunType {
        RUN_VIA_NOTIFICATION,
        RUN_DIRECT
    }

    /**
     * Hooks that every intent builder calls; a null from createRedirectIntent means use the intent
     * already built.
     */
    interface LaunchStrategy {
        void addFeedbackExtras(Context context, String mid, Intent intent, String type, boolean disableClickFeedback);

        void applyLaunchFlags(Intent intent);

        Intent createRedirectIntent(Context context, String mid, ActionItem actionItem, Intent intent, boolean enableSmpPk) throws InvalidDataException;
    }

    /**
     * Strategy for direct runs: only the new-task flag, no feedback extras, and never a redirect.
     */
    private static class DirectLaunchStrategy implements LaunchStrategy {
        private DirectLaunchStrategy() {
        }

        @Override
        public void addFeedbackExtras(Context context, String mid, Intent intent, String type, boolean disableClickFeedback) {
        }

        @Override
        public void applyLaunchFlags(Intent intent) {
            // FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(268435456);
        }

        @Override
        public Intent createRedirectIntent(Context context, String mid, ActionItem actionItem, Intent intent, boolean enableSmpPk) throws InvalidDataException {
            return null;
        }
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Any RunType other than the two handled values is logged and rejected with InternalException.
     */
    public LandingResolver(RunType runType) throws InternalException {
        switch (runType) {
            case RUN_VIA_NOTIFICATION:
                this.strategy = new WebRedirectStrategy();
                return;
            case RUN_DIRECT:
                this.strategy = new DirectLaunchStrategy();
                return;
            default:
                Logger2.error(TAG, "invalid runtype : " + runType);
                throw new InternalException();
        }
    }

    /**
     * Appends smpPK as a query parameter. When disabled, or when no hash can be computed, the URI
     * is returned as is.
     */
    private Uri appendSmpPk(Context context, String mid, Uri uri, boolean enable) {
        String pk = null;
        if (enable) {
            pk = computeSmpPk(context, mid);
        }
        if (TextUtils.isEmpty(pk)) {
            return uri;
        }
        Builder smpPKUrl = uri.buildUpon();
        smpPKUrl.appendQueryParameter("smpPK", pk);
        return smpPKUrl.build();
    }

    /**
     * Relies on the package manager's launch intent for the package, so a null result already
     * means nothing can be launched and no separate launchability check is made. Flags are applied
     * before the extras are added.
     */
    private Intent createAppIntent(Context context, String mid, ActionItem item, boolean disableClickFeedback, boolean enableSmpPk) {
        if (TextUtils.isEmpty(item.getPackageName())) {
            Logger2.warnTagged(TAG, mid, "fail to get landing intent(type:app). pkg null");
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
        if (intent == null) {
            Logger2.warnTagged(TAG, mid, "fail to get landing intent(type:app) : " + item.getPackageName());
            return null;
        }
        this.strategy.applyLaunchFlags(intent);
        this.strategy.addFeedbackExtras(context, mid, intent, item.getType(), disableClickFeedback);
        putReferrerExtra(intent, item);
        putSmpPkExtra(context, mid, intent, enableSmpPk);
        Logger2.infoTagged(TAG, mid, "landing intent : app");
        return intent;
    }

    /**
     * Only a component value of 1 is accepted. Data implies ACTION_VIEW, but an action given by
     * the item overrides it. A class name makes the intent explicit; otherwise only the package
     * narrows resolution. Feedback, referrer and smpPK extras are added only after the
     * launchability check passes.
     */
    private Intent createComponentIntent(Context context, String mid, ActionItem item, boolean checkLaunchable, boolean disableClickFeedback, boolean enableSmpPk) {
        if (TextUtils.isEmpty(item.getPackageName())) {
            Logger2.warnTagged(TAG, mid, "fail to get landing intent(type:intent). pkg null");
            return null;
        } else if (item.getComponent() != 1) {
            Logger2.warnTagged(TAG, mid, "fail to get landing intent(type:intent). invalid component");
            return null;
        } else {
            Intent component = new Intent();
            component.setPackage(item.getPackageName());
            if (!TextUtils.isEmpty(item.getData())) {
                component.setData(Uri.parse(item.getData()));
                component.setAction(Intent.ACTION_VIEW);
            }
            if (!TextUtils.isEmpty(item.getAction())) {
                component.setAction(item.getAction());
            }
            if (!TextUtils.isEmpty(item.getClassName())) {
                component.setComponent(new ComponentName(item.getPackageName(), item.getClassName()));
            }
            if (item.getExtras() != null && !item.getExtras().isEmpty()) {
                component.putExtras(item.getExtras());
            }
            this.strategy.applyLaunchFlags(component);
            // With checkLaunchable false the package query is skipped and the intent is returned
            // unverified.
            if (!checkLaunchable || isLaunchable(context, component)) {
                Logger2.infoTagged(TAG, mid, "landing intent : intent");
                this.strategy.addFeedbackExtras(context, mid, component, item.getType(), disableClickFeedback);
                putReferrerExtra(component, item);
                putSmpPkExtra(context, mid, component, enableSmpPk);
                return component;
            }
            Logger2.warnTagged(TAG, mid, "fail to get landing intent(type:intent). " + item.getPackageName() + " is not launchable");
            return null;
        }
    }

    /**
     * Builds the plain VIEW intent first and lets the strategy replace it, so a redirect is only
     * considered once the original URL is http(s) or has passed the launchability check.
     */
    private Intent createUrlIntent(Context context, String mid, ActionItem item, boolean checkLaunchable, boolean disableClickFeedback, boolean enableSmpPk) throws InvalidDataException {
        if (TextUtils.isEmpty(item.getUrl())) {
            Logger2.warnTagged(TAG, mid, "fail to get landing intent(type:url). url null");
            return null;
        }
        Intent intent = createViewIntent(context, mid, item, checkLaunchable, disableClickFeedback, enableSmpPk);
        if (intent == null) {
            Logger2.warn(TAG, "fail to get landing intent(type:url). it is not able to launch");
            return null;
        }
        Intent redirectIntent = this.strategy.createRedirectIntent(context, mid, item, intent, enableSmpPk);
        if (redirectIntent == null) {
            Logger2.infoTagged(TAG, mid, "landing intent : url (original)");
        } else {
            Logger2.infoTagged(TAG, mid, "landing intent : url (redirect)");
            intent = redirectIntent;
        }
        Logger2.debugTagged(TAG, mid, "landing uri : " + intent.getDataString());
        return intent;
    }

    /**
     * Hashes the stored smpid followed by the message id with SHA-256; for example, smpid S and
     * mid M hash the string SM. Returns null when either part is empty, and callers treat that as
     * having no smpPK.
     */
    private String computeSmpPk(Context context, String mid) {
        String pk = null;
        String smpid = SmpPreferences.getInstance(context).getSmpid();
        if (!(TextUtils.isEmpty(mid) || TextUtils.isEmpty(smpid))) {
            pk = CryptoUtils.sha256(smpid + mid);
        }
        Logger2.info(TAG, "smpPK:" + pk);
        return pk;
    }

    /**
     * URL landings carry the referrer in the query instead; this extra serves app and component
     * intents.
     */
    private void putReferrerExtra(Intent intent, ActionItem actionItem) {
        String referrer = actionItem.getReferrerStr();
        if (!TextUtils.isEmpty(referrer)) {
            Logger2.info(TAG, "append referrer to extra");
            intent.putExtra("smpReferrer", referrer);
        }
    }

    private void putSmpPkExtra(Context context, String mid, Intent intent, boolean enalble) {
        String pk = null;
        if (enalble) {
            pk = computeSmpPk(context, mid);
        }
        if (!TextUtils.isEmpty(pk)) {
            Logger2.info(TAG, "put smpPK to extra");
            intent.putExtra("smpPK", pk);
        }
    }

    /**
     * Adds smpReferrer to the URL's query when the item has one; otherwise the parsed URL comes
     * back with nothing added. It serves both direct URL landings and the target nested in a
     * redirect.
     */
    protected Uri appendReferrerToUrl(String url, ActionItem actionItem) {
        Uri uri = Uri.parse(url);
        Builder builder = uri.buildUpon();
        String referrer = actionItem.getReferrerStr();
        if (!TextUtils.isEmpty(referrer)) {
            Logger2.info(TAG, "append referrer to url");
            builder.appendQueryParameter("smpReferrer", referrer);
        }
        return builder.build();
    }

    /**
     * Dispatches on the item's type string. A null item, or any type other than app, url and
     * intent, yields null. Only the url path can throw InvalidDataException, which comes from a
     * malformed redirection URL.
     */
    public Intent getLandingIntent(Context context, String mid, ActionItem item, boolean checkLaunchable, boolean disableClickFeedback, boolean enableSmpPk) throws InvalidDataException {
        if (item == null) {
            Logger2.errorTagged(TAG, mid, "fail to get landing intent. link is null");
            return null;
        } else if ("app".equals(item.getType())) {
            return createAppIntent(context, mid, item, disableClickFeedback, enableSmpPk);
        } else {
            if ("url".equals(item.getType())) {
                return createUrlIntent(context, mid, item, checkLaunchable, disableClickFeedback, enableSmpPk);
            }
            if ("intent".equals(item.getType())) {
                return createComponentIntent(context, mid, item, checkLaunchable, disableClickFeedback, enableSmpPk);
            }
            Logger2.errorTagged(TAG, mid, "fail to get landing intent. invalid type : " + item.getType());
            return null;
        }
    }

    /**
     * The final data URI is the item's URL plus smpReferrer and, when enabled, smpPK. http(s) URLs
     * are returned at once, skipping both the launchability check and the feedback extras. Other
     * schemes are checked when requested and then get feedback extras.
     */
    protected Intent createViewIntent(Context context, String mid, ActionItem item, boolean checkLaunchable, boolean disableClickFeedback, boolean enableSmpPk) {
        String url = item.getUrl();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.strategy.applyLaunchFlags(intent);
        intent.setData(appendSmpPk(context, mid, appendReferrerToUrl(url, item), enableSmpPk));
        if (isHttpUrl(url)) {
            return intent;
        }
        if (!checkLaunchable || isLaunchable(context, intent)) {
            this.strategy.addFeedbackExtras(context, mid, intent, item.getType(), disableClickFeedback);
            return intent;
        }
        Logger2.warnTagged(TAG, mid, "fail to get landing intent(type:url). " + url + " is not launchable");
        return null;
    }

    /**
     * Case-insensitive prefix test. It throws on a null URL, so callers pass a URL already known
     * to be non-empty.
     */
    protected boolean isHttpUrl(String url) {
        String urlLower = url.toLowerCase();
        return urlLower.startsWith("http://") || urlLower.startsWith("https://");
    }

    /**
     * True when the package manager finds at least one activity for the intent as it stands, so
     * its action, data, category and component all shape the answer.
     */
    protected boolean isLaunchable(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }
}
