/*
 * Receives a request's outcome: a parsed JSONArray, possibly null, or an error message.
 */
package netapi;

import org.json.JSONArray;

public interface JsonArrayCallback {
    void onSuccess(JSONArray array);
    void onError(String message);
}
