/*
 * Sends a "boss_cmd_vv" report. It first writes "net_ok" as "1" when the network is available and
 * "2" when it is not, then passes the data to access$5000 and sends its properties with
 * StatReportInfo.get() through WDKService.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.WDK.player.WDKService;
import com.tencent.qqlive.mediaplayer.report.ReportData;
import com.tencent.qqlive.mediaplayer.report.StatReportInfo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;

class PlayerQualityReport$6 implements Runnable {
  final PlayerQualityReport reporter;
  final Context context;
  final ReportData reportData;

  PlayerQualityReport$6(PlayerQualityReport paramPlayerQualityReport, Context paramContext, ReportData paramReportData) {
    this.reporter = paramPlayerQualityReport;
    this.context = paramContext;
    this.reportData = paramReportData;
  }
  
  @Override
  public void run() {
    boolean bool = NetworkUtils.isNetworkAvailable(this.context);
    this.reportData.put("net_ok", String.valueOf(bool ? 1 : 2));
    PlayerQualityReport.access$5000(this.reporter, this.reportData);
    try {
      WDKService.trackCustomKVEvent(this.context, "boss_cmd_vv", this.reportData.getProperties(), StatReportInfo.get());
      return;
    } catch (Exception exception) {
      // A failed send is logged with its exception and then dropped; the report is not retried.
      LogUtil.printException("PlayerQualityReport", exception);
      return;
    } 
  }
}
