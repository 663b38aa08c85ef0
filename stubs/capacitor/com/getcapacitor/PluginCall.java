// Stand-in for Capacitor's PluginCall: one call from the web part, with its JSON options.
// resolve() and reject() are recorded so that the caller can see the outcome.
package com.getcapacitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginCall {
    private final JSONObject data;
    private boolean resolved;
    private String rejectMessage;

    public PluginCall(JSONObject data) {
        this.data = data;
    }

    public JSArray getArray(String name) {
        JSONArray array = data.optJSONArray(name);
        try {
            return array == null ? null : new JSArray(array.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public Boolean getBoolean(String name, Boolean defaultValue) {
        Object value = data.opt(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void resolve() {
        resolved = true;
    }

    public void reject(String message) {
        rejectMessage = message;
    }

    public boolean isResolved() {
        return resolved;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }
}
