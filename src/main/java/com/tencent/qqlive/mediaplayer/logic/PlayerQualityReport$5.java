/*
 * Finishes a quality report. After passing the ReportData to access$5000, it sends the properties
 * under the event name given at construction and records getReportRecord with ConfigRecorder. It
 * then updates a stored history of download speeds and finally calls reset on the reporter.
 * Because the reset comes last, every value read from the reporter above is read before it is
 * cleared.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.omg.WDK.player.WDKService;
import com.tencent.qqlive.mediaplayer.config.ConfigRecorder;
import com.tencent.qqlive.mediaplayer.config.ConfigStorage;
import com.tencent.qqlive.mediaplayer.report.ReportData;
import com.tencent.qqlive.mediaplayer.report.StatReportInfo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class PlayerQualityReport$5 implements Runnable {
  final PlayerQualityReport reporter;
  final ReportData reportData;
  final Context context;
  final String eventName;

  PlayerQualityReport$5(PlayerQualityReport paramPlayerQualityReport, ReportData paramReportData, Context paramContext, String paramString) {
    this.reporter = paramPlayerQualityReport;
    this.reportData = paramReportData;
    this.context = paramContext;
    this.eventName = paramString;
  }
  
  @Override
  public void run() {
    PlayerQualityReport.access$5000(this.reporter, this.reportData);
    LogUtil.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "finish report, saveReport:" + this.reporter.getSaveReport());
    try {
      // A failed send is swallowed, so the record, the speed history and the reset below still
      // happen.
      WDKService.trackCustomKVEvent(this.context, this.eventName, this.reportData.getProperties(), StatReportInfo.get());
    } catch (Exception exception) {}
    ConfigRecorder.getInstance().record(this.reporter.getReportRecord());
    // The average speed is multiplied by 8. A result of 0 or less, or a null context, leaves the
    // stored history unchanged.
    int j = this.reporter.getAvgDownloadSpeed() * 8;
    if (j > 0 && this.context != null) {
      String str = ConfigStorage.getString(this.context, "getvinfo_speeds");
      String newSpeeds;
      // newest speed first, the oldest one dropped when there are more than five
      if (!TextUtils.isEmpty(str)) {
        // For example, a speed of 100 gives 800, and a stored "700|600|500|400|300" grows to six
        // entries, so the last is cut, leaving "800|700|600|500|400".
        newSpeeds = j + "|" + str;
        String[] arrayOfString = newSpeeds.split("\\|");
        if (arrayOfString.length > 5) {
          int i = newSpeeds.lastIndexOf('|');
          newSpeeds = newSpeeds.substring(0, i);
        } 
      } else {
        newSpeeds = String.valueOf(j);
      } 
      LogUtil.printTag("PlayerQualityReport.java", 0, 40, "PlayerQualityReport", "avgDownloadSpeed :" + j + ", | historySpeeds" + str + ",newSpeeds:" + newSpeeds);
      ConfigStorage.putString(this.context, "getvinfo_speeds", newSpeeds);
    } 
    this.reporter.reset();
  }
}
