/*
 * Receives a request's outcome: a parsed JSONObject, possibly null, or an error message.
 */
package netapi;

import org.json.JSONObject;

public interface JsonObjectCallback {
    void onSuccess(JSONObject jsonObject);
    void onError(String message);
}
