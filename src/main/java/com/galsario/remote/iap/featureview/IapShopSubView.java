/*
 * Base class for one feature page of the shop. The constructor stores the activity, root view and
 * purchase listener, creates the image cache and grid list, then applies the panel background and
 * inflates the content layout into the root view. Subclasses can override getContentLayoutId and
 * getBackgroundRes, build their tabs in initialize, and respond to page changes in onPageSelected.
 * release here only drops the references this class holds, so subclasses free their own widgets
 * before calling it.
 */
package com.galsario.remote.iap.featureview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.ImageManager;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class IapShopSubView {
    /**
     * Tab positions that match the order in which AnywhereAccessShopView adds its overview, detail
     * and screenshot tabs.
     */
    public static final int MODE_OVERVIEW = 0;
    public static final int MODE_DETAIL = 1;
    public static final int MODE_SCREENSHOT = 2;

    protected TabHost tabHost;

    protected View rootView;
    protected Activity activity;
    protected IapShopSubView.OnFeaturePurchaseListener purchaseListener;
    protected IapShopSubView.OnParentTouchListener parentTouchListener;
    protected FeaturePurchaseController contentPresenter;
    protected ImageManager imageManager;
    protected List<View> gridViews;

    public void setPurchaseListener(IapShopSubView.OnFeaturePurchaseListener l) {
        this.purchaseListener = l;
    }

    public IapShopSubView(Activity activity, View rootView, IapShopSubView.OnFeaturePurchaseListener l) {
        this.activity = activity;
        this.rootView = rootView;
        this.purchaseListener = l;
        this.imageManager = new ImageManager();
        this.gridViews = new ArrayList();
        // Both calls use overridable hooks during this constructor, before any subclass fields are
        // initialized, so overrides must not read subclass state.
        this.applyPanelBackground();
        this.inflateContent();
    }

    protected int getContentLayoutId() {
        return R.layout.iap_framework_feature_content;
    }

    /**
     * Requires rootView to contain a ViewGroup with id iap_feature_content. The layout is inflated
     * with no parent and then added to that group.
     */
    private void inflateContent() {
        LayoutInflater inflater = (LayoutInflater) this.rootView.getContext().getSystemService("layout_inflater");
        ViewGroup contentLayout = (ViewGroup) this.rootView.findViewById(R.id.iap_feature_content);
        contentLayout.addView(inflater.inflate(this.getContentLayoutId(), null));
    }

    protected int getBackgroundRes() {
        return R.drawable.iap_page_light_blue_bg;
    }

    /**
     * The light panel is optional; if rootView lacks it, the background is left unchanged.
     */
    private void applyPanelBackground() {
        View panelView = this.rootView.findViewById(R.id.iap_content_light_panel);
        if(panelView != null) {
            panelView.setBackgroundResource(this.getBackgroundRes());
        }

    }

    public void setParentTouchListener(IapShopSubView.OnParentTouchListener l) {
        this.parentTouchListener = l;
    }

    /**
     * Clears only the root view and the two listeners; the image cache, grid list and controller
     * are left for subclasses to release.
     */
    public void release() {
        this.rootView = null;
        this.purchaseListener = null;
        this.parentTouchListener = null;
    }

    public abstract void initialize(Context context);

    public abstract void onPageSelected(int page);

    public interface OnPackItemClickListener {
        void onPackItemClick(String packId);
    }

    public interface OnParentTouchListener {
        boolean onParentTouch(MotionEvent event);
    }

    public interface OnFeaturePurchaseListener {
        void onFeaturePurchased(String featureId, String productId);

        void onFeaturePurchaseFailed(int errorCode);
    }

    static final StLogger LOGGER = StLogger.instance("ST-FeatureShop", 3);
    private static final String TAG = "ST-FeatureShop";
    /**
     * Double-brace initialization creates an anonymous HashMap subclass. It maps the feature keys
     * "anywhere_access" and "xpad" to FeaturePackInfo values built from four resource ids.
     */
    public static final Map<String, FeaturePackInfo> PACKS = new HashMap<String, FeaturePackInfo>() {
        {
            this.put("anywhere_access", new FeaturePackInfo(R.drawable.iap_aap_icon_l, R.drawable.iap_aap_icon_s, R.string.feature_shop_aap, R.string.feature_shop_aap_summary));
            this.put("xpad", new FeaturePackInfo(R.drawable.iap_pp_icon_l, R.drawable.iap_pp_icon_s, R.string.feature_shop_ppack, R.string.feature_shop_ppack_summary));
        }
    };
}
