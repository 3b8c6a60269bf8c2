/*
 * Exercises the feature shop activity and dialog against a local CloudServer holding one account.
 * It covers prices, the free trial, purchases on the Google, Amazon and PCP markets, tablet
 * layout, the page indicator and error handling. setUp writes the server URL and encrypted login
 * into shared preferences and rebuilds the CloudAccess singleton. tearDown stops the server and
 * restores the statics the tests change: market type, Amazon purchase answer, promo codes, feature
 * list and product type. Shop loads finish asynchronously, so tests wait with waitFor on visible
 * results and idle the main looper before reading dialogs.
 */
package com.galsario.remote.iap;

import static com.galsario.remote.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.galsario.remote.StartApp;
import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.api.CloudAccessAPI.CaApiResponse;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.dialog.AuthFailedDialog;
import com.galsario.remote.dialog.FreeTrialDialog;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.Common.MarketType;
import com.galsario.remote.utils.Common.ProductType;
import com.galsario.remote.viewpager.BaseViewPagerIndicator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The feature shop as the app makes it at start, against the cloud and store stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IAPShopViewPagerActivityTest {
    private static final String EMAIL = "buyer@example.com";
    private static final String PASSWORD = "secret-1";

    private CloudServer cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudServer();
        cloud.addAccount(EMAIL, PASSWORD);
        SharedPreferences prefs = Common.getSharedPreferences(app);
        // USRTRACK is stored as false next to the server URL, and setCloudPwd is handed the
        // encrypted form of the password, not the plain text.
        prefs.edit().putString(Common.SP_KEY_SERVER_CONFIG, cloud.getUrl()).putBoolean("USRTRACK", false).commit();
        Common.setCloudEmail(prefs, EMAIL);
        Common.setCloudPwd(prefs, CipherHelper.getInstance(app).encrypt(PASSWORD));
        CloudAccess.getInstance(app).clearInstance(); // the next one takes this test's application
        CloudAccess.getInstance(app);
        // STB holds for every test here, and tearDown sets STE back.
        PolicyProvider.setProductType(ProductType.STB);
    }

    @After
    public void tearDown() {
        cloud.stop();
        CloudAccess.getInstance(app).clearInstance();
        // useMarket swaps the market through a static field, so it is put back to GOOGLE here.
        ReflectionHelpers.setStaticField(Common.class, "marketType", MarketType.GOOGLE);
        PurchasingManager.setPurchaseAnswer(PurchaseRequestStatus.FAILED);
        PromoCodeManager.getInstance().clearPromoCodes();
        FeatureChecker.getInstance().clearFeatureList();
        PolicyProvider.setProductType(ProductType.STE);
    }

    @Test
    public void shopShowsTheStandInsFeaturesAndPrices() throws Exception {
        // The grant and both prices are registered on the server before the shop opens, so its
        // first load can see them.
        cloud.grantFeature(EMAIL, "anywhere_access", "subscription", "864000");
        cloud.setPrice("nhYRCpgxVFMLsXOAPa2T", "USD", "4.99");
        cloud.setPrice("3YpdqnyoXKYAdrTOVSMB", "USD", "49.99");

        IAPShopViewPagerActivity shop = openShop();
        // The right-hand price is awaited because it arrives with the asynchronous load, and the
        // left one is then expected to be present as well.
        waitFor(() -> "$49.99".equals(text(shop, R.id.price_right)));
        assertEquals("$4.99", text(shop, R.id.price_left));

        // ten days left: still for sale, with the end date shown
        showsEndDate(shop);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.feature_purchase_layout).getVisibility());
    }

    @Test
    public void freeTrialIsRefusedByTheStandIn() throws Exception {
        IAPShopViewPagerActivity shop = openShop();
        // the stand-in offers no promotion, so the free trial button stays hidden
        waitFor(() -> PromoCodeManager.getInstance().getPromoCode(4) != null);
        idle();
        assertFalse(PromoCodeManager.getInstance().isPromoValid(4));
        assertEquals(View.GONE, shop.findViewById(R.id.feature_free).getVisibility());

        // a code the stand-in never issued is refused when redeemed
        PromoCodeBean code = new PromoCodeBean();
        code.setEventId(4);
        code.setFeatureName("anywhere_access");
        code.promoCode = "TRIAL-1";
        code.setIsValid(true);
        PromoCodeManager.getInstance().addPromoCode(code);
        FreeTrialDialog share = new FreeTrialDialog(shop, 24);
        share.show();
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The outcome appears as a second FreeTrialDialog, so the wait requires the first one
        // closed and a different instance to be the latest.
        waitFor(() -> !share.isShowing() && ShadowDialog.getLatestDialog() instanceof FreeTrialDialog
                && ShadowDialog.getLatestDialog() != share);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("Invalid promotion code", ((TextView) info.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void purchaseEndsUnpaidOnEveryMarket() throws Exception {
        // Google Play, the shop made at start, has no billing service here: the app says billing failed
        buyMonthly(openShop());
        assertEquals(app.getString(R.string.billing_failure_try_again), dialogMessage());

        // Amazon, with no answer a test set: the purchase ends unpaid, nothing left pending
        useMarket(MarketType.AMAZON);
        buyMonthly(openShop());
        assertFalse(FeatureShop.getInstance().isIAPPending(app, "anywhere_access"));

        // PCP: the purchase page (plan 1, anywhere access) opens in the browser for this user
        useMarket(MarketType.PCP);
        // For PCP no dialog is checked, because the purchase leaves as a view intent started on
        // the application.
        buyMonthly(openShop());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String url = page.getDataString();
        String prefix = "https://my.remote-portal.example/purchase/galsario2/1/";
        assertTrue(url, url.startsWith(prefix));
        // The page path ends in the account email, first percent-encoded and then
        // Base64url-encoded, so decoding the tail gives back the percent-encoded form.
        assertEquals("buyer%40example.com",
                new String(Base64.getUrlDecoder().decode(url.substring(prefix.length())), StandardCharsets.UTF_8));
        // Opening the page alone grants no anywhere access.
        assertFalse(FeatureChecker.getInstance().hasAnywhereAccess());
    }

    @Test
    public void paidAmazonPurchaseIsOwnedOnceTheCloudAcceptsItsReceipt() throws Exception {
        useMarket(MarketType.AMAZON);
        // SUCCESSFUL makes the purchase manager report a paid purchase, and tearDown returns it to
        // FAILED.
        PurchasingManager.setPurchaseAnswer(PurchaseRequestStatus.SUCCESSFUL);
        // the monthly plan's sku, as the app posts the receipt
        cloud.acceptReceipt(EMAIL, "nhYRCpgxVFMLsXOAPa2T", "anywhere_access", "2678400");
        IAPShopViewPagerActivity shop = openShop();
        buyMonthly(shop);
        // The feature reaches FeatureChecker only after the receipt round trip, hence the wait,
        // and after that no purchase may stay pending.
        waitFor(() -> FeatureChecker.getInstance().hasAnywhereAccess());
        assertFalse(FeatureShop.getInstance().isIAPPending(app, "anywhere_access"));
        showsEndDate(shop);
    }

    @Test
    public void redeemedTrialCodeGrantsItsFeature() throws Exception {
        // A promo for event 4 on the server is what makes the free trial button visible once the
        // shop has loaded.
        cloud.grantPromo(EMAIL, 4, "TRIAL-4", "anywhere_access", "1209600");
        IAPShopViewPagerActivity shop = openShop();
        waitFor(() -> shop.findViewById(R.id.feature_free).getVisibility() == View.VISIBLE);
        shop.findViewById(R.id.feature_free).performClick();
        // Idling lets the click's dialog appear before it is fetched as the latest one, and
        // confirming that dialog redeems the code.
        idle();
        ((FreeTrialDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getString(R.string.free_trial_succ_content).equals(dialogMessage()));
        // the code's feature only
        showsEndDate(shop);
        assertNull(FeatureChecker.getInstance().findFeature("xpad"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void tabletShowsBothPagesSideBySide() throws Exception {
        IAPShopViewPagerActivity shop = openShop();
        idle();
        View root = shop.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // each page's top edge is on screen whole, in that page's own colour: nothing covers it
        ViewGroup pager = shop.findViewById(R.id.viewpager);
        // Both pages must be pager children at once, each as wide as the oobe_bg_width dimension
        // and lying wholly inside the screen.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i).findViewById(R.id.iap_content_light_panel);
            int[] at = new int[2];
            page.getLocationOnScreen(at);
            assertEquals(shop.getResources().getDimensionPixelSize(R.dimen.oobe_bg_width), page.getWidth());
            assertTrue(at[0] >= 0 && at[0] + page.getWidth() <= screen.getWidth());
            // Every pixel along the row two pixels below the panel's top must match the panel's
            // leftmost pixel there, so a view drawn over any part of that edge fails the test.
            for (int x = at[0]; x < at[0] + page.getWidth(); x++)
                assertEquals(screen.getPixel(at[0], at[1] + 2), screen.getPixel(x, at[1] + 2));
        }
    }

    @Test
    public void pagerSetAgainKeepsOneIndicatorIconAPage() throws Exception {
        ViewPager pager = openShop().findViewById(R.id.viewpager);
        BaseViewPagerIndicator icons = new BaseViewPagerIndicator(pager.getContext());
        // The second setViewPager must not double the icons: with n pages the indicator still
        // holds n children.
        icons.setViewPager(pager);
        icons.setViewPager(pager);
        assertEquals(pager.getAdapter().getCount(), icons.getChildCount());
    }

    @Test
    public void sessionShopDialogShowsTheShopAndRebuildsOnRotation() throws Exception {
        Activity session = Robolectric.buildActivity(Activity.class).setup().get();
        IapShopDialog dialog = new IapShopDialog(session);
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.feature_left) != null);
        View pager = dialog.findViewById(R.id.viewpager);
        // A refresh with no configuration change keeps the same pager view; after the switch to
        // landscape a new one is built and its content loads again.
        dialog.refresh();
        assertSame(pager, dialog.findViewById(R.id.viewpager));

        RuntimeEnvironment.setQualifiers("+land");
        dialog.refresh();
        assertNotSame(pager, dialog.findViewById(R.id.viewpager));
        waitFor(() -> dialog.findViewById(R.id.feature_left) != null);
    }

    @Test
    @Config(shadows = StartApp.ManagedDialogs.class)
    public void failureWithAnEmptyErrorListShowsTheErrorDialogAndIsDroppedOnceClosed() throws Exception {
        ActivityController<IAPShopViewPagerActivity> c = Robolectric.buildActivity(IAPShopViewPagerActivity.class).setup();
        IAPShopViewPagerActivity shop = c.get();
        waitFor(() -> shop.findViewById(R.id.feature_left) != null);
        Bundle noMessages = new Bundle();
        noMessages.putSerializable("BUNDLE_KEY_ERRORS", new ArrayList<String>());
        // The failed 401 response carries an empty list under BUNDLE_KEY_ERRORS, and the presenter
        // must still show an AuthFailedDialog.
        TaskResult failed = new TaskResult(10, new CaApiResponse(0, false, 401, noMessages), 2);

        shop.presenter.onStatusChanged(null, failed);
        idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof AuthFailedDialog && error.isShowing());

        // a failure still queued when the shop closes is not shown
        shop.presenter.onStatusChanged(null, failed);
        // The activity is destroyed before the looper runs the second failure's work, and that
        // work must then finish in the idle below without showing anything or throwing.
        c.pause().stop().destroy();
        idle();
    }

    private void useMarket(MarketType type) {
        // The market is set by reflection and FeatureShop is recreated, so the next shop opened
        // works with that market.
        ReflectionHelpers.setStaticField(Common.class, "marketType", type);
        FeatureShop.createInstance(app);
    }

    private static IAPShopViewPagerActivity openShop() throws Exception {
        IAPShopViewPagerActivity shop = Robolectric.buildActivity(IAPShopViewPagerActivity.class).setup().get();
        // feature_left appearing is taken as the sign that the shop's pages are built.
        waitFor(() -> shop.findViewById(R.id.feature_left) != null);
        return shop;
    }

    private static void buyMonthly(IAPShopViewPagerActivity shop) {
        // Clicking feature_left starts the purchase, and idling runs whatever that click posts to
        // the main looper.
        shop.findViewById(R.id.feature_left).performClick();
        idle();
    }

    private static String text(IAPShopViewPagerActivity shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /** The shop shows anywhere access's end date as FeatureChecker has it. */
    private static void showsEndDate(IAPShopViewPagerActivity shop) throws Exception {
        waitFor(() -> shop.findViewById(R.id.feature_expired_hints).getVisibility() == View.VISIBLE);
        FeatureBean aap = FeatureChecker.getInstance().findFeature("anywhere_access");
        // The expected text comes from the same FeatureBean the app uses, so the check holds
        // whatever date the server's grant produced.
        assertEquals(aap.getExpireDateString(shop.getResources(), aap.getStatus()), text(shop, R.id.feature_expired_hints_text));
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest has closed, which lets waitFor poll
        // this until a message shows.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
