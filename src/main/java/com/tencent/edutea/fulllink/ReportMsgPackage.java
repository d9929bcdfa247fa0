/*
 * Plain data classes that Gson turns into the JSON body of an upload: a package of account and
 * device fields holding a list of items, each item one log line or monitor event. Gson uses the
 * field names as JSON keys, so these snake_case names are the wire format, and renaming a field
 * changes what the server receives. Unset String fields stay null, and Gson leaves null fields out
 * by default. int and long fields are always written, as 0 when unset.
 */
package com.tencent.edutea.fulllink;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for one upload batch; FullLinkReportController fills every field except device_info.
 */
public class ReportMsgPackage implements Serializable
{
    /**
     * Filled from the controller's APP_ID, turned into a string.
     */
    private String biz_id;
    private String uin;
    private String device_id;
    private String os;
    private String model;
    private String env;
    private String device_info;
    private String ver;
    /**
     * An int, so it is written as a JSON number even when unset.
     */
    private int platform;
    /**
     * setMsg stores the given list itself, not a copy, so later changes to that list would show up
     * in the uploaded JSON; the controller passes a fresh list for each task.
     */
    private List<MsgItem> msg;

    public String getBiz_id()
    {
        return biz_id;
    }

    public void setBiz_id(String biz_id)
    {
        this.biz_id = biz_id;
    }

    public String getUin()
    {
        return uin;
    }

    public void setUin(String uin)
    {
        this.uin = uin;
    }

    public String getDevice_id()
    {
        return device_id;
    }

    public void setDevice_id(String device_id)
    {
        this.device_id = device_id;
    }

    public String getOs()
    {
        return os;
    }

    public void setOs(String os)
    {
        this.os = os;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getEnv()
    {
        return env;
    }

    public void setEnv(String env)
    {
        this.env = env;
    }

    public String getDevice_info()
    {
        return device_info;
    }

    public void setDevice_info(String device_info)
    {
        this.device_info = device_info;
    }

    public String getVer()
    {
        return ver;
    }

    public void setVer(String ver)
    {
        this.ver = ver;
    }

    public int getPlatform()
    {
        return platform;
    }

    public void setPlatform(int platform)
    {
        this.platform = platform;
    }

    public List<MsgItem> getMsg()
    {
        return msg;
    }

    public void setMsg(List<MsgItem> msg)
    {
        this.msg = msg;
    }

    @Override
    public String toString()
    {
        // msg is left out, so printing a package shows only the envelope and none of its items.
        return "ReportDcLogCgiReq{" + "biz_id='" + biz_id + '\'' + ", uin='" + uin + '\'' + ", device_id='"
                + device_id + '\'' + ", os='" + os + '\'' + ", model='" + model + '\'' + ", env='" + env + '\''
                + ", device_info='" + device_info + '\'' + ", ver='" + ver + '\'' + ", platform=" + platform
                + '}';
    }

     /**
      * One report entry shared by both kinds of event: log entries use module Log and cmd
      * log_<tag>, and monitor entries carry the caller's own module and cmd.
      */
     public static class MsgItem implements Serializable
    {
        private String module;
        /**
         * Not set by FullLinkReportController, so Gson leaves it out while null.
         */
        private String trace_id;
        private String cmd;
        /**
         * Codes are strings; the controller turns monitor codes from ints into text and fills log
         * entries with "0".
         */
        private String ret_code;
        private String result_code;
        private String err_msg;
        /**
         * Filled with the device's local IP address when the item is created.
         */
        private String service_ip;
        /**
         * For log entries this is JSON object text holding the message under msg; Gson writes it
         * as a quoted string, not as a nested object.
         */
        private String param;
        /**
         * The caller's level for log entries, 0 for monitor entries.
         */
        private int log_level;
        private String message;
        /**
         * Milliseconds from KernelUtil taken when the item is created, not when it is uploaded.
         */
        private long msg_timestamp;
        private String tid;
        /**
         * Not set by FullLinkReportController, so it is always written as 0.
         */
        private int report_num;
        private String cid;
        private String sub_cmd;
        private String report_state;

        public String getModule()
        {
            return module;
        }

        public void setModule(String module)
        {
            this.module = module;
        }

        public String getTrace_id()
        {
            return trace_id;
        }

        public void setTrace_id(String trace_id)
        {
            this.trace_id = trace_id;
        }

        public String getCmd()
        {
            return cmd;
        }

        public void setCmd(String cmd)
        {
            this.cmd = cmd;
        }

        public String getRet_code()
        {
            return ret_code;
        }

        public void setRet_code(String ret_code)
        {
            this.ret_code = ret_code;
        }

        public String getResult_code()
        {
            return result_code;
        }

        public void setResult_code(String result_code)
        {
            this.result_code = result_code;
        }

        public String getErr_msg()
        {
            return err_msg;
        }

        public void setErr_msg(String err_msg)
        {
            this.err_msg = err_msg;
        }

        public String getService_ip()
        {
            return service_ip;
        }

        public void setService_ip(String service_ip)
        {
            this.service_ip = service_ip;
        }

        public int getLog_level()
        {
            return log_level;
        }

        public void setLog_level(int log_level)
        {
            this.log_level = log_level;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public long getMsg_timestamp()
        {
            return msg_timestamp;
        }

        public void setMsg_timestamp(long msg_timestamp)
        {
            this.msg_timestamp = msg_timestamp;
        }

        public String getTid()
        {
            return tid;
        }

        public void setTid(String tid)
        {
            this.tid = tid;
        }

        public int getReport_num()
        {
            return report_num;
        }

        public void setReport_num(int report_num)
        {
            this.report_num = report_num;
        }

        public String getCid()
        {
            return cid;
        }

        public void setCid(String cid)
        {
            this.cid = cid;
        }

        public String getSub_cmd()
        {
            return sub_cmd;
        }

        public void setSub_cmd(String sub_cmd)
        {
            this.sub_cmd = sub_cmd;
        }

        public void setReport_state(String report_state)
        {
            this.report_state = report_state;
        }

        public String getReport_state()
        {
            return report_state;
        }

        public String getParam()
        {
            return param;
        }

        public void setParam(String param)
        {
            this.param = param;
        }

        @Override
        public String toString()
        {
            // Includes every item field except cid.
            return "MsgItem{" + "module='" + module + '\'' + ", trace_id='" + trace_id + '\'' + ", cmd='"
                    + cmd + '\'' + ", ret_code='" + ret_code + '\'' + ", result_code='" + result_code + '\''
                    + ", err_msg='" + err_msg + '\'' + ", service_ip='" + service_ip + '\'' + ", param='"
                    + param + '\'' + ", log_level=" + log_level + ", message='" + message + '\''
                    + ", msg_timestamp=" + msg_timestamp + ", tid='" + tid + '\'' + ", report_num=" + report_num
                    + ", sub_cmd='" + sub_cmd + '\'' + ", report_state='" + report_state + '\'' + '}';
        }
    }
}
