/*
 * Builds one analytics event that describes a list of GRS responses and submits it on the
 * analytics helper's report executor. report picks the first response with status 200 or 304 as
 * the main record, or falls back to one taken from the end of the list. It appends every remaining
 * response as a JSON object to the caller's subTypes array, then sends the whole event.
 * toReportMap turns a single GrsResponse into an ordered key/value map of its codes or exception
 * details, host and timing fields. The work runs later on another thread, so the caller's list and
 * array are changed after report has returned.
 */
package com.huawei.hms.framework.network.grs.data;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
import com.huawei.hms.framework.network.grs.report.AnalyticsEventData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorReporter;

public class GrsReporter {
    /**
     * report grs event
     *
     * @param errorTime    error time
     * @param configeds configeds
     * @param context      context
     */
    public static void report(final ArrayList<GrsResponse> configeds, final long errorTime,
                              final JSONArray subTypes,
                              final Context context) {
        // Nothing is reported without a context, with a null or empty list, or when the helper
        // says reporting is disabled for this context.
        if (context != null && configeds != null && configeds.size() > 0 &&
                HianalyticsHelper.getInstance().isEnableReport(context)) {
            // Everything below runs asynchronously; configeds has entries removed and subTypes has
            // entries added on the executor thread.
            HianalyticsHelper.getInstance().getReportExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    HianalyticsBaseData hianalyticsBaseData =
                            new AnalyticsEventData();
                    // The error time is put first under a decoded key, ahead of the fields of the
                    // chosen response.
                    hianalyticsBaseData.put(StringDecoder.decodeString("").intern(),
                            errorTime);
                    boolean found = false;
                    // The scan stops at the first 200 or 304 response in list order and removes
                    // it, so it is not repeated among the sub-entries built below.
                    for (Iterator<GrsResponse> iterator1 = configeds.iterator(); iterator1.hasNext(); ) {
                        final GrsResponse configedTmp = iterator1.next();
                        if ((configedTmp.isOk()) || (configedTmp.isNotModified())) {
                            hianalyticsBaseData.put(GrsReporter.toReportMap(configedTmp));
                            iterator1.remove();
                            found = true;
                            break;
                        }

                    }
                    // no successful response: report the last one instead
                    if (!found && configeds.size() > 0) {
                        // getFromEnd with 1 supplies the fallback entry, which is then removed
                        // from the list so it is not reported twice.
                        GrsResponse last = (GrsResponse) ErrorReporter.getFromEnd(configeds, 1);
                        hianalyticsBaseData.put(GrsReporter.toReportMap(last));
                        configeds.remove(last);
                    }

                    // Every response still in the list becomes one JSON object appended to
                    // subTypes; with three failed responses, one becomes the main record and two
                    // become sub-entries.
                    if (configeds.size() > 0) {
                        for (GrsResponse s : configeds) {
                            JSONObject json = new JSONObject(toReportMap(s));
                            subTypes.put(json);
                        }
                    }

                    // subTypes may already hold entries from the caller, so it is checked even
                    // when the list is now empty; an empty array adds no field.
                    if (subTypes.length() > 0) {
                        String subTypeString = subTypes.toString();
                        hianalyticsBaseData.put(StringDecoder.decodeString("").intern(),
                                subTypeString);
                    }

                    Logger.d(StringDecoder.decodeString("").intern(),
                            StringDecoder.decodeString("").intern(), new JSONObject(hianalyticsBaseData.get()));
                    // The finished map is logged at debug level and then passed to onEvent
                    // together with a decoded event name.
                    HianalyticsHelper.getInstance().onEvent(hianalyticsBaseData.get(),
                            StringDecoder.decodeString("").intern());
                }

            });

        }

    }

    /**
     * @param grsResponse grsResponse
     * @return LinkedHashMap<String, String> grsResponse
     */
    public static LinkedHashMap toReportMap(final GrsResponse grsResponse) {
        return buildReportMap(grsResponse);
    }

    /**
     * The keys are decoded strings, and the LinkedHashMapPack keeps insertion order, so the
     * returned map lists the fields in the order they are put here.
     */
    private static LinkedHashMap<String, String> buildReportMap(GrsResponse grsResponse) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        Exception exception = grsResponse.getException();
        String subTypeError = StringDecoder.decodeString("").intern();
        String subTypeCode = StringDecoder.decodeString("").intern();
        // An exception response has status 0 and default codes, so the code derived from the
        // exception, the exception's simple class name and an anonymized message are recorded
        // instead.
        if (exception != null) {
            linkedHashMapPack.put(subTypeCode, ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(subTypeError, exception.getClass().getSimpleName());

            String exMessage = StringUtils.anonymizeMessage(exception.getMessage());
            linkedHashMapPack.put(StringDecoder.decodeString("").intern(), exMessage);
        } else {
            // Without an exception, the HTTP status and errorCode are used; errorCode is 9001
            // unless parsing a 200 body set another value.
            linkedHashMapPack.put(subTypeCode, grsResponse.getStatusCode());
            linkedHashMapPack.put(subTypeError, grsResponse.getErrorCode());
        }

        String subTypeDomain = StringDecoder.decodeString("").intern();
        // Only the host part of the url is reported; a null or malformed url throws
        // MalformedURLException, which is logged, and the host field is left out.
        try {
            linkedHashMapPack.put(subTypeDomain, new URL(grsResponse.getUrl()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(StringDecoder.decodeString("").intern(),
                    StringDecoder.decodeString("").intern(), e);
        }
        // Start and end stay 0 unless setStartTime and setEndTime were called on the response; the
        // create time always comes from the constructor.
        long start = grsResponse.getStartTime();
        linkedHashMapPack.put(StringDecoder.decodeString("").intern(), start);
        long end = grsResponse.getEndTime();
        linkedHashMapPack.put(StringDecoder.decodeString("").intern(),
                end);

        long create = grsResponse.getCreateTime();
        linkedHashMapPack.put("", create);

        return linkedHashMapPack.getAll();
    }
}
