/*
 * Sends one seek report. The stored ReportData goes first to PlayerQualityReport.access$5000, and
 * then its properties are tracked through WDKService under "boss_cmd_seek", along with
 * StatReportInfo.get().
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.WDK.player.WDKService;
import com.tencent.qqlive.mediaplayer.report.ReportData;
import com.tencent.qqlive.mediaplayer.report.StatReportInfo;

class PlayerQualityReport$4 implements Runnable {
  final PlayerQualityReport reporter;
  final ReportData reportData;
  final Context context;

  PlayerQualityReport$4(PlayerQualityReport paramPlayerQualityReport, ReportData paramReportData, Context paramContext) {
    this.reporter = paramPlayerQualityReport;
    this.reportData = paramReportData;
    this.context = paramContext;
  }
  
  @Override
  public void run() {
    PlayerQualityReport.access$5000(this.reporter, this.reportData);
    try {
      WDKService.trackCustomKVEvent(this.context, "boss_cmd_seek", this.reportData.getProperties(), StatReportInfo.get());
      return;
    } catch (Exception exception) {
      return;
    } 
  }
}
