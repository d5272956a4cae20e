package com.selrivex.limet.apputils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads numbers that the server may send as "" (taken as 0) or as numeric strings. Returns the
 * box of the requested type (long, int/Integer or double).
 */
public class EmptyStringToNumberTypeAdapter implements JsonDeserializer<Number> {
    @Override
    public Number deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String value = json.getAsString();
        if (typeOfT == long.class || typeOfT == Long.class) {
            return value.isEmpty() ? 0L : json.getAsLong();
        }
        if (typeOfT == double.class || typeOfT == Double.class) {
            return value.isEmpty() ? 0d : json.getAsDouble();
        }
        return value.isEmpty() ? 0 : json.getAsInt();
    }
}
