/*
 * Drives the real client over HTTP against the stub server, which is started fresh on a free port
 * before each test and stopped after it. Each test therefore begins with one organization and no
 * APIs, so counts such as a total of 2 hold. Each test signs in through the helpers, builds a
 * chain organization → API → version → file or policy, and checks both the returned objects and a
 * re-read from the server. Failures are checked through the exception's status, name and message.
 */
package org.mule.apiplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.mule.apiplatform.core.ApiPlatformClient;
import org.mule.apiplatform.core.ApiPlatformException;
import org.mule.apiplatform.core.PlatformInfo;
import org.mule.apiplatform.core.Session;
import org.mule.apiplatform.model.Api;
import org.mule.apiplatform.model.ApiFile;
import org.mule.apiplatform.model.CreateApiRequest;
import org.mule.apiplatform.model.GetApisResponse;
import org.mule.apiplatform.model.Policy;
import org.mule.apiplatform.model.Version;
import org.mule.apiplatform.resources.ApiResource;
import org.mule.apiplatform.resources.ApiVersionResource;
import org.mule.apiplatform.resources.ApisResource;
import org.mule.apiplatform.resources.FilesResource;
import org.mule.apiplatform.resources.OrganizationResource;
import org.mule.apiplatform.stub.PlatformStub;

public class ApiPlatformClientTest {

	/**
	 * The stub accepts only this token at sign-in, and any other gets 401.
	 */
	private static final String TOKEN = "test-token";

	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and the URL is then built from the port
		// actually bound.
		server = PlatformStub.start(0, TOKEN, "Test Org");
		url = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void signInReadsOrganization() {
		// The session from one client is passed to another client's repository, showing that the
		// session alone carries the authorization.
		Session session = new ApiPlatformClient(new PlatformInfo(TOKEN, null, url)).retrieveSession();
		assertNotNull(session.getAccessToken());
		assertEquals("Test Org", session.getOrganization().getName());

		ApiPlatformClient client = new ApiPlatformClient(TOKEN, url);
		String orgId = session.getOrganization().getId();
		assertEquals(orgId, client.retrieveRepository(session).organizations().defaultOrganization().get().getId());
		// Looking the organization up by its id gives the same organization as the default one.
		assertEquals("Test Org", client.retrieveRepository(client.retrieveSession()).organizations()
				.organization(orgId).get().getName());
	}

	@Test
	public void apisAreCreatedListedUpdatedAndDeleted() {
		ApisResource apis = organization(false).apisResource();
		Api first = apis.create(apiRequest("Orders"));
		apis.create(apiRequest("Payments"));

		GetApisResponse list = apis.get();
		// Both APIs are counted, and the list keeps creation order, so index 1 is Payments.
		assertEquals(2, list.getTotal());
		assertEquals("Payments", list.getApis().get(1).getName());

		ApiResource api = apis.apiResource(first.getId());
		assertEquals("Orders", api.get().getName());
		first.setName("Orders v2");
		assertEquals("Orders v2", api.update(first).getName());
		// Reading again after the update shows the change was stored, not only echoed back.
		assertEquals("Orders v2", api.get().getName());
		api.delete();
		// After deletion, reading fails with 404.
		assertEquals(404, failure(api::get).getRequestCode());
	}

	@Test
	public void versionsAreCreatedListedUpdatedAndDeleted() {
		ApiResource apiResource = newApi(organization(false));
		Api api = apiResource.get();
		Version first = apiResource.versionsResource().create("v1");
		assertEquals("v1", first.getName());
		// A version can also be created through an existing version's resource, and its apiId is
		// still set to the owning API.
		Version second = apiResource.versionsResource().apiVersionResource(first.getId()).create(api, "v2");
		assertEquals(api.getId(), second.getApiId());
		assertEquals(2, apiResource.versionsResource().get().size());

		ApiVersionResource version = apiResource.versionsResource().apiVersionResource(second.getId());
		assertEquals("v2", version.get().getName());
		second.setName("v2.1");
		assertEquals("v2.1", version.update(second).getName());
		version.delete();
		assertEquals(1, apiResource.versionsResource().get().size());
		// After deleting v2, only the first version remains.
		assertEquals(first.getId(), apiResource.versionsResource().get().get(0).getId());
	}

	@Test
	public void filesAreCreatedListedUpdatedAndDeleted() {
		FilesResource files = newVersion(organization(false)).filesResource();
		ApiFile first = files.create(apiFile("api.raml", "title: Orders"));
		files.create(apiFile("schema.json", "{}"));
		assertEquals(2, files.get().size());

		assertEquals("title: Orders", files.fileResource(first.getId()).get().getData());
		first.setData("title: Orders v2");
		assertEquals("title: Orders v2", files.fileResource(first.getId()).update(first).getData());
		assertEquals("title: Orders v2", files.fileResource(first.getId()).get().getData());
		files.fileResource(first.getId()).delete();
		// With api.raml deleted, schema.json moves to index 0.
		assertEquals("schema.json", files.get().get(0).getName());
		assertEquals(1, files.get().size());
	}

