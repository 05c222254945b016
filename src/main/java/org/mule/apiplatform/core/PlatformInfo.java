/*
 * Holds the access token, organization id and base URL that ApiPlatformClient(PlatformInfo)
 * unpacks; the setters are private, so the values cannot change after construction.
 */
package org.mule.apiplatform.core;

public class PlatformInfo {

	private String accessToken;
	private String orgId;
	private String url;
	
	public PlatformInfo(String accessToken, String orgId, String url) {
		setAccessToken(accessToken);
		setOrgId(orgId);
		setUrl(url);
	}
	
	/**
	 * When no URL is given, ApiPlatformClient.DEFAULT_URL is used.
	 */
	public PlatformInfo(String accessToken, String orgId) {
		this(accessToken, orgId, ApiPlatformClient.DEFAULT_URL);				
	}


	public String getAccessToken() {
		return accessToken;
	}

	private void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOrgId() {
		return orgId;
	}

	private void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUrl() {
		return url;
	}

	private void setUrl(String url) {
		this.url = url;
	}
}
