/*
 * Drives a free-trial promotion. The type number passed at construction picks a share offer, a
 * success note, or a notice whose title and text come from prepareDialog. Confirming the share
 * offer starts a cloud task with a stored promo code and shows a blocking busy dialog. The task's
 * status callback is posted back through a Handler and dismisses that dialog. It then either
 * launches a share chooser and forwards the promo name, or closes this dialog and passes a title
 * and message on. Results go to the host dialog when one was given, and otherwise to the owner
 * activity.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.galsario.remote.bean.PromoRequestBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.PromoCodeManager;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudAccessTask.CaTaskStatusListener;
import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.iap.IAPShopViewPagerActivity;
import com.galsario.remote.iap.IapShopDialog;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class FreeTrialDialog extends AlertDialog implements DialogInterface.OnClickListener, CaTaskStatusListener {
    private static final StLogger logger = StLogger.instance("ST-View", 3);
    private CloudAccessTask cloudAccessTask = null;
    private Handler handler = null;
    private int dialogType;
    BusyProgressDialog progressDialog;
    /**
     * Optional dialog that receives results, cast to IapShopDialog. When it is null, the owner
     * activity receives them and must be an IAPShopViewPagerActivity.
     */
    private Dialog host;

    public FreeTrialDialog(Context context, int id) {
        super(context);
        // The context must be an Activity. The owner activity starts the share chooser and, when
        // there is no host, receives the results.
        setOwnerActivity((Activity)context);
        dialogType = id;
        host = null;
        // The Handler is bound to the constructing thread's looper. Task callbacks posted to it
        // therefore run there and can touch the views.
        handler = new Handler();
    }

    public FreeTrialDialog(Context context, Dialog host, int id) {
        super(context);
        setOwnerActivity((Activity)context);
        dialogType = id;
        this.host = host;
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (logger.vable())
            logger.v("FreeTrialDialog::onCreate+ id:" + dialogType);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        switch (dialogType) {
        case 24:
            setTitle(R.string.free_trial_title);
            setMessage(getContext().getString(R.string.free_trial_share_content));
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button), this);
            setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.share_yes), this);
            break;

        case 25:
            setTitle(R.string.free_trial_succ_title);
            setMessage(getContext().getString(R.string.free_trial_succ_content));
            // This two-argument setButton form fills the positive button slot.
            setButton(getContext().getString(R.string.ok_button), this);
            break;

        case 26:
            setButton(getContext().getString(R.string.ok_button), this);
            break;
        default:
            break;
        }
        // Title, message and buttons are set before super.onCreate because AlertDialog builds its
        // views from them there.
        super.onCreate(savedInstanceState);

        if (logger.vable())
            logger.v("FreeTrialDialog::onCreate-");
    }

    public void prepareDialog(Bundle args) {
        if (logger.vable())
            logger.v("FreeTrialDialog::onPrepareDialog+");

        if (args != null) {
            switch (dialogType) {
            // Only type 26 takes its content from the Bundle. An empty or missing Title or Message
            // leaves the current one in place.
            case 26:
                String title = args.getString("Title");
                String message = args.getString("Message");
                if (TextUtils.isEmpty(title) == false) {
                    setTitle(title);
                }
                if (TextUtils.isEmpty(message) == false) {
                    setMessage(message);
                }
                break;
            }
            if (logger.vable())
                logger.v("FreeTrialDialog::onPrepareDialog-");
        }
    }

    private void sharePromo() {
        Context context = getContext();

        String shopName = context.getString(R.string.app_galsario);
        String shopUrl_share = Common.getShareUrl(context);
        String share = String.format(context.getString(R.string.share_this_content), shopName, shopUrl_share);
        String chooser = String.format(context.getString(R.string.share_this_chooser_title), shopName);

        String subject = String.format(context.getString(R.string.share_this_subject), shopName);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, share);
        // FLAG_ACTIVITY_NO_HISTORY keeps the chosen sharing activity out of the back stack once
        // the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            getOwnerActivity().startActivity(Intent.createChooser(intent, chooser));
            // The dialog is dismissed only when the chooser started. If startActivity throws, the
            // exception is dropped and the dialog stays open.
            this.dismiss();
        } catch (Exception e) {
        }
    }

    private void requestPromoTask() {
        // Nothing is started unless promo code 4 is valid. In that case no task runs and no busy
        // dialog appears.
        if(PromoCodeManager.getInstance().isPromoValid(4)) {
            cloudAccessTask = CloudAccess.getInstance(getContext()).createTask(11,
                    PromoCodeManager.getInstance().getPromoCode(4));
            // The listener is registered before execute, so no status change arrives before it is
            // in place.
            cloudAccessTask.setStatusListener(this);
            cloudAccessTask.execute();
            progressDialog = new BusyProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // The busy dialog is not cancelable, so it blocks input until onStatusChanged dismisses
            // it.
            progressDialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (dialogType) {
        case 24:
            // Only the share offer (type 24) tells the buttons apart. The positive button starts
            // the promo request, and the negative one just dismisses.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                requestPromoTask();
            } else if(which == DialogInterface.BUTTON_NEGATIVE) {
                dismiss();
            }
            break;
        case 25:
        case 26:
            dismiss();
            break;
        }
    }

    private void applyPromo(final String SKU) {
        // Sharing is launched before the SKU is forwarded. A null SKU, which comes from a missing
        // PromoRequestBean, is forwarded as it is.
        sharePromo();
        if (host != null) {
            ((IapShopDialog) host).selectPage(SKU);
        } else {
            ((IAPShopViewPagerActivity) this.getOwnerActivity()).forwardMessage(SKU);
        }
    }

    final void returnPromoResult(Bundle data) {
        dismiss();
        if (host != null) {
            ((IapShopDialog) host).showInfo(data);
        } else {
            ((IAPShopViewPagerActivity) this.getOwnerActivity()).forwardArguments(data);
        }
    }

    @Override
    public void onFinished(CloudAccessTask task) {

    }

    @Override
    public void onStatusChanged(CloudAccessTask task, final TaskResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The busy dialog is dismissed on every status change. If the result or its extra
                // data is null, nothing else happens.
                if(result != null && result.extraData != null) {
                    final PromoRequestBean promoRequest = (PromoRequestBean) result.extraData.getSerializable("BUNDLE_KEY_USE_PROMO");
                    // A taskState of 1 leads to the share-and-apply path. Any other state returns
                    // the bean's title and message under the same Title and Message keys that
                    // prepareDialog reads for type 26, with nulls when the bean is missing.
                    if(result.taskState == 1) {
                        final String SKU = promoRequest != null ? promoRequest.getPromoName() : null;
                        applyPromo(SKU);
                    } else {
                        Bundle b = new Bundle();
                        b.putString("Title", promoRequest != null ? promoRequest.promoTitle : null);
                        b.putString("Message", promoRequest != null ? promoRequest.promoMsg : null);
                        returnPromoResult(b);
                    }
                }
            }
        });
    }
}
