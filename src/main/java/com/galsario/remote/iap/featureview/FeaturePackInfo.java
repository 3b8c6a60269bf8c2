package com.galsario.remote.iap.featureview;

/**
 * Resource ids that present one feature pack: large and small icon, name and summary strings.
 */
public class FeaturePackInfo {
    public int fullIconRes;
    public int simpleIconRes;
    /**
     * title and summary are string resource ids, not text. All four fields are public and can
     * change after construction.
     */
    public int title;
    public int summary;

    public FeaturePackInfo(int fullIconRes, int simpleIconRes, int title, int summary) {
        this.fullIconRes = fullIconRes;
        this.simpleIconRes = simpleIconRes;
        this.title = title;
        this.summary = summary;
    }
}