	@Test
	public void exportGivesZipOfVersionFiles() throws Exception {
		OrganizationResource organization = organization(false);
		ApiResource api = newApi(organization);
		Version version = api.versionsResource().create("v1");
		FilesResource files = api.versionsResource().apiVersionResource(version.getId()).filesResource();
		files.create(apiFile("api.raml", "title: Orders"));
		files.create(apiFile("schema.json", "{}"));

		File export = files.export();
		Map<String, String> entries = new HashMap<String, String>();
		try (ZipFile zip = new ZipFile(export)) {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// entry as one string.
				entries.put(entry.getName(), new Scanner(zip.getInputStream(entry), "UTF-8").useDelimiter("\\A").next());
			}
		}
		export.delete();
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("api.raml", "title: Orders");
		expected.put("schema.json", "{}");
		// Comparing maps checks names and contents without depending on entry order in the zip.
		assertEquals(expected, entries);
		// The export URL is the base URL plus the repository path with organization, API and
		// version ids, ending in /files/export.
		assertEquals(url + "/apiplatform/repository/v2/organizations/" + organization.get().getId() + "/apis/"
				+ api.get().getId() + "/versions/" + version.getId() + "/files/export", files.getExportUrl());
	}

	@Test
	public void policyAnswerComesBackAsText() {
		Policy policy = new Policy();
		policy.setPolicyTemplateId("rate-limiting");
		policy.setConfigurationData(Collections.<String, Object> singletonMap("maximumRequests", 10));
		String answer = newVersion(organization(false)).policiesResource().createPolicy(policy);
		// The answer is raw JSON text, so fields are checked by substring, and on failure the
		// whole answer is shown as the message.
		assertTrue(answer, answer.contains("\"policyTemplateId\":\"rate-limiting\""));
		assertTrue(answer, answer.contains("\"maximumRequests\":10"));
	}

	@Test
	public void debugPrintsTrafficWithoutNullProperties() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Debug output goes to System.out, so it is captured in a buffer for the duration of one
		// request chain.
		System.setOut(new PrintStream(printed, true));
		try {
			newApi(organization(true)).versionsResource().create("v1");
		} finally {
			// Restored in finally so that a failing request does not leave later output going into
			// the buffer.
			System.setOut(out);
		}
		String traffic = printed.toString();
		// The sign-in request is printed too, with its method and full URL.
		assertTrue(traffic, traffic.contains("POST " + url + "/apiplatform/session"));
		assertTrue(traffic, traffic.contains("{\"name\":\"v1\"}"));
		// No printed field may be null; ids are UUIDs made of hex digits, so they cannot contain
		// that word by chance.
		assertFalse(traffic, traffic.contains("null"));
	}

	@Test
	public void failedRequestsThrowWithStatusAndErrorBody() {
		// A wrong token fails at sign-in, and the error body's name and message reach the
		// exception.
		ApiPlatformException signIn = failure(() -> new ApiPlatformClient("wrong-token", url).retrieveSession());
		assertEquals(401, signIn.getRequestCode());
		assertEquals("Unauthorized", signIn.getName());
		assertEquals("Invalid access token", signIn.getMessage());

		OrganizationResource organization = organization(false);
		// An unknown API id gives 404, with a message naming the id.
		ApiPlatformException get = failure(() -> organization.apisResource().apiResource("missing").get());
		assertEquals(404, get.getRequestCode());
		assertEquals("Not Found", get.getName());
		assertEquals("API missing does not exist", get.getMessage());

		ApiResource api = newApi(organization);
		// An update to a missing version fails with 404 before anything is stored.
		ApiPlatformException put = failure(() -> api.versionsResource().apiVersionResource("missing").update(new Version()));
		assertEquals(404, put.getRequestCode());
		assertEquals("Version missing does not exist", put.getMessage());

		FilesResource files = newVersion(organization).filesResource();
		ApiPlatformException delete = failure(() -> files.fileResource("missing").delete());
		assertEquals(404, delete.getRequestCode());
		assertEquals("File missing does not exist", delete.getMessage());
	}

	/**
	 * Each call signs in again with a new client, and the debug flag decides whether traffic is
	 * printed.
	 */
	private OrganizationResource organization(boolean debug) {
		ApiPlatformClient client = new ApiPlatformClient(TOKEN, url, debug);
		return client.retrieveRepository(client.retrieveSession()).organizations().defaultOrganization();
	}

	private static ApiResource newApi(OrganizationResource organization) {
		// Creates an API named Orders and returns the resource for the id the server assigned.
		return organization.apisResource().apiResource(organization.apisResource().create(apiRequest("Orders")).getId());
	}

	private static ApiVersionResource newVersion(OrganizationResource organization) {
		ApiResource api = newApi(organization);
		// Creates an Orders API with a version v1 and returns the resource for that version.
		return api.versionsResource().apiVersionResource(api.versionsResource().create("v1").getId());
	}

	private static CreateApiRequest apiRequest(String name) {
		CreateApiRequest request = new CreateApiRequest();
		request.setName(name);
		return request;
	}

	private static ApiFile apiFile(String name, String data) {
		ApiFile file = new ApiFile();
		file.setName(name);
		file.setData(data);
		return file;
	}

	private static ApiPlatformException failure(ThrowingRunnable request) {
		// Fails the test unless the call throws ApiPlatformException, and returns the exception
		// for checks on its fields.
		return assertThrows(ApiPlatformException.class, request);
	}
}
