/*
 * Reads typed values from org.json objects and converts JSON trees into protobuf Struct and Value
 * messages, recording problems in a caller-supplied list instead of throwing. Each scalar getter
 * returns null both for an absent key and for a value it cannot convert, but only the latter adds
 * a message. toProtobufStruct and the private toProtobufValue call each other recursively, so
 * errors from nested objects and arrays all land in the same list.
 */
package adn.analytics

import com.google.protobuf.ListValue
import com.google.protobuf.NullValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import org.json.JSONArray
import org.json.JSONObject

/**
 * Functions for JSON operations with error collection
 * Converts JSON data types to protobuf-compatible types with validation
 */

/**
 * Safely converts JSON value to Double
 */
fun getDoubleOrNullWithError(json: JSONObject, key: String, errors: MutableList<String>): Double? {
    return if (json.has(key)) {
        try {
            // Strings are parsed, so "3.5" gives 3.5 while "abc" throws and is reported by the
            // catch below; JSONObject.NULL, objects and arrays fall to the else branch and fail
            // the same way.
            when (val value = json.get(key)) {
                is Number -> value.toDouble()
                is String -> value.toDouble()
                else -> throw IllegalArgumentException("Cannot convert ${value::class.simpleName} to Double")
            }
        } catch (e: Throwable) {
            // The value is read again so the message shows what was actually stored under the key.
            errors.add("Proto Error: key '$key' expected Double, received: ${json.get(key)}")
            null
        }
    } else {
        null
    }
}

/**
 * Safely converts JSON value to Int
 */
fun getIntOrNullWithError(json: JSONObject, key: String, errors: MutableList<String>): Int? {
    return if (json.has(key)) {
        try {
            // Numbers are narrowed with toInt, so 2.9 becomes 2, while the string "2.9" fails to
            // parse and is reported; true and false map to 1 and 0.
            when (val value = json.get(key)) {
                is Number -> value.toInt()
                is String -> value.toInt()
                is Boolean -> if (value) 1 else 0
                else -> throw IllegalArgumentException("Cannot convert ${value::class.simpleName} to Int")
            }
        } catch (e: Throwable) {
            errors.add("Proto Error: key '$key' expected Int, received: ${json.get(key)}")
            null
        }
    } else {
        null
    }
}

/**
 * Safely converts JSON value to Long
 */
fun getLongOrNullWithError(json: JSONObject, key: String, errors: MutableList<String>): Long? {
    return if (json.has(key)) {
        try {
            // There is no Boolean branch here, so true or false is reported as an error.
            when (val value = json.get(key)) {
                is Number -> value.toLong()
                is String -> value.toLong()
                else -> throw IllegalArgumentException("Cannot convert ${value::class.simpleName} to Long")
            }
        } catch (e: Throwable) {
            errors.add("Proto Error: key '$key' expected Long, received: ${json.get(key)}")
            null
        }
    } else {
        null
    }
}

/**
 * Safely converts JSON value to String
 */
fun getStringOrNullWithError(json: JSONObject, key: String, errors: MutableList<String>): String? {
    return if (json.has(key)) {
        try {
            // Numbers and booleans are rendered as text, so 42 gives "42"; objects, arrays and
            // JSONObject.NULL are rejected.
            when (val value = json.get(key)) {
                is String -> value
                is Number -> value.toString()
                is Boolean -> value.toString()
                else -> throw IllegalArgumentException("Cannot convert ${value::class.simpleName} to String")
            }
        } catch (e: Throwable) {
            errors.add("Proto Error: key '$key' expected String, received: ${json.get(key)}")
            null
        }
    } else {
        null
    }
}

/**
 * Converts JSONObject to protobuf Struct
 */
fun toProtobufStruct(json: JSONObject, errors: MutableList<String>): Struct {
    val structBuilder = Struct.newBuilder()

    // A failure on one key is recorded and that field is left out, while the loop continues with
    // the remaining keys.
    for (key in json.keys()) {
        try {
            val value = json[key]
            structBuilder.putFields(key, value.toProtobufValue(errors))
        } catch (e: Throwable) {
            errors.add("Proto Error: Failed to convert field '$key' to protobuf Value: ${e.message}")
        }
    }

    return structBuilder.build()
}

/**
 * Extension function to convert Any to Value
 */
private fun Any.toProtobufValue(errors: MutableList<String>): Value {
    // Every number is stored as a double, so 7 becomes 7.0; objects recurse through
    // toProtobufStruct and arrays convert element by element.
    return when (this) {
        is Boolean -> Value.newBuilder().setBoolValue(this).build()
        is Number -> Value.newBuilder().setNumberValue(this.toDouble()).build()
        is String -> Value.newBuilder().setStringValue(this).build()
        is JSONObject -> Value.newBuilder().setStructValue(toProtobufStruct(this, errors)).build()
        is JSONArray -> {
            val listValueBuilder = ListValue.newBuilder()
            for (i in 0 until this.length()) {
                listValueBuilder.addValues(this.get(i).toProtobufValue(errors))
            }
            Value.newBuilder().setListValue(listValueBuilder.build()).build()
        }
        JSONObject.NULL -> Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()
        else -> {
            // Unsupported values are still kept, as their toString text, after the error is
            // recorded.
            errors.add("Proto Error: Unsupported type for protobuf Value: ${this::class.simpleName}")
            Value.newBuilder().setStringValue(this.toString()).build()
        }
    }
}

/**
 * Converts JSONArray to List<String>
 */
fun toStringList(array: JSONArray): List<String> {
    // Takes no error list and catches nothing, so any exception from getString reaches the caller.
    val list = mutableListOf<String>()
    for (i in 0 until array.length()) {
        list.add(array.getString(i))
    }
    return list
}
