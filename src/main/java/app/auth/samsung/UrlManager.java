package app.auth.samsung;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import common.AuthConfigManager;
import common.CryptoUtil;
import common.DeviceUtil;
import common.Logger;

public class UrlManager {
	private static String buildUrl(final String serverUrl, final String urlPath) {
		String requestURL = "";
		// contains, not startsWith, so a scheme anywhere in the string counts as present.
		if (!(serverUrl.contains("https://") || serverUrl.contains("http://"))) {
			requestURL = "https://";
		}
		requestURL += serverUrl + urlPath;
		// Both paths are logged without their query strings.
		Logger.debug("UrlManager", "SaAuthManager::getRequestURL _BaseURL : " + serverUrl + " _Path : " + withoutQuery(urlPath) + " RequestUrl : " + withoutQuery(requestURL));
		return requestURL;
	}

	// Query strings may carry tokens, so they are left out of log output.
	private static String withoutQuery(final String url) {
		int queryStart = url.indexOf('?');
		return queryStart < 0 ? url : url.substring(0, queryStart);
	}

	public static class ServiceUrls {
		public static String getServiceUrl(final int serviceType) {
			if (AuthConfigManager.getInstance().getDomainResponse() == null) {
				Logger.error("UrlManager", "DomainResponseData is null. checkDomain have to be called first");
				return "";
			}

			// 102, 110 and 112 map to the main server; only 109 uses the alternate server.
			if ((serviceType == 102) || (serviceType == 112)) {
				return buildUrl(AuthConfigManager.getInstance().getDomainResponse().getServerUrl(), "");
			} else if (serviceType == 109) {
				return buildUrl(AuthConfigManager.getInstance().getDomainResponse().getAlternateServerUrl(), "");
			} else if (serviceType == 110) {
				return buildUrl(AuthConfigManager.getInstance().getDomainResponse().getServerUrl(), "");
			}
			Logger.error("UrlManager", "Not supported service type");
			return "";
		}

		public static String getAuthServerUrl() {
			return "https://auth2.samsungosp.com";
		}
	}

