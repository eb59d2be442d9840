/*
 * Wraps a list of named string values, which Gson writes as
 * {"KeyValuePairs":[{"Key":...,"Value":...}]}. The constructor guarantees a non-null list, add
 * appends to it, and get scans it for the first match.
 */
package com.dornelin.pfbalancecheck.models.EPFOModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The named values sent to the EPFO parsing service: page HTML, cookie, UAN, password, type.
 */
public class KeyValuePairRequestModel implements Serializable {

    @SerializedName("KeyValuePairs")
    private List<KeyValuePairModel> keyValuePairs;

    public KeyValuePairRequestModel(List<KeyValuePairModel> keyValuePairs) {
        // A null argument becomes an empty list so add and get never meet null; a given list is
        // kept as is, so the caller's later changes show here.
        this.keyValuePairs = keyValuePairs != null ? keyValuePairs : new ArrayList<>();
    }

    public List<KeyValuePairModel> getKeyValuePairs() {
        return keyValuePairs;
    }

    public void add(KeyValuePairModel pair) {
        keyValuePairs.add(pair);
    }

    /** The value of the first pair with the key, or null. */
    public String get(String key) {
        for (KeyValuePairModel pair : keyValuePairs) {
            if (key.equals(pair.getKey())) {
                return pair.getValue();
            }
        }
        return null;
    }

    /**
     * One pair, fixed at construction, written by Gson under "Key" and "Value".
     */
    public static class KeyValuePairModel implements Serializable {
        @SerializedName("Key")
        private String key;
        @SerializedName("Value")
        private String value;

        public KeyValuePairModel(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
