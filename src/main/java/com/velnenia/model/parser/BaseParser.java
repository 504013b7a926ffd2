/*
 * Base for every parser in this package. Subclasses implement parseJSON, usually through the
 * shared gson field. checkJson and checkResponse work directly on the raw string with org.json to
 * test a state code or pull out a response field. A nested deserializer can turn epoch
 * milliseconds into Date.
 */
package com.velnenia.model.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	
	/**
	 * One Gson per parser instance, built with default settings, so JSON keys must match field
	 * names exactly.
	 */
	public Gson gson = new GsonBuilder().create();

	/**
	 * 检查JSON结果的正确性
	 * 
	 * @return
	 * @throws JSONException
	 */
	public boolean checkJson(String jsonString) throws JSONException {
		// Returns true for failure: null or "" gives true, and so does any nonzero state. Invalid
		// JSON throws JSONException from the constructor instead.
		boolean result = false;
		if (jsonString == null || "".equals(jsonString)) {
			result = true;
		} else {
			JSONObject root = new JSONObject(jsonString);
			// optInt yields 0 when "state" is missing, so a body without it is treated as success
			// and returns false.
			int state = root.optInt("state");
			// state不为0，则说明出错
			if (state != 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 检查JSON结果明细的正确性
	 * 
	 * @return
	 * @throws JSONException
	 */
	public String checkResponse(String jsonString) throws JSONException {
		String result = null;
		if (jsonString != null) {
			JSONObject root = new JSONObject(jsonString);
			// getString throws JSONException when "response" is absent, so callers must handle
			// that rather than expect null.
			String dataString = root.getString("response");
			// The literal "error" is mapped to null, the same result as a null input.
			if (dataString == null || "error".equals(dataString)) {
				result = null;
			} else {
				result = dataString;
			}
		}
		return result;
	}

	class UtilDateDeserializer implements JsonDeserializer<Date>{
		@Override
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// Reads the JSON primitive as a long in epoch milliseconds, so 0 becomes the epoch
			// start. A non-numeric primitive throws.
			return new Date(json.getAsJsonPrimitive().getAsLong());
		}	
	}
	
	/**
	 * Each subclass in this package returns null for null input and otherwise returns whatever its
	 * parse produces.
	 */
	public abstract T parseJSON(String jsonString) throws JsonParseException;
}
