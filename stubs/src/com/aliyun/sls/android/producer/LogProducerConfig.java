// Stand-in for the producer configuration of the Aliyun SLS Android producer SDK (not served by the registry):
// keeps the settings and tags the app gives it.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    final String endpoint, project, logstore;
    String topic;
    final Map<String, String> tags = new LinkedHashMap<>();
    final Map<String, Object> settings = new LinkedHashMap<>();

    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId, String accessKeySecret)
            throws LogProducerException {
        if (endpoint == null || project == null || logstore == null) {
            throw new LogProducerException("endpoint, project and logstore are required");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setTopic(String topic) { this.topic = topic; }

    public void addTag(String key, String value) { tags.put(key, value); }

    public void setPacketLogBytes(int v) { settings.put("packetLogBytes", v); }

    public void setPacketLogCount(int v) { settings.put("packetLogCount", v); }

    public void setPacketTimeout(int v) { settings.put("packetTimeout", v); }

    public void setMaxBufferLimit(int v) { settings.put("maxBufferLimit", v); }

    public void setSendThreadCount(int v) { settings.put("sendThreadCount", v); }

    public void setPersistent(int v) { settings.put("persistent", v); }

    public void setPersistentFilePath(String v) { settings.put("persistentFilePath", v); }

    public void setPersistentForceFlush(int v) { settings.put("persistentForceFlush", v); }

    public void setPersistentMaxFileCount(int v) { settings.put("persistentMaxFileCount", v); }

    public void setPersistentMaxFileSize(int v) { settings.put("persistentMaxFileSize", v); }

    public void setPersistentMaxLogCount(int v) { settings.put("persistentMaxLogCount", v); }

    public Map<String, String> getTags() { return tags; }

    public String getTopic() { return topic; }
}
