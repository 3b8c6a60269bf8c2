/*
 * Builds the feature shop page. It creates a FeaturePurchaseController for the "xpad" feature and
 * refreshes it, then sets up three tabs whose grids list overview cells, detail cells and
 * screenshots. Touches on any grid are forwarded to the parent touch listener, and page selections
 * go to the controller. release() tears down tabs, adapters, the image cache and the controller
 * before handing over to the superclass.
 */
package com.galsario.remote.iap.featureview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.utils.StLogger;

import java.util.Arrays;

public class FeatureShopView extends IapShopSubView {
    private static final String TAG = "ST-FeatureShop";
    private static final StLogger LOGGER = StLogger.instance(TAG, 3);

    /**
     * Overview and detail items share their title strings but differ in icon and body text
     * (summary versus detail). Each item keeps a reference to this view.
     */
    private FeatureItem2[] overviewItems = {
            new FeatureItem2(this, R.drawable.iap_pack_item_csg_l, R.string.feature_shop_xpad, R.string.feature_shop_xpad_summary),
            new FeatureItem2(this, R.drawable.iap_pack_item_wb_l, R.string.feature_shop_wb, R.string.feature_shop_wb_summary),
    };

    private FeatureItem2[] detailItems = {
            new FeatureItem2(this, R.drawable.iap_pack_item_csg, R.string.feature_shop_xpad, R.string.feature_shop_xpad_detail),
            new FeatureItem2(this, R.drawable.iap_pack_item_wb, R.string.feature_shop_wb, R.string.feature_shop_wb_detail),
    };

    private ScreenshotItem[] screenshotItems = {
            new ScreenshotItem(this, R.drawable.iap_csg_screenshot, R.string.feature_shop_xpad),
            new ScreenshotItem(this, R.drawable.iap_wb_screenshot, R.string.feature_shop_wb),
    };


    public FeatureShopView(Activity activity, View rootView, OnFeaturePurchaseListener purchaseListener) {
        super(activity, rootView, purchaseListener);
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.iap_page_light_yellow_bg;
    }

    @Override
    public void initialize(final Context context) {
        // Header content comes from the FeatureShop entry for "xpad". getName is called on that
        // entry, so it must be non-null.
        contentPresenter = new FeaturePurchaseController(this, rootView, FeatureShop.getInstance().getFeature("xpad"));
        contentPresenter.refresh();

        setupTabs(context);
    }

    /**
     * Adds three tabs in order: overview, detail and screenshot. Each has an indicator inflated
     * from iap_tab_indicator with a left, center or right selector background. Each tab's content
     * is a GridView from the root view, bound to its adapter and recorded in gridViews for
     * release.
     */
    protected void setupTabs(final Context context) {
        tabHost = (TabHost) rootView.findViewById(R.id.iap_tabhost);
        // setup() must run before addTab because the TabHost is found by id rather than hosted by
        // a TabActivity.
        tabHost.setup();

        final LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.iap_tab_indicator, null);
        v.setBackgroundResource(R.drawable.iap_tab_left_selector);
        ((TextView) v.findViewById(R.id.title)).setText(R.string.feature_shop_overview);
        // The tab tag is the localized tab title, so the tags change with the device language.
        TabHost.TabSpec spec = tabHost.newTabSpec(context.getString(R.string.feature_shop_overview)).setIndicator(v).setContent(R.id.tab_overview);
        tabHost.addTab(spec);
        GridView gv = (GridView) rootView.findViewById(R.id.tab_overview);
        // Arrays.asList wraps the array without copying, so the adapter reads these same
        // FeatureItem2 objects.
        gv.setAdapter(new FeatureCellAdapter(this, context, 0, Arrays.asList(overviewItems)));
        gridViews.add(gv);
        // Returns false so the grid still handles each event itself after the parent listener has
        // seen it.
        gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (parentTouchListener != null) {
                    parentTouchListener.onParentTouch(motionEvent);
                }
                return false;
            }
        });

        v = inflator.inflate(R.layout.iap_tab_indicator, null);
        v.setBackgroundResource(R.drawable.iap_tab_center_selector);
        ((TextView) v.findViewById(R.id.title)).setText(R.string.feature_shop_detail);
        spec = tabHost.newTabSpec(context.getString(R.string.feature_shop_detail)).setIndicator(v).setContent(R.id.tab_detail);
        tabHost.addTab(spec);
		gv = (GridView) rootView.findViewById(R.id.tab_detail);
		gv.setAdapter(new FeatureCellAdapter(this, context, 0, Arrays.asList(detailItems)));
		gridViews.add(gv);
        gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (parentTouchListener != null) {
                    parentTouchListener.onParentTouch(motionEvent);
                }
                return false;
            }
        });

        v = inflator.inflate(R.layout.iap_tab_indicator, null);
        v.setBackgroundResource(R.drawable.iap_tab_right_selector);
        ((TextView) v.findViewById(R.id.title)).setText(R.string.feature_shop_screenshot);
        spec = tabHost.newTabSpec(context.getString(R.string.feature_shop_screenshot)).setIndicator(v).setContent(R.id.tab_screenshot);
        tabHost.addTab(spec);
		gv = (GridView) rootView.findViewById(R.id.tab_screenshot);
		gv.setAdapter(new ScreenshotCellAdapter(this, context, 0, Arrays.asList(screenshotItems)));
		gridViews.add(gv);
        gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (parentTouchListener != null) {
                    parentTouchListener.onParentTouch(motionEvent);
                }
                return false;
            }
        });
    }

    /**
     * Releases in order: tabs, grid adapters, the image cache, the controller, then the
     * superclass. Each field is nulled after use, so release must not be called twice.
     */
    @Override
    public void release() {
        if (LOGGER.vable()) {
            LOGGER.v("IapShopAAPView::release+");
        }

        tabHost.clearAllTabs();
        tabHost = null;

        for (View view : gridViews) {
            ((GridView) view).setAdapter(null);
        }
        gridViews.clear();
        gridViews = null;

        // The adapters, whose cells load bitmaps from this cache, are detached above before the
        // cache is cleared.
        imageManager.clearCaches();
        imageManager = null;

        contentPresenter.release();
        contentPresenter = null;

        super.release();

        if (LOGGER.vable()) {
            LOGGER.v("IapShopAAPView::release-");
        }
    }

    /**
     * Forwards the pager position to handleAction. After release, the null check turns this into a
     * no-op.
     */
    @Override
    public void onPageSelected(int pos) {
        if (contentPresenter != null)
            contentPresenter.handleAction(pos);
    }
}
