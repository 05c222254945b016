package org.mule.apiplatform.core;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.WebResource;

import javax.ws.rs.core.MediaType;

/**
 * Holds the current global context of a request operation. This class is used in
 * conjunction with a SomeResource to perform atomic operations. RESTful
 * operations require both the path of the object being interacted to be known
 * as well as any authorization and environment specific information to perform
 * the operation
 * 
 */

public class RequestEnvironment {

	/**
	 * Fixed at construction. changeRequestPath returns a new instance, so a parent resource keeps
	 * its own URL after children are derived from it.
	 */
	private String url;
	private Client requestClient;
	private Session session;

	public RequestEnvironment(String url, Client requestClient, Session session) {
		this.url = url;
		this.requestClient = requestClient;
		this.session = session;
	}

	/**
	 * The session stays null here. Every request method and getBuilder call
	 * session.authorizeResource, so an environment built this way cannot send requests.
	 */
	public RequestEnvironment(String url, Client requestClient) {
		this.url = url;
		this.requestClient = requestClient;
	}

	public String getUrl() {
		return url;
	}

	public Client getRequestClient() {
		return requestClient;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Build a WebResource.Builder based off of the request context
	 * 
	 * @return - Builder to perform operations on
	 */
	public WebResource.Builder getBuilder() {
		// An empty path leaves the URL as it is.
		return getBuilder("");
	}

	/**
	 * Create a new request context with a modified URL based off of the
	 * existing URL.
	 * 
	 * @param path
	 *            - Path to append to the url for the request context
	 * @return RequestEnvironment which has the new context
	 */
	public RequestEnvironment changeRequestPath(String path) {
		// Plain string concatenation, so path must start with "/". For example,
		// ".../repository/v2" + "/organizations/7" gives ".../repository/v2/organizations/7". Ids
		// are not encoded.
		return new RequestEnvironment(getUrl() + path, getRequestClient(),
				getSession());
	}

	/**
	 * Unmarshal the error message into an ApiPlatform exception which carries
	 * the message and the status of the response, and throw it
	 * 
	 * @param clientResponse
	 */
	public ApiPlatformException buildException(ClientResponse clientResponse) {
		// Always throws and never returns. Callers write "throw buildException(...)" only so the
		// compiler accepts the branch. The error body must parse as ErrorMessage; otherwise
		// Jersey's own exception surfaces instead.
		ErrorMessage errorMsg = clientResponse.getEntity(ErrorMessage.class);
		throw new ApiPlatformException(errorMsg.getName(),
				errorMsg.getMessage(), clientResponse.getStatus());

	}

	/**
	 * Build a request with the path on the current context and with the
	 * proper headers required for a request made by the session.
	 * 
	 * @param path
	 * @return
	 */
	public WebResource.Builder getBuilder(String path) {
		// Unlike changeRequestPath, the path goes through Jersey's path(), which handles the
		// separator itself.
		return session.authorizeResource(requestClient.resource(url).path(path));

	}

	/**
	 * Performs a GET request to the object context
	 * 
	 * @param object
	 *            - GenericType describing the expected result, such as a list of entity objects
	 * @return Generic object associated through the GenericType to this request
	 */
	public <T> T get(GenericType<T> object) {
		// Only 200 counts as success. A 201 or 204 on GET also becomes ApiPlatformException. The
		// JSON content type is sent even though there is no body.
		ClientResponse clientResponse = session
				.authorizeResource(requestClient.resource(url))
				.type(MediaType.APPLICATION_JSON_TYPE)
				.get(ClientResponse.class);

		if (ClientResponse.Status.OK.equals(clientResponse
				.getClientResponseStatus())) {
			return clientResponse.getEntity(object);
		} else {
			throw buildException(clientResponse);
		}
	}

	/**
	 * Performs a GET request on the object context for the given class
	 * 
	 * @param clazz
	 *            - Object class requesting to unmarshal the result into
	 * @return Result of type Class
	 */
	public <T> T get(Class<T> clazz) {
		// Same status rule as the GenericType variant: only 200 is success.
		ClientResponse clientResponse = session
				.authorizeResource(requestClient.resource(url))
				.type(MediaType.APPLICATION_JSON_TYPE)
				.get(ClientResponse.class);

		if (ClientResponse.Status.OK.equals(clientResponse
				.getClientResponseStatus())) {
			return clientResponse.getEntity(clazz);
		} else {
			throw buildException(clientResponse);
		}
	}

	/**
	 * Performs a PUT on the object context
	 * 
	 * @param clazz
	 *            - Result object class
	 * @param putObject
	 *            - Object to marshal to the server
	 * @return The updated object back from the server
	 */
	public <T> T put(Class<T> clazz, Object putObject) {
		// Only 200 is accepted for PUT. A 201 or 204 throws.
		ClientResponse clientResponse = session
				.authorizeResource(requestClient.resource(url))
				.type(MediaType.APPLICATION_JSON_TYPE)
				.put(ClientResponse.class, putObject);

		if (ClientResponse.Status.OK.equals(clientResponse
				.getClientResponseStatus())) {
			return clientResponse.getEntity(clazz);
		} else {
			throw buildException(clientResponse);
		}
	}

	/**
	 * Performs a POST to the object context
	 * 
	 * @param clazz
	 * @param postObject
	 * @return
	 */
	public <T> T post(Class<T> clazz, Object postObject) {
		// POST accepts both 200 and 201. Every other status throws.
		ClientResponse clientResponse = session
				.authorizeResource(requestClient.resource(url))
				.type(MediaType.APPLICATION_JSON_TYPE)
				.post(ClientResponse.class, postObject);

		// OK or CREATED response
		ClientResponse.Status clientResponseStatus = clientResponse.getClientResponseStatus();
		if (ClientResponse.Status.OK.equals(clientResponseStatus)
				|| ClientResponse.Status.CREATED.equals(clientResponseStatus)) {
			return clientResponse.getEntity(clazz);
		} else {
			throw buildException(clientResponse);
		}
	}

	/**
	 * Generic object delete with no return. Checks to make sure the deletion
	 * received a HTTP 204 back
	 */
	public void delete() {
		// Only 204 is accepted. A 200 with a body still throws.
		ClientResponse clientResponse = session
				.authorizeResource(requestClient.resource(url))
				.type(MediaType.APPLICATION_JSON_TYPE)
				.delete(ClientResponse.class);

		if (!ClientResponse.Status.NO_CONTENT.equals(clientResponse
				.getClientResponseStatus())) {
			throw buildException(clientResponse);
		}
	}
}
