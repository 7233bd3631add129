package com.drarara.stuwork.training;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The list, detail, page, submit, update and remove endpoints that the training controllers share.
 */
final class TrainingCrud {

	private TrainingCrud() {
	}

	/** Submits the record, finds it by {@code key} through list and page, changes {@code field}, removes it; answers its id. */
	static String roundTrip(String base, Map<String, Object> record, String key, String field, String value) {
		JsonNode submitted = Program.postJson(base + "/submit", record);
		assertTrue(submitted.path("success").asBoolean(), submitted.toString());
		Map<String, Object> filter = Map.of(key, record.get(key));
		JsonNode listed = Program.get(base + "/list", filter).path("data").path("records");
		assertEquals(1, listed.size(), listed.toString());
		String id = listed.get(0).path("id").asText();
		assertTrue(Program.get(base + "/page", filter).path("data").path("records").findValuesAsText("id").contains(id), base + "/page");
		assertTrue(Program.postJson(base + "/update", Map.of("id", id, field, value)).path("success").asBoolean());
		assertEquals(value, Program.get(base + "/detail", Map.of("id", id)).path("data").path(field).asText());
		assertTrue(Program.post(base + "/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get(base + "/list", filter).path("data").path("records").size());
		return id;
	}

	/** The first record that list finds by the given fields. */
	static JsonNode first(String base, Map<String, ?> filter) {
		return Program.get(base + "/list", filter).path("data").path("records").get(0);
	}
}
