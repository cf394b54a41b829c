package com.garneno.wotu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Date text and JSON conversions.
 */
public class YvanUtil {

    /**
     * Shared by all calls. ObjectMapper is thread-safe once configured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * The date as yyyy-MM-dd.
     */
    public static String getShortDateString(Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * The entity's JSON properties as a map of plain values (maps, lists, texts, numbers,
     * booleans; dates become epoch milliseconds).
     */
    public static Map<String, Object> entityToMap(Object entity) {
        return MAPPER.convertValue(entity, new TypeReference<Map<String, Object>>() { });
    }

    public static <T> T jsonToObj(String json, Class<T> clazz) throws JsonProcessingException {
        // Throws on malformed JSON, and by default on properties the class lacks.
        return MAPPER.readValue(json, clazz);
    }
}
