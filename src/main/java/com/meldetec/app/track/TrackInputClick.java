/*
 * Value for an input click with type, name, module, page source and content type, created through
 * the nested Builder and reported by track as the inputClick event to the Sensors Analytics SDK,
 * with property keys equal to the field names.
 */
package com.meldetec.app.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class TrackInputClick {

    private String input_type;
    private String input_name;
    private String input_module;
    private String page_source;
    private String input_content_type;

    /**
     * Copies every builder field, so later changes to the builder do not alter this instance.
     */
    public TrackInputClick(Builder builder) {
        this.input_type = builder.input_type;
        this.page_source = builder.page_source;
        this.input_module = builder.input_module;
        this.input_name = builder.input_name;
        this.input_content_type = builder.input_content_type;
    }

    public String getInput_type() {
        return input_type;
    }

    public String getInput_name() {
        return input_name;
    }

    public String getInput_module() {
        return input_module;
    }

    public String getPage_source() {
        return page_source;
    }

    public String getInput_content_type() {
        return input_content_type;
    }

    /**
     * A field left null is omitted because JSONObject.put with a null value removes the key; any
     * exception, including one from a null argument, is swallowed and no event is recorded.
     */
    public static void track(TrackInputClick attributes) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("input_type", attributes.getInput_type());
            properties.put("page_source", attributes.getPage_source());
            properties.put("input_module", attributes.getInput_module());
            properties.put("input_name", attributes.getInput_name());
            properties.put("input_content_type", attributes.getInput_content_type());
            SensorsDataAPI.sharedInstance().track("inputClick", properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fluent setters, each returning this; fields never set stay null in the result.
     */
    public static class Builder {
        private String input_type;
        private String input_name;
        private String input_module;
        private String page_source;
        private String input_content_type;

        public Builder input_type(String input_type) {
            this.input_type = input_type;
            return this;
        }

        public Builder page_source(String page_source) {
            this.page_source = page_source;
            return this;
        }

        public Builder input_module(String input_module) {
            this.input_module = input_module;
            return this;
        }

        public Builder input_name(String input_name) {
            this.input_name = input_name;
            return this;
        }

        public Builder input_content_type(String input_content_type) {
            this.input_content_type = input_content_type;
            return this;
        }

        public TrackInputClick build() {
            return new TrackInputClick(this);
        }
    }
}
