// Stand-in for the producer client of the Aliyun SLS Android producer SDK (not served by the registry).
// No log service here: each added log gets the config's tags and topic and is kept in memory
// (sent(), for tests), and the callback reports it as accepted.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LogProducerClient {
    private static final List<Log> SENT = Collections.synchronizedList(new ArrayList<>());
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log, int flush) {
        for (Map.Entry<String, String> tag : config.tags.entrySet()) {
            log.putContent("__tag__:" + tag.getKey(), tag.getValue());
        }
        if (config.topic != null) log.putContent("__topic__", config.topic);
        SENT.add(log);
        if (callback != null) {
            int bytes = log.toString().length();
            callback.onCall(LogProducerResult.LOG_PRODUCER_OK.ordinal(), "", "", bytes, bytes);
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /** For tests: every log added so far. */
    public static List<Log> sent() {
        return SENT;
    }
}
