/*
 * Records how long diff UIs take to evaluate in one Prometheus histogram, which is registered when
 * the class loads and labelled by object type and by remote or local source.
 */
package com.torneno.designobjectdiffs.monitoring;

import io.prometheus.client.Histogram;

public final class DiffUiPrometheusMetrics {
    private static final String APPIAN_NAMESPACE = "appian";
    private static final String DOD_SUBSYSTEM = "design_object_diffs";

    // Histogram buckets are 0-500ms, 500ms-1s, 1s-2s, 2s-3s, 3s-5s, and then overflow into infinite for > 5s.
    private static final double[] DIFF_UI_BUCKETS_SECONDS = new double[] {0.5, 1.0, 2.0, 3.0, 5.0};

    private static final String OBJECT_TYPE_LABEL = "objectType";
    private static final String SOURCE_LABEL = "source";
    private static final String[] DIFF_UI_LABELS = {OBJECT_TYPE_LABEL, SOURCE_LABEL};

    /**
     * The full metric name joins namespace, subsystem and name with underscores, and register()
     * adds it to the default registry at class load.
     */
    public static final Histogram diffUiLatencyHistogram = Histogram
            .build()
            .namespace(APPIAN_NAMESPACE)
            .subsystem(DOD_SUBSYSTEM)
            .name("diff_ui_latency_duration_seconds")
            .help("Time to load/evaluate the diff UI across different design object types")
            .buckets(DIFF_UI_BUCKETS_SECONDS)
            .labelNames(DIFF_UI_LABELS)
            .register();

    private DiffUiPrometheusMetrics() {
    }

    public static void addLabelsAndLogDiffUiEvalTime(long evalTimeMillis, String objectType, boolean isRemoteDiff) {
        String sourceLabel = isRemoteDiff ? "remote" : "local";

        // Milliseconds become seconds to match the buckets, so 1500 ms observes 1.5 and lands in
        // the 1s-2s bucket.
        diffUiLatencyHistogram
                .labels(objectType, sourceLabel)
                .observe(evalTimeMillis / 1000.0);
    }
}
