/*
 * Contract for a reporter. It is initialised with a context and a ReportConfig, fed player flow
 * events by integer id, and wired to listeners, an info getter and a PlayFlow that supplies
 * play-flow snapshots; it can also be cleared.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import android.content.Context;

import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportChannelListener;
import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportInfoGetter;
import com.tencent.thumbplayer.tcmedia.event.flow.PlayerEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.flow.PlayFlow;

public interface ReportApi {
    void init(Context context, ReportConfig config);

    void clear();

    void addListener(ITPReportChannelListener listener);

    void onPlayFlowEvent(int eventId, PlayerEvent event);

    void setInfoGetter(ITPReportInfoGetter getter);

    void setPlayFlow(PlayFlow playFlow);
}
