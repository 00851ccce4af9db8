/*
 * Supplies click-URL payloads: the request spec names "clickURL" on the default dispatcher, and a
 * payload exists only when the fetched data is already a JSONObject.
 */
package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickUrlDataProvider implements AdCreative {

    @Override
    public @Nullable DataEnricher createRequestSpec() {
        return new AdTypeParam("clickURL", Dispatchers.getDefault());
    }

    @Override
    public @Nullable JSONObject getPayloadFromData(@NonNull Object adObject, AdDataHolder data) {
        // Null data or any non-JSONObject result gives null, and nothing is converted.
        if (data != null && data.getData() instanceof JSONObject) {
            return (JSONObject) data.getData();
        }
        return null;
    }

    @Override
    public @Nullable JSONObject buildNullPayload(@NonNull Object adObject) throws JSONException {
        return null;
    }
}
