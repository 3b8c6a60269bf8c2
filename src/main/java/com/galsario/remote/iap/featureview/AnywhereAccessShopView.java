/*
 * Builds the shop page for the anywhere_access feature: a purchase controller for that feature
 * plus a three-tab host with overview, detail and screenshot tabs, each backed by a GridView of
 * FeatureItem cells. The constructor only builds the item arrays. initialize must run next to
 * create the controller, refresh it and build the tabs. release takes all of this down and clears
 * the image cache that the grid adapters draw from. Touches on any grid go to the parent touch
 * listener without being consumed, and page selections go to the controller.
 */
package com.galsario.remote.iap.featureview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.utils.StLogger;

import java.util.Arrays;
import java.util.Iterator;

public class AnywhereAccessShopView extends IapShopSubView {
    private static final StLogger LOGGER = StLogger.instance("ST-FeatureShop", 3);
    private static final String TAG = "ST-FeatureShop";
    /**
     * The overview tab shows a single cell with both an image and a summary text.
     */
    private FeatureItem[] overviewItems;
    private FeatureItem[] detailItems;
    private FeatureItem[] screenshotItems;

    public AnywhereAccessShopView(Activity activity, View rootView, IapShopSubView.OnFeaturePurchaseListener l) {
        super(activity, rootView, l);
        this.overviewItems = new FeatureItem[]{new FeatureItem(this, R.drawable.iap_aap_hero, R.string.feature_shop_aap_summary1)};
        // An icon id of 0 makes the adapter hide the image, so the detail cell shows text only.
        this.detailItems = new FeatureItem[]{new FeatureItem(this, 0, R.string.feature_shop_aap_detail)};
        // Uses the two-argument constructor, so the text id is 0 and each screenshot cell shows
        // only its image.
        this.screenshotItems = new FeatureItem[]{new FeatureItem(this, R.drawable.iap_aap_screenshot1), new FeatureItem(this, R.drawable.iap_aap_screenshot2), new FeatureItem(this, R.drawable.iap_aap_screenshot3)};
    }

    @Override
    public void initialize(Context ctx) {
        // The controller is created here rather than in the constructor, so onPageSelected calls
        // made before initialize are skipped by its null check.
        this.contentPresenter = new FeaturePurchaseController(this, this.rootView, FeatureShop.getInstance().getFeature("anywhere_access"));
        this.contentPresenter.refresh();
        this.setupTabs(ctx);
    }

    protected void setupTabs(Context ctx) {
        // setup must run before any addTab, because this TabHost is looked up by id instead of
        // being hosted by a TabActivity.
        this.tabHost = (TabHost)this.rootView.findViewById(R.id.iap_tabhost);
        this.tabHost.setup();
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater flat = (LayoutInflater)ctx.getSystemService("layout_inflater");
        View tabLayout = flat.inflate(R.layout.iap_tab_indicator, null);
        // The left, center and right selectors give the three tab indicators their positional
        // backgrounds.
        tabLayout.setBackgroundResource(R.drawable.iap_tab_left_selector);
        TextView title = (TextView)tabLayout.findViewById(R.id.title);
        title.setText(R.string.feature_shop_overview);
        // The tab tag is the localized title, the same text shown on the indicator.
        TabSpec tabspec = this.tabHost.newTabSpec(ctx.getString(R.string.feature_shop_overview)).setIndicator(tabLayout).setContent(R.id.tab_overview);
        this.tabHost.addTab(tabspec);
        GridView grid = (GridView)this.rootView.findViewById(R.id.tab_overview);
        // Passes resource 0 because the adapter's getView inflates its own cell layout.
        grid.setAdapter(new FeatureGridAdapter(this, ctx, 0, Arrays.asList(this.overviewItems)));
        // Recorded so that release can detach each grid's adapter.
        this.gridViews.add(grid);
        // Forwards each touch to the parent listener when one is set. It returns false so the grid
        // still handles its own scrolling and clicks.
        grid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(AnywhereAccessShopView.this.parentTouchListener != null) {
                    AnywhereAccessShopView.this.parentTouchListener.onParentTouch(event);
                }

                return false;
            }
        });
        // The detail tab repeats the same steps with the center background.
        tabLayout = flat.inflate(R.layout.iap_tab_indicator, null);
        tabLayout.setBackgroundResource(R.drawable.iap_tab_center_selector);
        title = (TextView)tabLayout.findViewById(R.id.title);
        title.setText(R.string.feature_shop_detail);
        tabspec = this.tabHost.newTabSpec(ctx.getString(R.string.feature_shop_detail)).setIndicator(tabLayout).setContent(R.id.tab_detail);
        this.tabHost.addTab(tabspec);
        grid = (GridView)this.rootView.findViewById(R.id.tab_detail);
        grid.setAdapter(new FeatureGridAdapter(this, ctx, 0, Arrays.asList(this.detailItems)));
        this.gridViews.add(grid);
        grid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(AnywhereAccessShopView.this.parentTouchListener != null) {
                    AnywhereAccessShopView.this.parentTouchListener.onParentTouch(event);
                }

                return false;
            }
        });
        // The screenshot tab repeats the same steps with the right background.
        tabLayout = flat.inflate(R.layout.iap_tab_indicator, null);
        tabLayout.setBackgroundResource(R.drawable.iap_tab_right_selector);
        title = (TextView)tabLayout.findViewById(R.id.title);
        title.setText(R.string.feature_shop_screenshot);
        tabspec = this.tabHost.newTabSpec(ctx.getString(R.string.feature_shop_screenshot)).setIndicator(tabLayout).setContent(R.id.tab_screenshot);
        this.tabHost.addTab(tabspec);
        grid = (GridView)this.rootView.findViewById(R.id.tab_screenshot);
        grid.setAdapter(new FeatureGridAdapter(this, ctx, 0, Arrays.asList(this.screenshotItems)));
        this.gridViews.add(grid);
        grid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(AnywhereAccessShopView.this.parentTouchListener != null) {
                    AnywhereAccessShopView.this.parentTouchListener.onParentTouch(event);
                }

                return false;
            }
        });
    }

    /**
     * Assumes initialize has run, because tabHost and contentPresenter are dereferenced without
     * null checks. Adapters are detached before the image cache is cleared, since getView reads
     * imageManager. super.release runs last because it clears rootView and the listeners.
     */
    @Override
    public void release() {
        if(LOGGER.vable()) {
            LOGGER.v("IapShopAAPView::release+");
        }

        this.tabHost.clearAllTabs();
        this.tabHost = null;
        Iterator<View> iterator = this.gridViews.iterator();

        while(iterator.hasNext()) {
            View grid = (View)iterator.next();
            ((GridView)grid).setAdapter((ListAdapter)null);
        }

        this.gridViews.clear();
        this.gridViews = null;
        this.imageManager.clearCaches();
        this.imageManager = null;
        this.contentPresenter.release();
        this.contentPresenter = null;
        super.release();
        if(LOGGER.vable()) {
            LOGGER.v("IapShopAAPView::release-");
        }

    }

    @Override
    public void onPageSelected(int selectedPage) {
        // The null check also covers calls made after release, which sets the controller to null.
        if(this.contentPresenter != null) {
            this.contentPresenter.handleAction(selectedPage);
        }

    }
}
