package org.mule.apiplatform.core;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.LoggingFilter;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.codehaus.jackson.map.DeserializationConfig;
import org.mule.apiplatform.mapping.ObjectMapper;
import org.mule.apiplatform.resources.RepositoryResource;

/**
 * Client connecting to the Anypoint API Platform. Important resources in the
 * API Platform are: RepositoryResource - represents the virtual root of the
 * module, OrganizationsResource - represents the virtual management resource for
 * either a specific organization or the default one, Session
 * 
 */
public class ApiPlatformClient {

	/**
	 * Base address of the platform. Resource URLs are built by plain string joining onto it, so it
	 * must not end with a slash.
	 */
	public static final String DEFAULT_URL = "https://anypoint.garletia.com";
	public static final String APIPLATFORM_URL = "/apiplatform";
	private String coreServicesAccessToken;
	private Client client;
	private String url;

	/**
	 * Creates an API Platform Client based on an accessToken and using the default url
	 * with logging disabled
	 * @param coreServicesAccessToken - access token that can be acquired from the accounts portal
	 */
	public ApiPlatformClient(String coreServicesAccessToken) {
		// Uses DEFAULT_URL and leaves request logging off.
		this(coreServicesAccessToken, DEFAULT_URL, false);
	}

	/**
	 * Creates an API Platform Client for the given base url
	 * @param coreServicesAccessToken
	 * @param url
	 * @param debug - when true, the raw REST traffic is logged to standard output
	 */
	public ApiPlatformClient(String coreServicesAccessToken, String url, boolean debug) {
				
		setUrl(url);
		this.coreServicesAccessToken = coreServicesAccessToken;
		// One Jersey client is built per instance and shared by every RequestEnvironment made from
		// it, so filters added here apply to all later requests.
		client = Client.create(getJerseyConfig());
		
		// Add the logging filter which will print out the raw REST traffic
		if (debug) {
			client.addFilter(new LoggingFilter(System.out));
		}

	}
	
	public ApiPlatformClient(String coreServicesAccessToken, String url) {
		this(coreServicesAccessToken, url, false);
	}
	
	public ApiPlatformClient(PlatformInfo info) {
		this(info, false);
	}

	public ApiPlatformClient(PlatformInfo info, boolean debug) {
		this(info.getAccessToken(), info.getUrl(), debug);
	}

	
	public Session retrieveSession() {
		// Every call posts the token again and returns a new Session. Nothing is cached.
		return exchangeCoreServicesToken(coreServicesAccessToken);
	}
	
	public RepositoryResource retrieveRepository(Session session) {
		return new RepositoryResource(new RequestEnvironment(getUrl() +  APIPLATFORM_URL, client, session));
	}

	
	/**
	 * Create a client configuration with a jackson json implementation
	 * 
	 * @return ClientConfig with jackson Provider
	 */
	private ClientConfig getJerseyConfig() {
		// Configure the Jersey Client
		ClientConfig clientConfig = new DefaultClientConfig();

		// Register the JSON provider
		clientConfig.getClasses().add(JacksonJsonProvider.class);
		// Unknown JSON properties are ignored, so server fields that have no matching field on a
		// model class do not fail deserialization.
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		JacksonJsonProvider jsonProvider = new JacksonJsonProvider(mapper);
		clientConfig.getSingletons().add(jsonProvider);

		return clientConfig;
	}

	/**
	 * Exchange the core services access token for an API Platform Session
	 * 
	 * @param coreServicesAccessToken
	 * @return - Session object used to build resource paths off of
	 */
	private Session exchangeCoreServicesToken(String coreServicesAccessToken) {

		String path = getUrl() + APIPLATFORM_URL + Session.SESSION_URL;
		// An empty Session authorizes this request, because the real session is what this call
		// returns.
		RequestEnvironment requestEnv = new RequestEnvironment(path,
				client, new Session());
		Map<String, String> payload = new HashMap<String, String>();
		// Sent as the JSON body {"token": <access token>}.
		payload.put("token", coreServicesAccessToken);

		// Any status other than 200 or 201 throws ApiPlatformException.
		return requestEnv.post(Session.class, payload);
	}

	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// Only affects environments built after this call. Existing resources keep the URL they
		// were created with.
		this.url = url;
	}

		
}
