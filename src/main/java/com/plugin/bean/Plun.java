/*
 * Holds the plugin list that Gson builds from a server response. Plun wraps a list of PlunItem
 * entries, and each entry carries fields mapped from JSON plus client-side state flags. Nativearg
 * holds two string parameters and serves as both the native and the web argument. PlunParse fills
 * the JSON fields. InstallHandler later reads a PlunItem back from a message Bundle and updates
 * its downloading, installing and change flags as an install moves on. getFilesize turns the raw
 * byte count into a megabyte label.
 */
package com.plugin.bean;

import com.velnenia.model.Base;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 插件对象
 */
public class Plun extends Base {
    /**
     * Items of the plugin list; Gson leaves this null when the JSON has no matching key.
     */
    private List<PlunItem> list;

    public List<PlunItem> getList() {
        return list;
    }

    public void setList(List<PlunItem> list) {
        this.list = list;
    }

    /**
     * Serializable so it can travel in a Bundle; InstallHandler reads it back under the key
     * plugItem.
     */
    public static class PlunItem implements Serializable {
        /**
         * These field names double as JSON keys for Gson, so renaming one such as native_arg or
         * need_login stops it from being filled.
         */
        private String desc;
        private String icon;
        private String name;
        private Nativearg native_arg;
        private String need_login;
        private String title;
        private String type;
        private String url;
        private String vcode;
        private String version;
        private Nativearg web_arg;
        private String filesize;

        private String installedVersion;//安装的版本号
        private long taskId;//下载任务ID

        private String packagename;

        public void setDownloading(boolean downloading) {
            this.downloading = downloading;
        }

        public boolean isInstalled() {
            return installed;
        }

        public void setInstalled(boolean installed) {
            this.installed = installed;
        }

        public boolean isDownloaded() {
			return downloaded;
		}

		public void setDownloaded(boolean downloaded) {
			this.downloaded = downloaded;
		}

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getPackagename() {
            return packagename;
        }

        /**
         * Client-side flags that default to false; downloading and installing are public and
         * written directly, as InstallHandler does when an install starts or fails.
         */
        private boolean installed = false;
        private boolean downloaded = false;
        public boolean downloading = false;// 是否正在下载
        public boolean installing = false;// 是否正在安装

        /**
         * Copied from the message's change extra before an install or reinstall task runs.
         */
        private boolean change = false;
        public boolean isChange() {
            return change;
        }

        public void setChange(boolean change) {
            this.change = change;
        }

        /**
         * Needs filesize to hold a numeric byte count, since Double.valueOf throws
         * NumberFormatException on other text and NullPointerException on null. The count is
         * divided by 1024*1024 and rounded half up to two places, then printed as a double, so
         * "1572864" becomes 1.50, then 1.5, then "1.5M", and "1048576" gives "1.0M".
         */
        public String getFilesize() {
            BigDecimal num = BigDecimal.valueOf(Double.valueOf(filesize));
            BigDecimal MBCon = BigDecimal.valueOf(1024 * 1024);
            Double mfile = num.divide(MBCon, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            String mfiletxt = mfile+"M";
            return mfiletxt;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
        }

        public String getInstalledVersion() {
            return installedVersion;
        }

        public void setInstalledVersion(String installedVersion) {
            this.installedVersion = installedVersion;
        }

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public Nativearg getNative_arg() {
            return native_arg;
        }

        public String getNeed_login() {
            return need_login;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVcode() {
            return vcode;
        }

        public String getVersion() {
            return version;
        }

        public Nativearg getWeb_arg() {
            return web_arg;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNative_arg(Nativearg native_arg) {
            this.native_arg = native_arg;
        }

        public void setNeed_login(String need_login) {
            this.need_login = need_login;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVcode(String vcode) {
            this.vcode = vcode;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setWeb_arg(Nativearg web_arg) {
            this.web_arg = web_arg;
        }

        /**
         * One two-string argument type used for both native_arg and web_arg; para and para1 come
         * straight from the JSON keys of the same names.
         */
        public static class Nativearg {
            private String para;
            private String para1;

            public String getPara1() {
                return para1;
            }

            public String getPara() {
                return para;
            }

            public void setPara1(String para1) {
                this.para1 = para1;
            }

            public void setPara(String para) {
                this.para = para;
            }
        }
    }
}
