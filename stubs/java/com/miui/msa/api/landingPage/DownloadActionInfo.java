/*
 * Stand-in for the system ad service's download action settings (a host service, not rebuilt):
 * plain holders of the values LandingPageHelper reads.
 */
package com.miui.msa.api.landingPage;

import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;
import com.miui.systemAdSolution.landingPageV2.task.action.Action;

public class DownloadActionInfo {

    public static class DownloadInfo {
        public String downloadUrl;
        public String title;
        public String category;
        public String iconUrl;
        public String summary;
        public long size;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getSummary() {
            return summary;
        }

        public long getSize() {
            return size;
        }
    }

    public static class DownloadCardSetting {
        public boolean enableAutoDismiss;
        public boolean enableCancel;

        public boolean getEnableAutoDismiss() {
            return enableAutoDismiss;
        }

        public boolean getEnableCancel() {
            return enableCancel;
        }
    }

    public static class DownloadSetting {
        public String packageName;
        public int downloadSource;
        public int marketDownloadType;
        public int marketFloatCardPosition;
        public boolean isSlientDownload;
        public boolean enableAutoDownload;
        public boolean isForwardWhenActionSuccess;
        public Action.AdTrackInfo trackInfo;
        public IDownloadListener listener;

        public String getPackageName() {
            return packageName;
        }

        public int getDownloadSource() {
            return downloadSource;
        }

        public int getMarketDownloadType() {
            return marketDownloadType;
        }

        public int getMarketFloatCardPosition() {
            return marketFloatCardPosition;
        }

        public boolean getIsSlientDownload() {
            return isSlientDownload;
        }

        public boolean getEnableAutoDownload() {
            return enableAutoDownload;
        }

        public boolean getIsForwardWhenActionSuccess() {
            return isForwardWhenActionSuccess;
        }

        public Action.AdTrackInfo getTrackInfo() {
            return trackInfo;
        }

        public IDownloadListener getListener() {
            return listener;
        }
    }
}
