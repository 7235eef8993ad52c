package app.auth.samsung;

import json.JsonField;

/**
 * Request payload for the sign-up URL. Each field is serialized under the JSON key in its
 * annotation, so renaming a field is safe but changing a key changes what the server receives.
 * Fields never set stay null.
 */
public class AuthRequestParams {
	@JsonField("clientId")
	private String clientId;
	/**
	 * Set only for service types 103, 104 and 105 by UrlManager, together with the other
	 * replaceable and device fields below.
	 */
	@JsonField("replaceableClientId")
	private String replaceableClientId;

	@JsonField("state")
	private String state;
	@JsonField("scope")
	private String scope;

	@JsonField("deviceType")
	private String deviceType;
	@JsonField("deviceModelID")
	private String deviceModelId;
	@JsonField("deviceUniqueID")
	private String deviceUniqueId;
	@JsonField("devicePhysicalAddressText")
	private String devicePhysicalAddressText;
	@JsonField("replaceableDevicePhysicalAddressText")
	private String replaceableDevicePhysicalAddressText;
	@JsonField("deviceOSVersion")
	private String deviceOsVersion;
	/**
	 * Y/N flags are carried as strings, not booleans, matching the key names ending in YNFlag.
	 */
	@JsonField("competitorDeviceYNFlag")
	private String competitorDeviceYnFlag;

	/**
	 * Filled only for service types 104 and 105.
	 */
	@JsonField("svcIptLgnID")
	private String svcIptLgnId;
	/**
	 * Birth date and the two name fields are filled only for service type 104.
	 */
	@JsonField("birthDate")
	private String birthDate;
	@JsonField("firstName")
	private String firstName;
	@JsonField("lastName")
	private String lastName;

	@JsonField("redirect_uri")
	private String redirectUri;

	@JsonField("countryCode")
	private String countryCode;

	/**
	 * Always set to "Y" with type "1" when built by UrlManager.
	 */
	@JsonField("responseEncryptionYNFlag")
	private String responseEncryptionYnFlag;
	@JsonField("responseEncryptionType")
	private String responseEncryptionType;

	/**
	 * Holds the challenge derived from the bundle's code_verifier, never the verifier itself; the
	 * method is always "S256" when set.
	 */
	@JsonField("code_challenge")
	private String codeChallenge;
	@JsonField("code_challenge_method")
	private String codeChallengeMethod;
	/**
	 * Filled only for service type 105, where an empty bundle value becomes "N".
	 */
	@JsonField("replaceableClientConnectYN")
	private String replaceableClientConnectYn;
	/**
	 * Built as the device description and the gift set id joined by a pipe.
	 */
	@JsonField("deviceInfo")
	private String deviceInfo;

	/**
	 * Filled only for service type 105.
	 */
	@JsonField("deviceName")
	private String deviceName;

	/**
	 * Setters are package-private so only builders in this package can fill the payload.
	 */
	void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	void setClientId(String clientId) {
		this.clientId = clientId;
	}

	void setCodeChallenge(String codeChallenge) {
		this.codeChallenge = codeChallenge;
	}

	void setCodeChallengeMethod(String codeChallengeMethod) {
		this.codeChallengeMethod = codeChallengeMethod;
	}

	void setCompetitorDeviceYnFlag(String competitorDeviceYnFlag) {
		this.competitorDeviceYnFlag = competitorDeviceYnFlag;
	}

	void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	void setDeviceModelId(String deviceModelId) {
		this.deviceModelId = deviceModelId;
	}

	void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	void setDeviceOsVersion(String deviceOsVersion) {
		this.deviceOsVersion = deviceOsVersion;
	}

	void setDevicePhysicalAddressText(String devicePhysicalAddressText) {
		this.devicePhysicalAddressText = devicePhysicalAddressText;
	}

	void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	void setDeviceUniqueId(String deviceUniqueId) {
		this.deviceUniqueId = deviceUniqueId;
	}

	void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	void setLastName(String lastName) {
		this.lastName = lastName;
	}

	void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	void setReplaceableClientConnectYn(String replaceableClientConnectYn) {
		this.replaceableClientConnectYn = replaceableClientConnectYn;
	}

	void setReplaceableClientId(String replaceableClientId) {
		this.replaceableClientId = replaceableClientId;
	}

	void setReplaceableDevicePhysicalAddressText(String replaceableDevicePhysicalAddressText) {
		this.replaceableDevicePhysicalAddressText = replaceableDevicePhysicalAddressText;
	}

	void setResponseEncryptionType(String responseEncryptionType) {
		this.responseEncryptionType = responseEncryptionType;
	}

	void setResponseEncryptionYnFlag(String responseEncryptionYnFlag) {
		this.responseEncryptionYnFlag = responseEncryptionYnFlag;
	}

	void setScope(String scope) {
		this.scope = scope;
	}

	void setState(String state) {
		this.state = state;
	}

	void setSvcIptLgnId(String svcIptLgnId) {
		this.svcIptLgnId = svcIptLgnId;
	}
}
