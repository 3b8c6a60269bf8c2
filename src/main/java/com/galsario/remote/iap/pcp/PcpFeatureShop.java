/*
 * Sets up the shop's features and sends purchases to a web portal rather than an in-app store.
 * Construction registers two features, each mapping store SKUs to product entries. purchase builds
 * a portal URL from the SKU's plan code and the CloudAccess user name, encoded, and opens it with
 * an ACTION_VIEW intent. The QA or production base URL is chosen on each call from
 * Common.dvmTestMode.
 */
package com.galsario.remote.iap.pcp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.iap.common.AnywhereAccessProducts;
import com.galsario.remote.iap.common.Feature;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.PowerPackProducts;
import com.galsario.remote.iap.common.PurchaseUrlEncoder;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

public class PcpFeatureShop extends FeatureShop {

	static final String PRODUCTION_URL = "https://my.remote-portal.example";
	static final String QA_URL = "https://be-qa.remote-portal.example";

	public PcpFeatureShop(Context context) {
		super(context);

		if (logger.iable()) {
			logger.i("PCPFeatureShop Construct");
		}

		initFeatures();
	}

	private void initFeatures() {
		Feature feature = null;

		feature = new Feature("anywhere_access");
		feature.addItem(AnywhereAccessSkus.AAP_MONTHLY, AnywhereAccessProducts.ANYWHERE_ACCESS_MONTHLY);
		feature.addItem(AnywhereAccessSkus.AAP_YEARLY, AnywhereAccessProducts.ANYWHERE_ACCESS_YEARLY);
		features.put("anywhere_access", feature);

		feature = new Feature("xpad");
		// xpad is enabled only on tablets running API level 13 (HONEYCOMB_MR2) or later.
		feature.setDisable(!(ViewUtil.isTablet(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2));
		feature.addItem(Pp1Skus.PP1_MONTHLY, PowerPackProducts.PP_MONTHLY);
		feature.addItem(Pp1Skus.PP1_YEARLY, PowerPackProducts.PP_YEARLY);
		features.put("xpad", feature);
	}

	private String getBaseUrl() {
		if (Common.dvmTestMode) {
			return QA_URL;
		} else {
			return PRODUCTION_URL;
		}
	}

	// Unknown SKUs fall back to the anywhere access plan
	private int getPlanCode(String sku) {
		// A SKU that matches none of the pairs, such as csg.one_month, keeps this starting value.
		int planCode = PlanCodes.AAP;
		if (sku.equals(AnywhereAccessSkus.AAP_MONTHLY) || sku.equals(AnywhereAccessSkus.AAP_YEARLY)) {
			planCode = PlanCodes.AAP;
		} else if (sku.equals(CsgSkus.CSG_MONTHLY) || sku.equals(CsgSkus.CSG_YEARLY)) {
			planCode = PlanCodes.CSG;
		} else if (sku.equals(Pp1Skus.PP1_MONTHLY) || sku.equals(Pp1Skus.PP1_YEARLY)) {
			planCode = PlanCodes.PP1;
		}
		return planCode;
	}

	public String getPurchaseUrl(String name) {
		String userName = Common.encode(CloudAccess.getInstance(context).getUserName());
		String baseUrl = getBaseUrl();
		// The name is encoded twice: first by Common.encode, then its bytes in the platform
		// default charset by PurchaseUrlEncoder.
		String encodedUserName = PurchaseUrlEncoder.encode(userName.getBytes());

		StringBuffer buffer = new StringBuffer(baseUrl);
		buffer.append("/purchase/galsario2/");
		// Example: an xpad monthly SKU gives "<base>/purchase/galsario2/4/<encoded user>".
		buffer.append(getPlanCode(name) + "/");
		buffer.append(encodedUserName);

		if (logger.vable()) {
			logger.v("PCPFeatureShop::getPurchaseUrl name:" + name + " url:" + buffer.toString());
		}

		return buffer.toString();
	}

	@Override
	public void purchase(Activity activity, String name) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getPurchaseUrl(name)));
		// NEW_TASK lets startActivity run from a context that is not an Activity; the portal opens
		// in whatever app handles the URL.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}


}
