package org.mule.apiplatform.stub;

import com.sun.jersey.api.container.httpserver.HttpServerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.mule.apiplatform.core.ErrorMessage;
import org.mule.apiplatform.core.Organization;
import org.mule.apiplatform.core.Session;
import org.mule.apiplatform.model.Api;
import org.mule.apiplatform.model.ApiFile;
import org.mule.apiplatform.model.CreateApiRequest;
import org.mule.apiplatform.model.GetApisResponse;
import org.mule.apiplatform.model.Version;

/**
 * Stand-in for the API platform's REST server and its sign-in, for the tests and the example. It
 * accepts one access token, holds one organization and keeps everything created under it in
 * memory. Arguments: port, accepted access token, organization name.
 */
@Path("/apiplatform")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class PlatformStub implements ContainerRequestFilter {

	private static final String ORGANIZATION = "/repository/v2/organizations/{orgId}";
	private static final String API = ORGANIZATION + "/apis/{apiId}";
	private static final String VERSION = API + "/versions/{versionId}";

	private String acceptedToken;
	private Organization organization = new Organization();
	private Set<String> authorizations = new HashSet<String>();
	private Map<String, Api> apis = new LinkedHashMap<String, Api>();
	private Map<String, Map<String, Version>> versions = new HashMap<String, Map<String, Version>>();
	private Map<String, Map<String, ApiFile>> files = new HashMap<String, Map<String, ApiFile>>();
	private Map<String, List<Map<String, Object>>> policies = new HashMap<String, List<Map<String, Object>>>();

	public PlatformStub(String acceptedToken, String organizationName) {
		this.acceptedToken = acceptedToken;
		organization.setId(newId());
		organization.setName(organizationName);
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Stand-in API platform listening on http://localhost:" + args[0]);
	}

	/**
	 * Starts the stand-in on the port (0 for a free one) and returns its running server
	 */
	public static HttpServer start(int port, String acceptedToken, String organizationName)
			throws IOException {
		PlatformStub stub = new PlatformStub(acceptedToken, organizationName);
		ResourceConfig config = new DefaultResourceConfig();
		config.getSingletons().add(stub);
		config.getSingletons().add(new JacksonJsonProvider());
		config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
		config.getProperties().put(ResourceConfig.PROPERTY_CONTAINER_REQUEST_FILTERS, stub);
		HttpServer server = HttpServerFactory.create("http://localhost:" + port + "/", config);
		server.start();
		return server;
	}

	/**
	 * Lets a request through only with a session token that this stand-in handed out
	 */
	public synchronized ContainerRequest filter(ContainerRequest request) {
		if (!request.getPath().equals("apiplatform/session")
				&& !authorizations.contains(request.getHeaderValue("Authorization"))) {
			throw error(Status.UNAUTHORIZED, "Unauthorized", "No valid session token");
		}
		return request;
	}

	@POST
	@Path(Session.SESSION_URL)
	public synchronized Session createSession(Map<String, String> body) {
		if (!acceptedToken.equals(body.get("token"))) {
			throw error(Status.UNAUTHORIZED, "Unauthorized", "Invalid access token");
		}
		Session session = new Session();
		session.setAccessToken(newId());
		session.setOrganization(organization);
		authorizations.add("Bearer " + session.getAccessToken());
		return session;
	}

	@GET
	@Path(ORGANIZATION)
	public Organization getOrganization(@PathParam("orgId") String orgId) {
		apis(orgId);
		return organization;
	}

	@GET
	@Path(ORGANIZATION + "/apis")
	public synchronized GetApisResponse getApis(@PathParam("orgId") String orgId) {
		GetApisResponse response = new GetApisResponse();
		response.setApis(new ArrayList<Api>(apis(orgId).values()));
		response.setTotal(apis.size());
		return response;
	}

	@POST
	@Path(ORGANIZATION + "/apis")
	public synchronized Response createApi(@PathParam("orgId") String orgId, CreateApiRequest request) {
		Api api = new Api();
		api.setId(newId());
		api.setName(request.getName());
		apis(orgId).put(api.getId(), api);
		versions.put(api.getId(), new LinkedHashMap<String, Version>());
		return created(api);
	}

	@GET
	@Path(API)
	public synchronized Api getApi(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId) {
		return found(apis(orgId).get(apiId), "API " + apiId);
	}

	@POST
	@Path(API)
	public synchronized Api updateApi(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId, Api api) {
		getApi(orgId, apiId);
		api.setId(apiId);
		apis.put(apiId, api);
		return api;
	}

	@DELETE
	@Path(API)
	public synchronized void deleteApi(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId) {
		getApi(orgId, apiId);
		apis.remove(apiId);
	}

	@GET
	@Path(API + "/versions")
	public synchronized List<Version> getVersions(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId) {
		return new ArrayList<Version>(versions(orgId, apiId).values());
	}

	@POST
	@Path(API + "/versions")
	public synchronized Response createVersion(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			Version version) {
		version.setId(newId());
		version.setApiId(apiId);
		versions(orgId, apiId).put(version.getId(), version);
		files.put(version.getId(), new LinkedHashMap<String, ApiFile>());
		policies.put(version.getId(), new ArrayList<Map<String, Object>>());
		return created(version);
	}

	@POST
	@Path(VERSION)
	public Response createVersionAt(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			Version version) {
		return createVersion(orgId, apiId, version);
	}

	@GET
	@Path(VERSION)
	public synchronized Version getVersion(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId) {
		return found(versions(orgId, apiId).get(versionId), "Version " + versionId);
	}

	@PUT
	@Path(VERSION)
	public synchronized Version updateVersion(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId, Version version) {
		getVersion(orgId, apiId, versionId);
		version.setId(versionId);
		version.setApiId(apiId);
		versions.get(apiId).put(versionId, version);
		return version;
	}

	@DELETE
	@Path(VERSION)
	public synchronized void deleteVersion(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId) {
		getVersion(orgId, apiId, versionId);
		versions.get(apiId).remove(versionId);
	}

	@GET
	@Path(VERSION + "/files")
	public synchronized List<ApiFile> getFiles(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId) {
		return new ArrayList<ApiFile>(files(orgId, apiId, versionId).values());
	}

	@POST
	@Path(VERSION + "/files")
	public synchronized Response createFile(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId, ApiFile file) {
		file.setId(newId());
		files(orgId, apiId, versionId).put(file.getId(), file);
		return created(file);
	}

	@GET
	@Path(VERSION + "/files/{fileId}")
	public synchronized ApiFile getFile(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId, @PathParam("fileId") String fileId) {
		return found(files(orgId, apiId, versionId).get(fileId), "File " + fileId);
	}

	@PUT
	@Path(VERSION + "/files/{fileId}")
	public synchronized ApiFile updateFile(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId, @PathParam("fileId") String fileId, ApiFile file) {
		getFile(orgId, apiId, versionId, fileId);
		file.setId(fileId);
		files.get(versionId).put(fileId, file);
		return file;
	}

	@DELETE
	@Path(VERSION + "/files/{fileId}")
	public synchronized void deleteFile(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId, @PathParam("fileId") String fileId) {
		getFile(orgId, apiId, versionId, fileId);
		files.get(versionId).remove(fileId);
	}

	@GET
	@Path(VERSION + "/files/export")
	@Produces("application/zip")
	public synchronized byte[] exportFiles(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId) throws IOException {
		ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(zipBytes);
		for (ApiFile file : files(orgId, apiId, versionId).values()) {
			zip.putNextEntry(new ZipEntry(file.getName()));
			zip.write(file.getData().getBytes(StandardCharsets.UTF_8));
		}
		zip.close();
		return zipBytes.toByteArray();
	}

	@POST
	@Path(VERSION + "/policies")
	public synchronized Response createPolicy(@PathParam("orgId") String orgId, @PathParam("apiId") String apiId,
			@PathParam("versionId") String versionId, Map<String, Object> policy) {
		getVersion(orgId, apiId, versionId);
		policy.put("id", newId());
		policies.get(versionId).add(policy);
		return created(policy);
	}

	private Map<String, Api> apis(String orgId) {
		found(organization.getId().equals(orgId) ? organization : null, "Organization " + orgId);
		return apis;
	}

	private Map<String, Version> versions(String orgId, String apiId) {
		getApi(orgId, apiId);
		return versions.get(apiId);
	}

	private Map<String, ApiFile> files(String orgId, String apiId, String versionId) {
		getVersion(orgId, apiId, versionId);
		return files.get(versionId);
	}

	private static String newId() {
		return UUID.randomUUID().toString();
	}

	private static Response created(Object entity) {
		return Response.status(Status.CREATED).entity(entity).build();
	}

	private static <T> T found(T value, String what) {
		if (value == null) {
			throw error(Status.NOT_FOUND, "Not Found", what + " does not exist");
		}
		return value;
	}

	private static WebApplicationException error(Status status, String name, String message) {
		ErrorMessage body = new ErrorMessage();
		body.setName(name);
		body.setMessage(message);
		return new WebApplicationException(Response.status(status).entity(body)
				.type(MediaType.APPLICATION_JSON).build());
	}
}
