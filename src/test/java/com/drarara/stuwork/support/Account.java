package com.drarara.stuwork.support;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A further user with the seeded admin's password, role and dept but its own id and account, signed in through the
 * sign-in stand-in: for jobs that look up the caller's own student (by account or id) or teacher (by id) row.
 */
public final class Account {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	private final String auth;

	public Account(long id, String account) {
		Program.jdbc().update("INSERT IGNORE INTO blade_user (id, tenant_id, code, account, password, name, real_name, sex, role_id, dept_id, status, is_deleted)"
			+ " SELECT ?, tenant_id, ?, ?, password, ?, ?, sex, role_id, dept_id, 1, 0 FROM blade_user WHERE account = 'admin'", id, account, account, account, account);
		JsonNode signedIn = send("POST", "/blade-auth/token" + query(Map.of("tenantId", "000000", "account", account, "password", "admin")), null,
			"Authorization", "Basic c3dvcmQ6c3dvcmRfc2VjcmV0");
		auth = "bearer " + signedIn.path("data").path("accessToken").asText();
	}

	public JsonNode get(String path, Map<String, ?> params) {
		return send("GET", path + query(params), null, "blade-auth", auth);
	}

	public JsonNode postJson(String path, Object body) {
		try {
			return send("POST", path, JSON.writeValueAsString(body), "blade-auth", auth);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonNode send(String method, String pathAndQuery, String json, String header, String value) {
		Program.context();
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT + pathAndQuery)).header(header, value);
			if (json != null) {
				request.header("Content-Type", "application/json");
			}
			HttpRequest.BodyPublisher body = json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json);
			return JSON.readTree(HTTP.send(request.method(method, body).build(), HttpResponse.BodyHandlers.ofString()).body());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String query(Map<String, ?> params) {
		return params.isEmpty() ? "" : "?" + params.entrySet().stream()
			.map(e -> e.getKey() + "=" + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
	}

}
