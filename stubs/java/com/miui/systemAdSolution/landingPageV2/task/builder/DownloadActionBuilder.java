/* Stand-in for the system ad service's download action builder (a host service, not rebuilt). */
package com.miui.systemAdSolution.landingPageV2.task.builder;

import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;
import com.miui.systemAdSolution.landingPageV2.task.action.Action;
import com.miui.systemAdSolution.landingPageV2.task.action.DownloadAction;

import java.util.HashMap;
import java.util.Map;

public class DownloadActionBuilder {
    private final DownloadAction action = new DownloadAction();

    private DownloadActionBuilder put(String name, Object value) {
        action.settings.put(name, value);
        return this;
    }

    public DownloadActionBuilder buildPackageName(String packageName) {
        return put("packageName", packageName);
    }

    public DownloadActionBuilder buildDownloadSource(int source) {
        return put("downloadSource", source);
    }

    public DownloadActionBuilder buildIsDownloadByMiniCard(boolean byMiniCard) {
        return put("isDownloadByMiniCard", byMiniCard);
    }

    public DownloadActionBuilder buildIsMinicardAutoDownload(boolean autoDownload) {
        return put("isMinicardAutoDownload", autoDownload);
    }

    public DownloadActionBuilder buildMarketDownloadType(int type) {
        return put("marketDownloadType", type);
    }

    public DownloadActionBuilder buildMarketFloatCardPos(int pos) {
        return put("marketFloatCardPos", pos);
    }

    public DownloadActionBuilder buildDownloadInfo(Map<String, Object> downloadInfo) {
        return put("downloadInfo", downloadInfo);
    }

    public DownloadActionBuilder buildMiniCardConfig(Map<String, Object> miniCardConfig) {
        return put("miniCardConfig", miniCardConfig);
    }

    public DownloadActionBuilder buildListener(IDownloadListener listener) {
        return put("listener", listener);
    }

    public DownloadActionBuilder buildAdTrackInfo(Action.AdTrackInfo info) {
        return put("adTrackInfo", info);
    }

    public DownloadActionBuilder buildIsForwardWhenSuccess(boolean forward) {
        return put("isForwardWhenSuccess", forward);
    }

    public DownloadAction build() {
        return action;
    }

    public class DownloadInfoBuilder {
        private final Map<String, Object> info = new HashMap<>();

        private DownloadInfoBuilder put(String name, Object value) {
            info.put(name, value);
            return this;
        }

        public DownloadInfoBuilder buildDownloadUrl(String url) {
            return put("downloadUrl", url);
        }

        public DownloadInfoBuilder buildTitle(String title) {
            return put("title", title);
        }

        public DownloadInfoBuilder buildCategory(String category) {
            return put("category", category);
        }

        public DownloadInfoBuilder buildSummary(String summary) {
            return put("summary", summary);
        }

        public DownloadInfoBuilder buildSize(long size) {
            return put("size", size);
        }

        public DownloadInfoBuilder buildIconUrl(String iconUrl) {
            return put("iconUrl", iconUrl);
        }

        public Map<String, Object> build() {
            return info;
        }
    }

    public class MiniCardConfigBuilder {
        private final Map<String, Object> config = new HashMap<>();

        public MiniCardConfigBuilder buildAutoDismissWhenDownloadStart(boolean autoDismiss) {
            config.put("autoDismissWhenDownloadStart", autoDismiss);
            return this;
        }

        public MiniCardConfigBuilder buildCanCancel(boolean canCancel) {
            config.put("canCancel", canCancel);
            return this;
        }

        public Map<String, Object> build() {
            return config;
        }
    }
}
