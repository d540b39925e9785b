/*
 * Static builders for JSON objects that describe template items. Every item starts from jsonHead
 * with "type", "id" and "rid", and then each builder adds one payload key: "src", "timestamp" or
 * "content". Location content can be plain text or an object built from a location fix by
 * getLocationContentJson. Weather content is parsed into a nested object when it looks like JSON.
 * The private constructor means the class is only used through its static methods.
 */
package com.lenovo.peltelio.controls.template;

import com.baidu.location.BDLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateTemplateJson {

	private GenerateTemplateJson() {

	}

	/**
	 * Shared header for every item; with org.json, a null id or rid leaves that key out.
	 */
	private static JSONObject jsonHead(short type, String id, String rid) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("id", id);
		jsonObject.put("rid", rid);
		return jsonObject;
	}

	/**
	 * Audio items carry the header only, with no payload key.
	 */
	public static JSONObject getAudioDataJson(short type, String id, String rid) throws JSONException {
		return jsonHead(type, id, rid);
	}

	public static JSONObject getImageDataJson(short type, String id, String rid, String src) throws JSONException {
		JSONObject jsonObject = jsonHead(type, id, rid);
		jsonObject.put("src", src);
		return jsonObject;
	}

	public static JSONObject getDateOrTimeDataJson(short type, String id, String rid, String timestamp)
			throws JSONException {
		JSONObject jsonObject = jsonHead(type, id, rid);
		jsonObject.put("timestamp", timestamp);
		return jsonObject;
	}

	public static JSONObject getTextDataJson(short type, String id, String rid, String content) throws JSONException {
		JSONObject jsonObject = jsonHead(type, id, rid);
		jsonObject.put("content", content);
		return jsonObject;
	}

	public static JSONObject getContactsDataJson(short type, String id, String rid, String content)
			throws JSONException {
		JSONObject jsonObject = jsonHead(type, id, rid);
		jsonObject.put("content", content);
		return jsonObject;
	}

	/**
	 * Text form of the location payload; the overload below nests an object built by
	 * getLocationContentJson.
	 */
	public static JSONObject getLocationDataJson(short type, String id, String rid, String content)
			throws JSONException {
		JSONObject jsonObject = jsonHead(type, id, rid);
		jsonObject.put("content", content);
		return jsonObject;
	}

	public static JSONObject getLocationDataJson(short type, String id, String rid, JSONObject content)
			throws JSONException {
		JSONObject jsonObject = jsonHead(type, id, rid);
		jsonObject.put("content", content);
		return jsonObject;
	}

	/**
	 * Copies six address fields from the fix; fields that are null are omitted from the object.
	 */
	public static JSONObject getLocationContentJson(BDLocation bdLocation) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("province", bdLocation.getProvince());
		jsonObject.put("city", bdLocation.getCity());
		jsonObject.put("district", bdLocation.getDistrict());
		jsonObject.put("street", bdLocation.getStreet());
		jsonObject.put("streetNumber", bdLocation.getStreetNumber());
		jsonObject.put("address", bdLocation.getAddrStr());
		return jsonObject;
	}

	public static JSONObject getMoodDataJson(short type, String id, String rid, String content) throws JSONException {
		JSONObject jsonObject = jsonHead(type, id, rid);
		jsonObject.put("content", content);
		return jsonObject;
	}

	public static JSONObject getWeatherDataJson(short type, String id, String rid, String content)
			throws JSONException {
		JSONObject jsonObject = jsonHead(type, id, rid);
		// Any '{' triggers parsing, so "{\"t\":1}" becomes a nested object and "sunny" stays a
		// string; text that contains a brace but isn't valid JSON throws to the caller.
		if (content.contains("{")) {
			JSONObject tempJsonObj = new JSONObject(content);
			jsonObject.put("content", tempJsonObj);
		} else {
			jsonObject.put("content", content);
		}
		return jsonObject;
	}

}
