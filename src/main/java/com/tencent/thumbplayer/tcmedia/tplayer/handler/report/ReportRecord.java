/*
 * Starts from the shared ReportData's map, or from an empty one when none is set. It then adds
 * each @ReportName field of the concrete subclass as String.valueOf text, overwriting keys of the
 * same name.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.cache.CachedReport;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

// One report: its own @ReportName fields on top of the shared device and stream fields.
public abstract class ReportRecord implements CachedReport {
    private ReportData reportData;

    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = reportData != null ? reportData.toMap() : new HashMap<>();
        // Only the runtime class's own fields are read, not those of its superclasses.
        for (Field field : getClass().getDeclaredFields()) {
            ReportData.ReportName reportName = field.getAnnotation(ReportData.ReportName.class);
            if (reportName == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                // For example, a long at -1 becomes "-1" and a null String becomes "null".
                map.put(reportName.key(), String.valueOf(field.get(this)));
            } catch (IllegalAccessException e) {
                TPLogUtil.e(getClass().getName(), e);
            }
        }
        return map;
    }

    @Override
    public Map<String, String> getReportMap() {
        return toMap();
    }

    @Override
    public String getKeyPrefix() {
        // Example: flow id "abc" on a PlayFlowInfo gives "abcPlayFlowInfo"; with no ReportData the
        // prefix is just the class name.
        return (reportData != null ? reportData.getFlowId() : "") + getClass().getSimpleName();
    }
}
