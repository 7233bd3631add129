package com.drarara.stuwork.support;

import com.drarara.stuwork.StuworkApplication;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springblade.core.launch.BladeApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The real program, started once for all tests the way a user starts it, and called over HTTP.
 */
public final class Program {

	public static final int PORT = Integer.getInteger("stuwork.test.port", 18100);
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	private static ConfigurableApplicationContext context;
	private static String token;

	private Program() {
	}

	public static synchronized ConfigurableApplicationContext context() {
		if (context == null) {
			context = BladeApplication.run(StuworkApplication.APPLICATION_NAME, StuworkApplication.class, "--server.port=" + PORT);
		}
		return context;
	}

	public static JdbcTemplate jdbc() {
		return context().getBean(JdbcTemplate.class);
	}

	public static <T> T bean(Class<T> type) {
		return context().getBean(type);
	}

	/** Signs in as the seeded admin through the sign-in stand-in and keeps the token. */
	public static synchronized String token() {
		if (token == null) {
			JsonNode body = send("POST", "/blade-auth/token", Map.of("tenantId", "000000", "account", "admin", "password", "admin"), null, null,
				"Basic " + Base64.getEncoder().encodeToString("sword:sword_secret".getBytes(StandardCharsets.UTF_8)));
			token = body.path("data").path("accessToken").asText();
		}
		return token;
	}

	public static JsonNode get(String path, Map<String, ?> params) {
		return send("GET", path, params, null, "bearer " + token(), null);
	}

	public static JsonNode post(String path, Map<String, ?> params) {
		return send("POST", path, params, null, "bearer " + token(), null);
	}

	public static JsonNode postJson(String path, Object body) {
		try {
			return send("POST", path, Map.of(), JSON.writeValueAsString(body), "bearer " + token(), null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Posts one file as multipart/form-data field {@code file}, with further form fields in the query string. */
	public static JsonNode upload(String path, Map<String, ?> params, String fileName, byte[] content) {
		context();
		String boundary = "----stuwork" + System.nanoTime();
		byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
			+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + PORT + path + query(params)))
				.header("blade-auth", "bearer " + token())
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArrays(java.util.List.of(head, content, tail))).build();
			return JSON.readTree(HTTP.send(request, HttpResponse.BodyHandlers.ofString()).body());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static HttpResponse<byte[]> raw(String method, String path, Map<String, ?> params, String auth) {
		context();
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + PORT + path + query(params)));
			if (auth != null) {
				request.header("blade-auth", auth);
			}
			return HTTP.send(request.method(method, HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonNode send(String method, String path, Map<String, ?> params, String json, String auth, String basic) {
		context();
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + PORT + path + query(params)));
			if (auth != null) {
				request.header("blade-auth", auth);
			}
			if (basic != null) {
				request.header("Authorization", basic);
			}
			if (json != null) {
				request.header("Content-Type", "application/json");
			}
			HttpRequest.BodyPublisher body = json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json);
			HttpResponse<String> response = HTTP.send(request.method(method, body).build(), HttpResponse.BodyHandlers.ofString());
			return JSON.readTree(response.body());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String query(Map<String, ?> params) {
		if (params == null || params.isEmpty()) {
			return "";
		}
		return "?" + params.entrySet().stream()
			.map(e -> e.getKey() + "=" + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8))
			.collect(Collectors.joining("&"));
	}

	/** The answer's data, once the answer is checked to be a success. */
	public static JsonNode ok(JsonNode answer) {
		assertTrue(answer.path("success").asBoolean(), answer.toString());
		return answer.path("data");
	}

	public static String msg(JsonNode answer) {
		return answer.path("msg").asText();
	}

	public static String unique(String prefix) {
		return prefix + System.nanoTime();
	}
}
