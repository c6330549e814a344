package com.zalvotia.kidbook.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One v1 request: the address below the server, the method ("GET" or "POST"), whether the
 * parameters of a POST go as a JSON body (otherwise as a form), the parameters and the headers.
 */
public class Data {
    private String mAddress;
    private final String mMethod;
    private final boolean mJson;
    Map<String, Object> mParms = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public Data(String address, String method, boolean json) {
        mAddress = address;
        mMethod = method;
        mJson = json;
    }

    public Data putParm(String key, Object value) {
        if (mParms == null) {
            mParms = new LinkedHashMap<>();
        }
        mParms.put(key, value);
        return this;
    }

    /** Adds every entry of parms; null adds nothing. */
    public Data putParm(Map<String, Object> parms) {
        if (parms != null) {
            for (Map.Entry<String, Object> e : parms.entrySet()) {
                putParm(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public Data putHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String address) {
        mAddress = address;
    }

    public Map<String, Object> getmParms() {
        return mParms;
    }

    public String getmMethod() {
        return mMethod;
    }

    public boolean isJson() {
        return mJson;
    }

    public Map<String, String> getmHeaders() {
        return mHeaders;
    }
}
