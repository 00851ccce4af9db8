/*
 * Lazily creates one shared Gson that serializes and deserializes only fields marked with Gson's
 * @Expose annotation.
 */
package com.eldatec.libs.anr.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    private final Gson mGson;

    private static GsonUtil mInstance;

    private GsonUtil(){
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static GsonUtil getInstance(){
        if (mInstance == null){
            mInstance = new GsonUtil();
        }
        return mInstance;
    }

    public <T> T deserialize(String jsonString, Class<T> type){
        return mGson.fromJson(jsonString, type);
    }

    public <T> String serialize(T object){
        // Uses the runtime class, so subclass fields are written; a null object throws
        // NullPointerException at getClass.
        return mGson.toJson(object, object.getClass());
    }
}
