/*
 * Converts objects to JSON text and back through one shared Jackson mapper; each
 * JsonProcessingException is rethrown as IllegalArgumentException.
 */
package com.rensaTo.core.utils;

import java.text.SimpleDateFormat;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {
	/**
	 * Unknown JSON properties are ignored instead of causing a failure.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * 对象转JSON文本
	 * @param dateFormat 日期格式，为空时日期输出为毫秒数
	 */
	public static String converJsonStr(Object obj, String dateFormat) {
		// A date format gets its own copy of the mapper, so the shared mapper keeps writing dates
		// as milliseconds; each such call builds a new SimpleDateFormat.
		ObjectMapper mapper = dateFormat == null ? MAPPER : MAPPER.copy().setDateFormat(new SimpleDateFormat(dateFormat));
		try {
			return mapper.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static <T> T converObjectFromJson(String json, Class<T> clazz) {
		try {
			return MAPPER.readValue(json, clazz);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static <T> List<T> converListFromJson(Class<T> clazz, String json) {
		try {
			// The collection type makes each element a clazz instance rather than a map.
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
