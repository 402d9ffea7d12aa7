/*
 * Holds the outcome of one GRS HTTP request and derives cache and result fields from it. The
 * constructor that takes a status, headers and body runs process. process first reads caching
 * headers: expiry and ETag for 200 or 304, and an age value for 503. It then classifies a 200 body
 * into a result code, an error code and header JSON. The exception constructor skips all of this,
 * so expireTime and eTag stay empty and the result code stays 2. The url and timing fields are
 * filled in later through setters and read back by GrsReporter.
 */
package com.huawei.hms.framework.network.grs.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse {
    private static final String TAG = "";

    /**
     * Starts at 9001 and changes only when a 200 body is classified as a failure.
     */
    private int errorCode;

    /**
     * Starts at 2; parseResponse sets it to 1 for a 304 status, and otherwise derives it from the
     * status and the body.
     */
    private int resultCode;

    private int statusCode;

    private String eTag;

    private String headerJson;

    /**
     * An absolute expiry in epoch milliseconds, kept as a decimal string; it stays empty when the
     * cache headers were not parsed.
     */
    private String expireTime;

    private String url;

    private byte[] body;

    private Map<String, List<String>> headers;

    private Exception exception;

    private long startTime;

    private long endTime;

    /**
     * Comes from the constructor's startTime argument, while startTime itself stays 0 until
     * setStartTime is called.
     */
    private long createTime;

    /**
     * The age header converted to milliseconds; it is set only for 503 responses and is 0
     * otherwise.
     */
    private long maxAgeMillis;

    /**
     * @param code      code
     * @param headers   headers
     * @param body      body
     * @param startTime startTime
     */
    public GrsResponse(int code, Map<String, List<String>> headers, byte[] body, long startTime) {
        // The defaults are assigned before process, because process overwrites only the fields it
        // can derive from the headers and body.
        this.resultCode = 2;
        this.errorCode = 9001;
        this.expireTime = "";
        this.maxAgeMillis = 0;
        this.eTag = "";
        this.statusCode = code;
        this.headers = headers;
        byte[] tmp = body;
        this.body = ByteBuffer.wrap(tmp).array();
        this.createTime = startTime;
        // process needs statusCode, headers and body to be assigned already.
        process();
    }

    /**
     * @param exception exception
     * @param startTime startTime
     */
    public GrsResponse(Exception exception, long startTime) {
        this.statusCode = 0;
        this.resultCode = 2;
        this.errorCode = 9001;
        this.expireTime = "";
        this.maxAgeMillis = 0;
        this.eTag = "";
        this.exception = exception;
        this.createTime = startTime;
    }

    /**
     * Stores the header value as eTag only when it is present and non-empty; otherwise eTag keeps
     * its current value, which is empty after construction.
     */
    private void parseETag(Map<String, String> flattenHeaders) {
        String eTagStr = StringDecoder.decodeString("").intern();
        if (flattenHeaders.containsKey(eTagStr)) {
            String eTag = flattenHeaders.get(eTagStr);
            if (!TextUtils.isEmpty(eTag)) {

                Logger.i(TAG, StringDecoder.decodeString("").intern());
                setETag(eTag);
            } else {
                Logger.i(TAG, StringDecoder.decodeString("").intern());
            }
        } else {
            Logger.i(TAG, StringDecoder.decodeString("").intern());
        }
    }

    private void setErrorCode(int code) {
        this.errorCode = code;
    }

    /**
     * Gets a lifetime in seconds from the max-age part of the header keyed by cacheControl. When
     * that header is absent, it uses the expiry date minus the response date, or minus the current
     * time if there is no response date. expireTime is then set to now plus that lifetime.
     */
    private void parseCacheControl(Map<String, String> flattenHeaders) {
        long seconds = 0;

        String cacheControl = StringDecoder.decodeString("").intern();
        if (flattenHeaders.containsKey(cacheControl)) {
            String cacheControlValue = flattenHeaders.get(cacheControl);
            if (!TextUtils.isEmpty(cacheControlValue)) {
                String maxAge = StringDecoder.decodeString("").intern();
                if (cacheControlValue.contains(maxAge)) {
                    int oneDayRemain = 8;
                    try {
                        int beginOfMaxAge = cacheControlValue.indexOf(maxAge);
                        // The number is read from 8 characters past the start of the maxAge token
                        // up to the end of the value, so any text after the digits makes parseLong
                        // fail, and seconds stays 0.
                        String remained = cacheControlValue.substring(beginOfMaxAge + oneDayRemain);
                        seconds = Long.parseLong(remained);
                        Logger.v(TAG, StringDecoder.decodeString("").intern(),
                                seconds);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, StringDecoder.decodeString("").intern(),
                                e);
                    }
                }
            }
        } else {
            String expireTimeStr = StringDecoder.decodeString("").intern();
            if (flattenHeaders.containsKey(expireTimeStr)) {
                String expireTimeStrValue = flattenHeaders.get(expireTimeStr);
                Logger.v(TAG, StringDecoder.decodeString("").intern(),
                        expireTimeStrValue);
                String dateKey = StringDecoder.decodeString("").intern();
                DateFormat dateFormat1 = new SimpleDateFormat(dateKey, Locale.ROOT);
                String sourceDate = null;
                String dateKeyNew = StringDecoder.decodeString("").intern();
                if (flattenHeaders.containsKey(dateKeyNew)) {
                    sourceDate = flattenHeaders.get(dateKeyNew);
                }
                try {
                    Date expire = dateFormat1.parse(expireTimeStrValue);
                    Date dateNow;
                    if ((!TextUtils.isEmpty(sourceDate))) {
                        dateNow = dateFormat1.parse(sourceDate);
                    } else {
                        dateNow = new Date();
                    }
                    // The difference is taken in whole seconds; an expiry 3,600,000 ms after the
                    // reference date gives 3600.
                    seconds = (expire.getTime() - dateNow.getTime()) / 1000;
                } catch (ParseException e) {
                    Logger.w(TAG, StringDecoder.decodeString("").intern(),
                            e);
                }
            } else {
                Logger.i(TAG, StringDecoder.decodeString("").intern());
            }
        }
        // A lifetime that is zero, negative, unparsed, or longer than 2,592,000 seconds (30 days)
        // falls back to 86,400 seconds; a max-age of 604,800 is kept and gives 604,800,000 ms.
        long oneMonth = (long) 30 * 24 * 60 * 60;
        if (seconds <= 0
                || seconds > oneMonth) {
            seconds = (long) 24 * 60 * 60;
        }
        long millis = (seconds * 1000);

        Logger.i(TAG, StringDecoder.decodeString("").intern(),
                millis);
        // The current clock is the base for expireTime, not the response date, so the stored value
        // is an absolute time for this device.
        setExpireTime(String.valueOf(System.currentTimeMillis() + millis));
    }

    private void setResultCode(int code) {

        this.resultCode = code;
    }

    private void setMaxAgeMillis(long millis) {
        this.maxAgeMillis = millis;
    }

    private void setExpireTime(String expireTime) {

        this.expireTime = expireTime;
    }

    /**
     * Reads the header keyed by ageStr as a number of seconds and stores it in milliseconds with
     * no clamping; 120 gives 120,000, and a missing, empty or non-numeric value gives 0.
     */
    private void parseAge(Map<String, String> flattenHeaders) {
        long seconds = 0;
        String ageStr = StringDecoder.decodeString("").intern();
        if (flattenHeaders.containsKey(ageStr)) {
            String ageStrValue = flattenHeaders.get(ageStr);
            if (!TextUtils.isEmpty(ageStrValue)) {
                try {
                    seconds = Long.parseLong(ageStrValue);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, StringDecoder.decodeString("").intern(),
                            e);
                }
            }

        }
        long millis = (seconds * 1000);

        Logger.v(TAG, StringDecoder.decodeString("").intern(), millis);
        setMaxAgeMillis(millis);
    }

    private void setDetail(String detail) {
    }

    private void setSummary(String summary) {
    }

    private void setHeaderJson(String json) {
        this.headerJson = json;
    }

    /**
     * The status decides first: 304 gives result 1, any status other than 200 gives 2, and only a
     * 200 body is parsed as JSON.
     */
    private void parseResponse() {
        String headerKey = StringDecoder.decodeString("").intern();
        String summaryKey = StringDecoder.decodeString("").intern();
        String detailKey = StringDecoder.decodeString("").intern();
        String errorCodeInteger = StringDecoder.decodeString("").intern();
        String successBoolean = StringDecoder.decodeString("").intern();
        String errorCodeZero = StringDecoder.decodeString("").intern();

        if (isNotModified()) {
            Logger.i(TAG, StringDecoder.decodeString("").intern());
            setResultCode(1);
        } else if (!isOk()) {
            Logger.i(TAG, StringDecoder.decodeString("").intern());
            setResultCode(2);
        } else {
            try {
                String responseBodyStr = StringUtils.byte2Str(body);

                JSONObject jsonObject = new JSONObject(responseBodyStr);
                // result codes: 1 success, 2 failure, 0 failure carrying header data, -1 unrecognised body
                int code = -1;
                if (jsonObject.has(successBoolean)) {
                    // The success field is checked before the error-code field; success needs the
                    // value 1, while the error-code field needs the value 0.
                    boolean isSuccess = jsonObject.getInt(successBoolean) == 1;
                    code = isSuccess ? 1 : 2;
                } else if (jsonObject.has(errorCodeInteger)) {
                    boolean isZero = jsonObject.getInt(errorCodeInteger) == 0;
                    code = isZero ? 1 : 2;
                } else {
                    Logger.e(TAG, StringDecoder.decodeString("").intern());
                }


                // A non-success result whose body still carries the header object becomes 0; a
                // success field of 0 plus a header object gives 0, not 2.
                if (code != 1 &&
                        jsonObject.has(headerKey)) {
                    code = 0;
                }
                setResultCode(code);
                // Only results 2 and -1 reach this branch, and the error code falls back to 9001
                // when the body has none.
                if (code != 1 &&
                        code != 0) {
                    int errorCode = (jsonObject.has(errorCodeZero)) ?
                            jsonObject.getInt(errorCodeZero) : 9001;
                    setErrorCode(errorCode);

                    String detail = jsonObject.has(detailKey) ?
                            jsonObject.getString(detailKey) : "";
                    setDetail(detail);

                } else {
                    // Results 1 and 0 keep the header object as a JSON string, or an empty string
                    // when it is absent. getJSONObject throws JSONException for a value that is
                    // not an object, and that exception is handled below.
                    String headerJson = jsonObject.has(headerKey) ?
                            jsonObject.getJSONObject(headerKey).toString() : "";
                    setHeaderJson(headerJson);
                    String summary = jsonObject.has(summaryKey) ?
                            jsonObject.getJSONObject(summaryKey).toString() : "";
                    setSummary(summary);

                }
            } catch (JSONException e) {
                Logger.w(TAG, StringDecoder.decodeString("").intern(),
                        StringUtils.anonymizeMessage(e.getMessage()));
                // Any JSON error, including a body that is not JSON at all, leaves result code 2.
                setResultCode(2);
            }
        }
    }

    /**
     * Headers are examined only for statuses 200, 304 and 503, and an empty or missing header map
     * returns before expireTime, eTag or maxAgeMillis is set.
     */
    private void applyCacheHeaders() {

        if (isOk() || isServiceUnavailable() || isNotModified()) {
            Map<String, String> flattenHeaders = flattenHeaders();
            if (flattenHeaders.size() <= 0) {
                Logger.w(TAG, StringDecoder.decodeString("").intern());
                return;
            }
            if (isOk() || isNotModified()) {
                parseCacheControl(flattenHeaders);
                parseETag(flattenHeaders);
            }
            if (isServiceUnavailable()) {
                parseAge(flattenHeaders);
            }
        }
    }

    /**
     * Collapses the multi-valued header map to one value per name, with the last value in each
     * list winning; a null or empty map yields an empty map.
     */
    private Map<String, String> flattenHeaders() {
        Map<String, String> headerCache = new HashMap<>(16);
        if (this.headers != null
                && this.headers.size() > 0) {
            for (Map.Entry<String, List<String>> field : this.headers.entrySet()) {
                String key = field.getKey();
                List<String> value = field.getValue();
                for (String v : value) {
                    headerCache.put(key, v);
                }
            }
        } else {
            Logger.v(TAG, StringDecoder.decodeString("").intern());
        }
        return headerCache;
    }

    /**
     * Cache headers are read before the body; the two steps set separate fields, but both branch
     * on statusCode.
     */
    private void process() {
        applyCacheHeaders();
        parseResponse();
    }

    /**
     * getExpireTime
     *
     * @return String expireTime
     */
    public String getExpireTime() {
        return expireTime;
    }

    /**
     * @param retryTimes retryTimes
     */
    public void setRetryTimes(int retryTimes) {
    }

    /**
     * @param endTime endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @param eTag eTag
     */
    public void setETag(String eTag) {
        // Public so callers can set the eTag directly; parseETag also uses it when a non-empty
        // header is found.
        this.eTag = eTag;
    }


    /**
     * getStatusCode
     *
     * @return int StatusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @param startTime startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return int error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return Exception exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * @return String eTag
     */
    public String getETag() {
        return eTag;
    }

    /**
     * @return int result code
     */
    public int getResultCode() {
        return resultCode;
    }


    /**
     * getEndTime
     *
     * @return long end time
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * getStartTime
     *
     * @return long start time
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * getCreateTime
     *
     * @return long create time
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * getHeaderJson
     *
     * @return String header json
     */
    public String getHeaderJson() {
        return headerJson;
    }

    /**
     * getMaxAgeMillis
     *
     * @return long max age millis
     */
    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    /**
     * @return String url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return boolean is notModified
     */
    public boolean isNotModified() {
        return this.statusCode == 304;
    }

    /**
     * @return boolean serviceUnavailable
     */
    public boolean isServiceUnavailable() {
        return this.statusCode == 503;
    }

    /**
     * @return boolean is ok
     */
    public boolean isOk() {
        // An exception response has status 0, so isOk, isNotModified and isServiceUnavailable all
        // return false for it.
        return this.statusCode == 200;
    }
}
