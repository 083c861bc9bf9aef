package com.torrevik.project.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for fields that arrive either as an array or as a flag.
 */
public class ArryListDefault0Adapter implements JsonSerializer<JsonArray>,
		JsonDeserializer<JsonArray> {

	@Override
	public JsonElement serialize(JsonArray src, Type typeOfSrc,
			JsonSerializationContext context) {
		// Always writes an empty array, whatever src holds.
		return new JsonArray();
	}

	@Override
	public JsonArray deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		// The flag true becomes null and the flag false an empty array; an array is returned as it is.
		if (json.isJsonPrimitive() && json.getAsBoolean()) {
			return null;
		} else {
			return json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
		}
	}

};
