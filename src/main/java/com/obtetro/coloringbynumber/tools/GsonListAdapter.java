package com.obtetro.coloringbynumber.tools;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a List (AppUtils.createGson registers it for that type): a JSON array element by element
 * through the Gson it was given; any other value gives an empty list.
 */
public class GsonListAdapter implements JsonDeserializer<List<?>> {

    private final Gson gson;

    public GsonListAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<Object> list = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(gson.fromJson(element, Object.class));
            }
        }
        return list;
    }
}