	public static class SignUpUrlBuilder {
		/**
		 * Null or empty input encodes to "", so the parameter is still emitted with an empty
		 * value.
		 */
		private static String urlEncode(final String originText) {
			if (TextUtils.isEmpty(originText)) {
				Logger.warn("UrlManager", "origin text is null or empty");
				return "";
			}
			String encodedText = "";
			try {
				encodedText = URLEncoder.encode(originText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.error("UrlManager", "UnsupportedEncodingException occurred : " + e);
			}
			return encodedText;
		}

		/**
		 * Any failure while building the query, including encryption, drops the whole query and
		 * returns the bare base URL.
		 */
		public static String getSignUpUrl(final Context context, final Bundle bundle,
				final int serviceType, final String giftSetId, final String signUpMode) {
			AuthRequestParams authRequestParams = buildAuthRequestParams(context, bundle, serviceType, giftSetId);
			String urlPath = "";
			try {
				urlPath += "?locale=" + urlEncode(DeviceUtil.getLocale());
				// The params object is encrypted as a whole rather than URL-encoded field by
				// field.
				urlPath += "&svcParam=" + CryptoUtil.encrypt(authRequestParams, AuthConfigManager.getInstance().getClientConfig().getEncryptionKey());
				urlPath += "&mode=" + urlEncode(signUpMode);
			} catch (Exception e) {
				Logger.exception("UrlManager", "Exception occurred during getUrlForSignUp", e);
				urlPath = "";
			}
			return buildUrl(AuthConfigManager.getInstance().getBaseUrl(serviceType), urlPath);
		}

		public static String getConnectedServiceUrl(final Bundle bundle, final String appName,
				final String clientType, final String mode) {
			// Missing bundle entries become "", which urlEncode passes through as an empty
			// parameter.
			String serviceId = bundle.getString("client_id", "");
			String tokenValue = bundle.getString("access_token", "");
			String urlPath = "";
			urlPath += "/mobile/myprofile/settings/direct/connectedService.do";
			urlPath += "?serviceID=" + urlEncode(serviceId);
			urlPath += "&tokenValue=" + urlEncode(tokenValue);
			urlPath += "&languageCode=" + urlEncode(appName);
			urlPath += "&countryCode=" + urlEncode(clientType);
			urlPath += "&mode=" + urlEncode(mode);
			// Logged without the query because it carries the access token.
			Logger.debug("UrlManager", "Request URL path : " + withoutQuery(urlPath));
			return buildUrl(ServiceUrls.getServiceUrl(112), urlPath);
		}

		public static String getDisclaimerUrl(final String clientId, final String serviceId,
				final String disclaimerYnFlag, final String state, final String returnType,
				final String authServerUrl, final String linkingCode, final String mode) {
			String urlPath = "";
			urlPath += "/accounts/oauth/disclaimer";
			urlPath += "?clientId=" + urlEncode(clientId);
			urlPath += "&serviceId=" + urlEncode(serviceId);
			urlPath += "&disclaimerYNFlag=" + urlEncode(disclaimerYnFlag);
			urlPath += "&state=" + urlEncode(state);
			urlPath += "&returnType=" + urlEncode(returnType);
			urlPath += "&auth_server_url=" + urlEncode(stripUrlScheme(authServerUrl));
			urlPath += "&linkingCode=" + urlEncode(linkingCode);
			urlPath += "&mode=" + urlEncode(mode);
			// Unlike the other builders, this logs the full query.
			Logger.debug("UrlManager", "Request URL path : " + urlPath);
			return buildUrl(ServiceUrls.getServiceUrl(110), urlPath);
		}

		private static String stripUrlScheme(final String url) {
			if (TextUtils.isEmpty(url)) {
				return "";
			}
			String[] schemes = {"https://", "http://"};
			for (String scheme : schemes) {
				if (url.contains(scheme)) {
					return url.split(scheme)[1];
				}
			}
			return url;
		}

		/**
		 * Fields common to all types are set first; device, PKCE and replaceable fields only for
		 * 103 to 105, with extra identity fields for 104 and 105.
		 */
		private static AuthRequestParams buildAuthRequestParams(final Context context, final Bundle bundle,
				final int serviceType, final String giftSetId) {
			AuthRequestParams params = new AuthRequestParams();
			params.setCountryCode(DeviceUtil.getCountryCode(context));
			params.setClientId(bundle.getString("client_id", ""));
			params.setRedirectUri(bundle.getString("redirect_uri", ""));
			params.setState(bundle.getString("state", ""));
			params.setResponseEncryptionYnFlag("Y");
			params.setResponseEncryptionType("1");
			params.setDeviceInfo(DeviceUtil.getDeviceDescription() + "|" + giftSetId);
			if (serviceType == 105) {
				params.setDeviceName(bundle.getString("device_name", ""));
			}

			if ((serviceType == 103) || (serviceType == 104) || (serviceType == 105)) {
				params.setReplaceableClientId(bundle.getString("replaceable_client_id", ""));
				params.setReplaceableDevicePhysicalAddressText(bundle.getString("replaceable_device_physical_address_text", ""));
				params.setScope(bundle.getString("scope", ""));
				params.setDeviceType("APP");
				params.setDeviceModelId(DeviceUtil.getModelId());
				params.setDeviceUniqueId(DeviceUtil.getDeviceUniqueId(context));
				params.setDevicePhysicalAddressText(DeviceUtil.getPhysicalAddress(context));
				params.setDeviceOsVersion(DeviceUtil.getOsVersion());
				params.setCompetitorDeviceYnFlag(DeviceUtil.getCompetitorDeviceFlag());
				params.setCodeChallenge(CryptoUtil.createCodeChallenge(bundle.getString("code_verifier", "")));
				params.setCodeChallengeMethod("S256");

				if (serviceType == 104) {
					params.setSvcIptLgnId(bundle.getString("ipt_login_id", ""));
					params.setBirthDate(bundle.getString("birth_date", ""));
					params.setFirstName(bundle.getString("first_name", ""));
					params.setLastName(bundle.getString("last_name", ""));
				} else if (serviceType == 105) {
					String replaceableClientConnectYn = bundle.getString("replaceable_client_connect_yn", "");

					if (TextUtils.isEmpty(replaceableClientConnectYn)) {
						replaceableClientConnectYn = "N";
					}
					params.setSvcIptLgnId(bundle.getString("ipt_login_id", ""));
					params.setReplaceableClientConnectYn(replaceableClientConnectYn);
				}
			}
			return params;
		}
	}
}
