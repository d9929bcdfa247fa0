// Stand-in for the Beacon analytics SDK's event (com.tencent.beacon.event.open.BeaconEvent): an event code
// and its parameters.
package com.tencent.beacon.event.open;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {
    private final String code;
    private final Map<String, String> params;

    private BeaconEvent(String code, Map<String, String> params) {
        this.code = code;
        this.params = params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String code;
        private Map<String, String> params = new HashMap<String, String>();

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(code, Collections.unmodifiableMap(params));
        }
    }
}
