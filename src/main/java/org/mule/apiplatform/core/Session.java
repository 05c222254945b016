package org.mule.apiplatform.core;

import com.sun.jersey.api.client.WebResource;

/**
 * A session of the API platform, read from its answer to the token exchange.
 */
public class Session {

	public static final String SESSION_URL = "/session";

	private String accessToken;
	private Organization organization;

	/**
	 * Starts a request on the resource, authorized by this session's access token, if it has one
	 * 
	 * @param resource
	 *            - resource the request is sent to
	 * @return Builder carrying the authorization header
	 */
	public WebResource.Builder authorizeResource(WebResource resource) {
		if (accessToken == null) {
			return resource.getRequestBuilder();
		}
		return resource.header("Authorization", "Bearer " + accessToken);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

}
