/*
 * Singleton that takes SDK requests as numeric commands, checks the caller's callback, context,
 * activity, bundle and network, and then routes each command down one of three paths: client
 * commands 103 to 108, linking commands 109 to 111, and command 112 for connected services. Each
 * check that fails records a numeric code in the shared errorCode field, and sendFailureResult
 * hands the most recent code to the callback in a bundle with result "false". Requests that pass
 * either start an activity in a fixed target package or run a worker thread that receives the
 * callback. requestSignIn is the public entry and sends command 105.
 */
package pelrovia.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import pelrovia.browser.DatabaseUpgradeUtil;
import pelrovia.callback.finalShape;
import pelrovia.util.SaLog;
import pelrovia.util.Schema17Changes;

/**
 * SA SDK api를 관리하는 싱글톤으로 구현한 클래스
 */
public class SaApiManager {

    /**
     * Last failure code, written by whichever check fails and read by sendFailureResult; it
     * belongs to the singleton, so every request shares it, and it is never cleared.
     */
    private int errorCode;

    /**
     * SaApiManager는 singleton으로 구현됨
     */
    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call; class initialization makes this lazy and done once.
         */
        private static final SaApiManager INSTANCE = new SaApiManager();
    }

    public String lookupValue(String key, String defaultValue) {
        return Schema17Changes.lookupValue(key, defaultValue);
    }

    public static SaApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * signIn SDK 호출
     * @param context 어플리케이션 또는 액티비티의 컨텍스트
     * @param activityContext 액티비티의 컨텍스트
     * @param sdkResponseCallback 호출 결과를 받기 위한 콜백 리스너
     * @param bundle 요청 파라미터를 담은 번들
     */
    public void requestSignIn(Context context, Activity activityContext, finalShape sdkResponseCallback, Bundle bundle) {
        // Command 105 falls in the client group, so it goes through checkSaClientAndBrowserStatus
        // and checkCommonApiCallValidity.
        dispatchRequest(105, context, activityContext, sdkResponseCallback, bundle);
    }

    /**
     * SDK를 실행해 SA로 api call을 전달함. 성공시 api에 따른 결과값 전달.
     * api call 실패시 에러코드와 함께 api 호출 결과를 전달
     * @param sdkCommand    호출할 command의 타입
     * @param context   어플리케이션 또는 액티비티의 컨텍스트
     * @param activityContext   액티비티의 컨텍스트
     * @param sdkResponseCallback   api 호출결과를 받기 위한 콜백 리스너
     * @param bundle    API에 입력되어야하는 정보를 빈들화 한 객체
     */
    private void dispatchRequest(int sdkCommand, Context context, Activity activityContext, finalShape sdkResponseCallback, Bundle bundle) {
        // Failing requests are answered before DatabaseUpgradeUtil.init runs, so init is skipped
        // for them; when the callback itself is null, sendFailureResult only logs.
        if (checkExceptionCases(context, activityContext, bundle, sdkResponseCallback)) {
            SaLog.d("PelroViaManager", "Finish requested api because of the exception case.");
            sendFailureResult(sdkResponseCallback);
            return;
        }

        // Runs for every request that passed the common checks, before any branch asks
        // DatabaseUpgradeUtil whether a browser is available.
        DatabaseUpgradeUtil.init(context);

        // Commands outside 103 to 112 do nothing more here: no thread, no activity and no
        // callback.
        switch (sdkCommand) {
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
                dispatchToClient(sdkCommand, context, activityContext, sdkResponseCallback, bundle);
                break;
            case 109:
            case 110:
            case 111:
                dispatchToBrowser(sdkCommand, context, activityContext, sdkResponseCallback, bundle);
                break;
            case 112:
                launchConnectedServices(sdkCommand, context, activityContext, sdkResponseCallback, bundle);
            default:
                break;
        }
    }

    /**
     * Api validation 체크
     * @param context 어플리케이션 또는 액티비티의 컨텍스트
     * @param activityContext 액티비티의 컨텍스트
     * @param bundle    API에 입력되어야하는 정보를 빈들화 한 객체
     * @param sdkResponseCallback   api 호출결과를 받기 위한 콜백 리스너
     * @return 예외 상황이면 true
     */
    private boolean checkExceptionCases(Context context, Activity activityContext, Bundle bundle, finalShape sdkResponseCallback) {
        // Checks run in order and stop at the first failure: null callback gives 1005, then
        // checkApiCallValidity sets its own code for a null context, activity or bundle, then no
        // network gives 1010. The method returns true whenever any check fails.
        if (sdkResponseCallback == null) {
            SaLog.error("PelroViaManager", "checkExceptionCases : sdkResponseCallback is null !!!");
            errorCode = 1005;
        } else if (!checkApiCallValidity(context, activityContext, bundle)) {

        } else if (!Schema17Changes.isNetworkAvailable(context)) {
            SaLog.error("PelroViaManager", "checkExceptionCases : Network not available !!!");
            errorCode = 1010;
        } else {
            return false;
        }
        return true;
    }

    private void launchConnectedServices(int sdkCommand, Context context, Activity activityContext, finalShape sdkResponseCallback, Bundle bundle) {
        if (checkServicesListApiCallValidity(bundle)) {
            Intent request = buildServicesListIntent(bundle);
            // When no activity resolves for the intent, the request goes to a SaRequestThread with
            // the callback; otherwise the activity is launched from the caller's activity and the
            // callback is not called here.
            if (context.getPackageManager().resolveActivity(request, PackageManager.GET_META_DATA) == null) {
                new SaRequestThread(context, activityContext, sdkCommand, bundle, sdkResponseCallback).start();
            } else {
                activityContext.startActivity(request);
            }
        } else {
            sendFailureResult(sdkResponseCallback);
        }
    }

    private Intent buildServicesListIntent(Bundle bundle) {
        // Missing keys become empty strings; checkServicesListApiCallValidity has already rejected
        // empty values before this is built.
        String client = bundle.getString("client_id", "");
        String accessToken = bundle.getString("access_token", "");
        // The action comes from Schema17Changes for command 112, and the fixed package limits
        // which app can handle the intent.
        Intent request = new Intent(Schema17Changes.getAction(112));
        request.setPackage("com.osp.app.signin");
        request.putExtra("client_id", client);
        request.putExtra("access_token", accessToken);
        request.putExtra("uri", "connected_service");
        return request;
    }

    private boolean checkServicesListApiCallValidity(Bundle bundle) {
        String client = bundle.getString("client_id", "");

        // The order decides the reported code: an empty access_token gives 1013 even when
        // client_id is also empty, and 1007 appears only when the token is present.
        if (TextUtils.isEmpty(bundle.getString("access_token", ""))) {
            SaLog.error("PelroViaManager", "checkServicesListApiCallValidity : accessToken is null or empty!!!");
            errorCode = 1013;
        } else if (TextUtils.isEmpty(client)) {
            SaLog.error("PelroViaManager", "checkServicesListApiCallValidity : client_id is null or empty!!!");
            errorCode = 1007;
        } else {
            return true;
        }
        return false;
    }

    private void dispatchToBrowser(int sdkCommand, Context context, Activity activityContext, finalShape sdkResponseCallback, Bundle bundle) {
        // The browser check runs first, so with no browser the code is 1001 and the bundle is not
        // inspected.
        if (checkUsableBrowserStatus() && checkLinkingApiCallValidity(context, sdkCommand, bundle)) {
            new LinkingRequestThread(context, activityContext, sdkCommand, bundle, sdkResponseCallback).start();
        } else {
            sendFailureResult(sdkResponseCallback);
        }
    }

    /**
     * Api validation 체크
     * @param context 어플리케이션 또는 액티비티의 컨텍스트
     * @param activityContext 액티비티의 컨텍스트
     * @param bundle    API에 입력되어야하는 정보를 빈들화 한 객체
     * @return 유효하면 true
     */
    private boolean checkApiCallValidity(Context context, Activity activityContext, Bundle bundle) {
        // Checked in order context, activity, bundle, giving 1003, 1004 or 1006 for the first null
        // one.
        if (context == null) {
            SaLog.error("PelroViaManager", "checkApiCallValidity : context is null !!!");
            errorCode = 1003;
        } else if (activityContext == null) {
            SaLog.error("PelroViaManager", "checkApiCallValidity : activity is null !!!");
            errorCode = 1004;
        } else if (bundle == null) {
            SaLog.error("PelroViaManager", "checkApiCallValidity : bundle is null !!!");
            errorCode = 1006;
        } else {
            return true;
        }
        return false;
    }

    private void dispatchToClient(int sdkCommand, Context context, Activity activityContext, finalShape sdkResponseCallback, Bundle bundle) {
        // Both checks must pass, and the first false one stops the check, so only its code is
        // recorded. With the standalone client installed the request goes to its activity and the
        // callback is not called here; otherwise a SaRequestThread receives it.
        if (checkSaClientAndBrowserStatus(context) && checkCommonApiCallValidity(sdkCommand, bundle)) {
            if (Schema17Changes.isStandaloneSaInstalled(context)) {
                startClientActivity(activityContext, sdkCommand, bundle);
            } else {
                new SaRequestThread(context, activityContext, sdkCommand, bundle, sdkResponseCallback).start();
            }
        } else {
            sendFailureResult(sdkResponseCallback);
        }
    }

    private boolean checkUsableBrowserStatus() {
        if (!DatabaseUpgradeUtil.noBrowserAvailable()) {
            return true;
        } else {
            SaLog.error("PelroViaManager", "checkUsableBrowserStatus : No Browsers are available");
            errorCode = 1001;
            return false;
        }
    }

    /**
     * partner_client_id is required for every command and checked first (1015), then each command
     * checks its own keys; for example, command 110 with a partner id but no auth_code fails with
     * 1014.
     */
    private boolean checkLinkingApiCallValidity(Context context, int sdkCommand, Bundle bundle) {
        String partnerClientId = bundle.getString("partner_client_id", "");
        if (TextUtils.isEmpty(partnerClientId)) {
            SaLog.error("PelroViaManager", "checkLinkingApiCallValidity : partnerClientId is null or empty!!!");
            errorCode = 1015;
            return false;
        }
        switch (sdkCommand) {
            case 109: {
                String clientId = bundle.getString("client_id", "");
                if (TextUtils.isEmpty(bundle.getString("access_token", ""))) {
                    SaLog.error("PelroViaManager", "checkLinkingApiCallValidity : accessToken is null or empty!!!");
                    errorCode = 1013;
                } else if (TextUtils.isEmpty(clientId)) {
                    SaLog.error("PelroViaManager", "checkLinkingApiCallValidity : client_id is null or empty!!!");
                    errorCode = 1007;
                } else {
                    return true;
                }
                break;
            }
            case 110:
                if (TextUtils.isEmpty(bundle.getString("auth_code", ""))) {
                    SaLog.error("PelroViaManager", "checkLinkingApiCallValidity : authCode is null or empty!!!");
                    errorCode = 1014;
                } else {
                    return true;
                }
                break;
            case 111:
                // Command 111 first needs the standalone client installed (1017) and only then
                // checks partner_name (1016).
                if (!Schema17Changes.isStandaloneSaInstalled(context)) {
                    SaLog.error("PelroViaManager", "checkLinkingApiCallValidity : Stand alone SA app is not installed");
                    errorCode = 1017;
                } else {
                    String partnerName = bundle.getString("partner_name", "");
                    if (TextUtils.isEmpty(partnerName)) {
                        SaLog.error("PelroViaManager", "checkLinkingApiCallValidity : partnerName is null or empty!!!");
                        errorCode = 1016;
                    } else {
                        return true;
                    }
                }
                break;
            default:
                // Any other command passes once the partner id is present; dispatchRequest sends
                // only 109 to 111 here.
                return true;

        }

        return false;
    }

    private boolean checkSaClientAndBrowserStatus(Context context) {
        // An installed IOT client rejects the request with 1002 whatever else is present;
        // otherwise either the standalone client or a browser is enough, and 1001 is set only when
        // both are missing.
        if (Schema17Changes.isIotSaInstalled(context)) {
            SaLog.error("PelroViaManager", "checkSaClientAndBrowserStatus : IOT SA app is installed");
            errorCode = 1002;
        } else if (!Schema17Changes.isStandaloneSaInstalled(context) && DatabaseUpgradeUtil.noBrowserAvailable()) {
            SaLog.error("PelroViaManager", "checkSaClientAndBrowserStatus : No Client and No Browsers are available");
            errorCode = 1001;
        } else {
            return true;
        }
        return false;
    }

    private boolean checkCommonApiCallValidity(int sdkCommand, Bundle bundle) {
        String clientId;
        String redirectUri;
        clientId = bundle.getString("client_id", "");
        redirectUri = bundle.getString("redirect_uri", "");
        // client_id is checked first (1007), then redirect_uri must be set (1008). With a
        // redirect, commands 103 to 105 also need code_verifier (1012), and 104 also needs
        // ipt_login_id (1009). For example, command 105 with client_id and redirect_uri but no
        // code_verifier returns false with 1012.
        if (TextUtils.isEmpty(clientId)) {
            SaLog.error("PelroViaManager", "checkCommonApiCallValidity : client_id is null or empty !!!");
            errorCode = 1007;
            return false;
        } else if (!TextUtils.isEmpty(redirectUri)) {
            if ((sdkCommand == 105 || sdkCommand == 103 || sdkCommand == 104) &&
                    TextUtils.isEmpty(bundle.getString("code_verifier", ""))) {
                SaLog.error("PelroViaManager", "checkCommonApiCallValidity : code_verifier is null or empty !!!");
                errorCode = 1012;
                return false;
            }
            if (sdkCommand == 104 && TextUtils.isEmpty(bundle.getString("ipt_login_id", ""))) {
                SaLog.error("PelroViaManager", "checkCommonApiCallValidity : iptLoginId is null or empty !!!");
                errorCode = 1009;
                return false;
            }
            return true;
        } else {
            SaLog.error("PelroViaManager", "checkCommonApiCallValidity : part_uri is null or empty !!!");
            errorCode = 1008;
            return false;
        }
    }

    /**
     * Reports whatever errorCode the last failing check wrote; a null callback gets only a log
     * entry.
     */
    private void sendFailureResult(finalShape sdkResponseCallback) {
        if (sdkResponseCallback != null) {
            Bundle result = new Bundle();
            result.putString("result", "false");
            result.putInt("code", errorCode);
            sdkResponseCallback.onResponse(result);
        } else {
            SaLog.error("PelroViaManager", "sdkResponseCallback is null !!!");
        }
    }

    /**
     * SA client와 직접 통신하는 해당 action으로 activity를 생성
     */
    private void startClientActivity(Activity activityContext, int serviceType, Bundle bundle) {
        String action = Schema17Changes.getAction(serviceType);
        // A command without an action ends here with only a log, and an ActivityNotFoundException
        // below is only logged too; this method has no callback to notify.
        if (TextUtils.isEmpty(action)) {
            SaLog.error("PelroViaManager", "No actions for serviceType");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage("com.osp.app.signin");
        // The whole request bundle travels as an extra, along with client_id and the caller's
        // package name; the result comes back to the activity's onActivityResult with request code
        // 100.
        intent.putExtra("key_activity_bundle_extra", bundle);
        intent.putExtra("client_id", bundle.getString("client_id", ""));
        intent.putExtra("package_name", activityContext.getPackageName());
        try {
            activityContext.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            SaLog.error("PelroViaManager", "ActivityNotFoundException occurred");
        }
    }

}
