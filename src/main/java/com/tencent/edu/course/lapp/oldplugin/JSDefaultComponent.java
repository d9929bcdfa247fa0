/*
 * Bundles the app's web-facing plugin objects into one component by passing the name "edu" and a
 * fixed array of eight plugin instances to the ExportedComponentHost constructor; the component's
 * behaviour comes entirely from the host and the listed plugins.
 */
package com.tencent.edu.course.lapp.oldplugin;

import com.tencent.edu.kernel.report.UserActionPathReportJSInterface;
import com.tencent.edu.lapp.core.impl.ExportedComponentHost;
import com.tencent.edu.module.course.detail.util.CourseDetailWebPlugin;
import com.tencent.edu.module.personalcenter.data.CourseManageWebPlugin;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebPlugin;
import com.tencent.edu.module.stationletter.UnreadMsgWebPlugin;
import com.tencent.edu.module.webinfopages.data.TeacherAgencyPagePlugin;

import java.io.Closeable;

public class JSDefaultComponent extends ExportedComponentHost {

    public JSDefaultComponent() {
        // Each plugin is typed as Closeable, and adding an instance to this array is how it joins
        // the component; a fresh set is built for every component instance.
        super("edu", new Closeable[]{
                                   new EduWebApiPlugin(),
                                   new CourseDetailWebPlugin(),
                                   new CourseManageWebPlugin(),
                                   new TeacherAgencyPagePlugin(),
                                   new PreviewStudyMaterialsWebPlugin(),
                                   new UserActionPathReportJSInterface(),
                                   new UnreadMsgWebPlugin(),
                                   new WNSWebTransferPlugin()
        });
    }

}
