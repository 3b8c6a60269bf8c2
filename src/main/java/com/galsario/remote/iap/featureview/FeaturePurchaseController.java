/*
 * Drives the purchase header of one feature page. It inflates a header layout into the
 * iap_feature_header container, fills it from IapShopSubView.PACKS, shows prices from the monthly
 * and yearly product items, and switches between a purchase panel and a status panel based on
 * FeatureChecker and pending-purchase state. refresh() is the entry point; with a purchase
 * listener it builds an interactive header and then updates status and prices, otherwise it shows
 * a display-only frozen header. Page changes reach handleAction, and clicks go to the owner's
 * purchase listener, sometimes after a confirmation dialog.
 */
package com.galsario.remote.iap.featureview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.iap.common.Feature;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.ProductBuilder;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ImageManager;

public class FeaturePurchaseController implements View.OnClickListener {
    /**
     * Supplies the purchase listener and the activity used for dialogs. The listener is read on
     * each use, so a null listener switches refresh and onClick to their passive paths.
     */
    final IapShopSubView owner;

    /**
     * Records which header layout is currently inflated. needsExpandedHeader() is compared against
     * it to decide when the header must be torn down and rebuilt.
     */
    private boolean expanded;
    /**
     * Set true only in the status 2 or 3 branch of updateStatusView, when time left is "0", and
     * not cleared elsewhere in this class. While it is true, purchase calls carry the
     * PREMIUMPACK_UPGRADE_WRAN tag instead of null.
     */
    boolean expired;
    private View rootView;
    private View freeView;
    private View leftView;
    private View rightView;
    private View headerView;
    private FrameLayout expiredHintsLayout;
    private TextView leftPriceView;
    private TextView rightPriceView;
    private View purchaseLayout;
    private View statusLayout;


    /**
     * Key for IapShopSubView.PACKS, FeatureChecker.findFeature and the pending-purchase check. It
     * must be non-null because isAnywhereAccessEnabled calls equals on it.
     */
    private String featureName;
    /**
     * Product items whose productKey is sent on left or right clicks and whose price fills the
     * price views. Both stay null when the String constructor is used.
     */
    private ProductBuilder monthlyItem;
    private ProductBuilder yearlyItem;

    private ImageManager imageManager;

    /**
     * Builds a controller from a feature name only, with no product items, so updatePrices ends in
     * its catch and leaves the price views unchanged.
     */
    public FeaturePurchaseController(IapShopSubView owner, View rootView, String feature) {
        this.owner = owner;
        expanded = false;
        expired = false;
        imageManager = new ImageManager();

        this.rootView = rootView;
        this.featureName = feature;
    }

    /**
     * Takes the name and both subscription items from the Feature, which must be non-null because
     * getName is called on it.
     */
    public FeaturePurchaseController(IapShopSubView owner, View rootView, Feature feature) {
        this.owner = owner;
        expanded = false;
        expired = false;

        imageManager = new ImageManager();

        this.rootView = rootView;
        featureName = feature.getName();
        monthlyItem = feature.getMonthSubsItem();
        yearlyItem = feature.getYearSubsItem();
    }

    /**
     * A second call does nothing, because the field is nulled after the caches are cleared.
     */
    public void release() {
        if (imageManager != null) {
            imageManager.clearCaches();
            imageManager = null;
        }
    }

