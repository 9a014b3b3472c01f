// Stand-in for the zalrerex SDK's DataConverter: turns a response JSON into the model object.
package com.zalrerex.sdk.model.converter;

import org.json.JSONObject;

public interface DataConverter {
    Object convert(JSONObject json) throws Exception;
}