    /**
     * Asks the user to confirm before purchasing. The dialog is built on owner.activity, while its
     * strings come from the given context. OK dismisses and then calls onFeaturePurchased with the
     * same tag rule as the direct path in onClick; Cancel only dismisses.
     */
    private void showConfirmDialog(final Context context, final String productId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        final Resources res = context.getResources();
        builder.setMessage(res.getString(R.string.continue_buy_iap));
        builder.setPositiveButton(res.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                owner.purchaseListener.onFeaturePurchased(productId, expired ? "PREMIUMPACK_UPGRADE_WRAN" : null);
            }
        });
        builder.setNegativeButton(res.getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Used by refresh when there is no purchase listener. It inflates the freeze header and fills
     * icon, title and summary from PACKS, always with the full icon. It binds no price views and
     * attaches no click listeners, so the header is display only.
     */
    private void showFrozenHeader() {
        headerView = rootView.findViewById(R.id.iap_feature_header);
        final LayoutInflater inflator = (LayoutInflater) headerView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root params give way to the MATCH_PARENT
        // params passed to addView.
        LinearLayout customView = (LinearLayout) inflator.inflate(R.layout.iap_framework_feature_header_freeze, null);
        ((ViewGroup) headerView).addView(customView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        final FeaturePackInfo info = IapShopSubView.PACKS.get(featureName);

        ((ImageView) rootView.findViewById(R.id.feature_icon)).setImageBitmap(imageManager.getBitmap(Integer.valueOf(info.fullIconRes), rootView.getContext().getResources()));
        ((TextView) rootView.findViewById(R.id.feature_title)).setText(info.title);
        ((TextView) rootView.findViewById(R.id.feature_summary)).setText(info.summary);
    }

    /**
     * Appends the full or simple header layout to the container and records the choice in expanded
     * first, so a nested updateStatusView finds the flags equal. Callers that rebuild clear the
     * container beforehand. Price and action views are looked up afresh because each rebuild
     * inflates new ones.
     */
    private void buildHeader(final boolean expand) {
        final int layoutId = expand ? R.layout.iap_framework_feature_header_full : R.layout.iap_framework_feature_header_simple;
        expanded = expand;
        headerView = rootView.findViewById(R.id.iap_feature_header);
        final LayoutInflater inflator = (LayoutInflater) headerView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout customView = (LinearLayout) inflator.inflate(layoutId, null);
        ((ViewGroup) headerView).addView(customView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        final FeaturePackInfo info = IapShopSubView.PACKS.get(featureName);
        // The icon matches the layout: fullIconRes for the expanded header, simpleIconRes for the
        // simple one.
        final int resId = expand ? info.fullIconRes : info.simpleIconRes;
        ((ImageView) rootView.findViewById(R.id.feature_icon)).setImageBitmap(imageManager.getBitmap(Integer.valueOf(resId), rootView.getContext().getResources()));
        ((TextView) rootView.findViewById(R.id.feature_title)).setText(info.title);
        ((TextView) rootView.findViewById(R.id.feature_summary)).setText(info.summary);

        leftPriceView = (TextView) rootView.findViewById(R.id.price_left);
        rightPriceView = (TextView) rootView.findViewById(R.id.price_right);

        freeView = rootView.findViewById(R.id.feature_free);
        leftView = rootView.findViewById(R.id.feature_left);
        rightView = rootView.findViewById(R.id.feature_right);

        // The free option is made visible only in the expanded layout; in the simple one it keeps
        // the layout's own visibility.
        if (expanded && freeView != null) {
            freeView.setVisibility(View.VISIBLE);
        }

        // Each view may be absent from the inflated layout, hence the null checks. onClick tells
        // them apart by id.
        if (freeView != null) {
            freeView.setOnClickListener(this);
        }
        if (leftView != null) {
            leftView.setOnClickListener(this);
        }
        if (rightView != null) {
            rightView.setOnClickListener(this);
        }
    }

    /**
     * Builds the header for the current promo and purchase state, then fills status and prices,
     * which rely on the views that buildHeader looked up. Without a purchase listener, the frozen
     * header is shown and neither status nor prices are filled.
     */
    protected void refresh() {
        if (owner.purchaseListener != null) {
            buildHeader(needsExpandedHeader());
            updateStatusView();
            updatePrices();
        } else {
            showFrozenHeader();
        }
    }

    /**
     * Maps a selected page position to one update: 0 rebuilds the header only when its expanded
     * state is stale, 1 rewrites the prices, and 2 re-runs the status check. Any other position
     * does nothing.
     */
    public void handleAction(int pos) {
        switch (pos) {
            case 0: {
                rebuildHeader();
                break;
            }
            case 1: {
                updatePrices();
                break;
            }
            case 2: {
                updateStatusView();
                break;
            }
        }
    }

    /**
     * Does nothing without a purchase listener. The free view reports onFeaturePurchaseFailed(0).
     * The left and right views purchase the monthly or yearly productKey, going through the
     * confirmation dialog first when FeatureChecker reports isTpJoined.
     */
    @Override
    public void onClick(View view) {
        if (owner.purchaseListener != null) {
            switch (view.getId()) {
                case R.id.feature_free: {
                    owner.purchaseListener.onFeaturePurchaseFailed(0);
                    break;
                }
                case R.id.feature_left: {
                    if (FeatureChecker.getInstance().isTpJoined()) {
                        showConfirmDialog(view.getContext(), monthlyItem.productKey);
                    } else {
                        owner.purchaseListener.onFeaturePurchased(monthlyItem.productKey, expired ? "PREMIUMPACK_UPGRADE_WRAN" : null);
                    }
                    break;
                }
                case R.id.feature_right: {
                    if (FeatureChecker.getInstance().isTpJoined()) {
                        showConfirmDialog(view.getContext(), yearlyItem.productKey);
                    } else {
                        owner.purchaseListener.onFeaturePurchased(yearlyItem.productKey, expired ? "PREMIUMPACK_UPGRADE_WRAN" : null);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Chooses between the purchase panel and the status panel. If the header's expanded state no
     * longer matches, the header is cleared and refresh() rebuilds it. refresh calls back into
     * this method, which finds the flags equal after buildHeader; the outer call then continues
     * and applies the same state again.
     */
    private void updateStatusView() {
        if (expanded != needsExpandedHeader()) {
            ((ViewGroup) headerView).removeAllViews();
            refresh();
        }

        expiredHintsLayout = (FrameLayout) rootView.findViewById(R.id.feature_expired_hints);
        TextView expiredHintsText = (TextView) rootView.findViewById(R.id.feature_expired_hints_text);
        purchaseLayout = rootView.findViewById(R.id.feature_purchase_layout);
        statusLayout = rootView.findViewById(R.id.feature_status_layout);
        TextView expireInfoText = (TextView) statusLayout.findViewById(R.id.feature_expire_info_txt);
        TextView expireStatusText = (TextView) statusLayout.findViewById(R.id.feature_expire_st);
        ImageView expireIcon = (ImageView) statusLayout.findViewById(R.id.feature_expire_icon);
        ProgressBar expireIconProgress = (ProgressBar) statusLayout.findViewById(R.id.feature_expire_icon_progress);
        // Resets the icon to visible and the spinner to hidden before any branch, so only the
        // processing branches show the spinner.
        expireIcon.setVisibility(View.VISIBLE);
        expireIconProgress.setVisibility(View.GONE);

        // With no record for the feature, the processing status shows while a purchase is pending;
        // otherwise the purchase panel shows with no expiry hint.
        final FeatureBean featureBean = FeatureChecker.getInstance().findFeature(featureName);
        if (featureBean == null) {
            if (isInProcessing()) {
                purchaseLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);

                expiredHintsLayout.setVisibility(View.GONE);
                expireInfoText.setVisibility(View.GONE);
                expireStatusText.setVisibility(View.VISIBLE);
                expireStatusText.setLines(2);
                expireStatusText.setText(R.string.feature_shop_in_processing);

                expireIcon.setVisibility(View.GONE);
                expireIconProgress.setVisibility(View.VISIBLE);
            } else {
                purchaseLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);

                expiredHintsLayout.setVisibility(View.GONE);
            }
            return;
        }

        final int status = featureBean.getStatus();
        final boolean purchasable = featureBean.getPurchasable();

        // Status values other than -1, 0, 1, 2 and 3 match no case and leave both panels as they
        // were, apart from the icon reset above.
        switch (status) {
            // Status -1 always shows the status panel with the bean's status string on two lines.
            // Being purchasable here only adds a warning log.
            case -1: {
                if (purchasable) {
                    if (IapShopSubView.LOGGER.wable()) {
                        IapShopSubView.LOGGER.w("Should not enter here <FEATURES_ST_PERMANENT> ");
                    }
                }
                purchaseLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);

                expiredHintsLayout.setVisibility(View.GONE);
                expireInfoText.setVisibility(View.GONE);
                expireStatusText.setVisibility(View.VISIBLE);
                expireStatusText.setText(featureBean.getStatusString(rootView.getResources(), status));
                expireStatusText.setLines(2);
                break;
            }
            // For 0 and 1, a purchasable feature shows the purchase panel with a disabled expiry
            // hint, or the processing state while a purchase is pending. A non-purchasable feature
            // gets the status panel with both the status string and the expiry date.
            case 0:
            case 1: {
                if (purchasable) {
                    if (isInProcessing()) {
                        purchaseLayout.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.VISIBLE);

                        expiredHintsLayout.setVisibility(View.GONE);
                        expireInfoText.setVisibility(View.GONE);
                        expireStatusText.setVisibility(View.VISIBLE);
                        expireStatusText.setLines(2);
                        expireStatusText.setText(R.string.feature_shop_in_processing);

                        expireIcon.setVisibility(View.GONE);
                        expireIconProgress.setVisibility(View.VISIBLE);
                    } else {
                        purchaseLayout.setVisibility(View.VISIBLE);
                        statusLayout.setVisibility(View.GONE);

                        expiredHintsLayout.setVisibility(View.VISIBLE);
                        expiredHintsLayout.setEnabled(false);
                        expiredHintsText.setText(featureBean.getExpireDateString(rootView.getResources(), status));
                    }
                } else {
                    purchaseLayout.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.VISIBLE);

                    expiredHintsLayout.setVisibility(View.GONE);
                    expireInfoText.setVisibility(View.VISIBLE);
                    expireStatusText.setVisibility(View.VISIBLE);
                    expireStatusText.setText(featureBean.getStatusString(rootView.getResources(), status));
                    expireInfoText.setText(featureBean.getExpireDateString(rootView.getResources(), status));
                }
                break;
            }
            // For 2 and 3, the purchasable path matches 0 and 1 except that the expiry hint is
            // enabled. A non-purchasable feature with time left "0" reopens the purchase panel and
            // marks the controller expired. Any other time left shows only the expiry date, on two
            // lines.
            case 2:
            case 3: {
                if (purchasable) {
                    if (isInProcessing()) {
                        purchaseLayout.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.VISIBLE);

                        expiredHintsLayout.setVisibility(View.GONE);
                        expireInfoText.setVisibility(View.GONE);
                        expireStatusText.setVisibility(View.VISIBLE);
                        expireStatusText.setLines(2);
                        expireStatusText.setText(R.string.feature_shop_in_processing);

                        expireIcon.setVisibility(View.GONE);
                        expireIconProgress.setVisibility(View.VISIBLE);
                    } else {
                        purchaseLayout.setVisibility(View.VISIBLE);
                        statusLayout.setVisibility(View.GONE);

                        expiredHintsLayout.setVisibility(View.VISIBLE);
                        expiredHintsLayout.setEnabled(true);
                        expiredHintsText.setText(featureBean.getExpireDateString(rootView.getResources(), status));
                    }
                } else {
                    if (featureBean.getTimeLeft().equals("0")) {
                        purchaseLayout.setVisibility(View.VISIBLE);
                        statusLayout.setVisibility(View.GONE);
                        expiredHintsLayout.setVisibility(View.GONE);

                        expired = true;
                    } else {
                        purchaseLayout.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.VISIBLE);

                        expiredHintsLayout.setVisibility(View.GONE);
                        expireInfoText.setVisibility(View.VISIBLE);
                        expireStatusText.setVisibility(View.GONE);
                        expireInfoText.setText(featureBean.getExpireDateString(rootView.getResources(), status));
                        expireInfoText.setLines(2);
                    }
                }
                break;
            }
        }
    }

    private boolean needsExpandedHeader() {
        // Expanded only for "anywhere_access" with a valid promo (code 4), no valid feature,
        // Common.isPromoCodeEnabled() true and no pending purchase.
        return isAnywhereAccessEnabled() && !isFeatureValid() && Common.isPromoCodeEnabled() && !isInProcessing();
    }

    /**
     * A feature with no record counts as not valid, so the expanded header can still be chosen for
     * it.
     */
    private boolean isFeatureValid() {
        final FeatureBean featureBean = FeatureChecker.getInstance().findFeature(featureName);
        return featureBean == null ? false : featureBean.isValid();
    }

    /**
     * Asks FeatureShop whether a purchase of this feature is still pending. True forces the
     * processing state and keeps the header simple.
     */
    private boolean isInProcessing() {
        return FeatureShop.getInstance().isIAPPending(rootView.getContext(), featureName);
    }

    /**
     * Only the feature named "anywhere_access" can qualify; any other name returns false, so that
     * page always uses the simple header.
     */
    private boolean isAnywhereAccessEnabled() {
        if (featureName.equals("anywhere_access")) {
            return PromoCodeManager.getInstance().isPromoValid(4);
        }
        return false;
    }

    /**
     * Tears down and rebuilds the header only when the required layout differs from the one
     * inflated. refresh then also re-runs the status and price updates.
     */
    private void rebuildHeader() {
        if (expanded != needsExpandedHeader()) {
            ((ViewGroup) headerView).removeAllViews();
            refresh();
        }
    }

    /**
     * Writes each non-zero price as "$" plus Float.toString: 4.99f gives "$4.99" and 12.0f gives
     * "$12.0". A zero price keeps the layout's text. Any exception, such as from a null product
     * item or price view, is caught and leaves the remaining text unchanged.
     */
    private void updatePrices() {
        try {
            if (monthlyItem.price != 0.0F) {
                leftPriceView.setText("$" + Float.toString(monthlyItem.price));
            }
            if (yearlyItem.price != 0.0F) {
                rightPriceView.setText("$" + Float.toString(yearlyItem.price));
            }
        } catch (Exception e) { }
    }
}
