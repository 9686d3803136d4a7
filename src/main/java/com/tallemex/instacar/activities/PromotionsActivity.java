/*
 * Shows the user's referral code and offers ways to share it. The model starts with the invite
 * code stored in preferences, and a REST referrals request then returns a ReferralsMessage event
 * that replaces the code and fills in amounts and share texts. The Facebook SDK is initialised on
 * a background thread; a Facebook share tapped before it is ready is remembered in the model and
 * replayed on the UI thread once it is. The share handlers copy the code to the clipboard, open a
 * Facebook dialog, a tweet intent, an SMS intent or a generic chooser, and most of them read their
 * texts from the model's referral description.
 */
package com.tallemex.instacar.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.PromotionsManager;
import com.tallemex.instacar.models.PromotionsModel;
import com.tallemex.instacar.pojos.eventbus.ReferralsMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.PromotionsLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The type arguments are the layout, its listener and the model; loginRequired returns true, so
 * the base class only needs to handle the logged-in case.
 */
public class PromotionsActivity extends NoInternetConnectionActivity<PromotionsLayout, PromotionsLayout.ViewListener, PromotionsModel> {

    private final String TAG = this.getClass().getName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate: promo");
        initModel();
        initLayout();
        setContentView(getLayout());
        callBackend();

        initSocialMediaSignIn();
    }

    private void initSocialMediaSignIn() {
        // Initialisation runs off the main thread so onCreate does not wait for it; the loaded and
        // pending flags in the model are written here and read by click handlers on the UI thread.
        Thread loadSdk = new Thread(new Runnable() {
            @Override
            public void run() {
                FacebookSdk.sdkInitialize(getApplicationContext(), new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        // The loaded flag is set before the pending check, so a tap after this
                        // point shares directly instead of queueing.
                        getModel().setLoadedFacebookSdk(true);
                        // Run a share that was requested before the SDK finished loading, on the
                        // main thread, since the SDK calls back on its own.
                        if (getModel().isPendingFacebookShare()) {
                            getModel().setPendingFacebookShare(false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    viewListener.onFacebookClicked();
                                }
                            });
                        }
                    }
                });
            }
        });
        loadSdk.start();
    }

    @Subscribe
    public void onReferralsGet(ReferralsMessage message){

        Log.i(TAG, "onReferralsGet: ");

        // Dismissed for failure too; on failure the model keeps the code from preferences.
        getLayout().dismissProgressDialog();

        if(message.isSuccess()){

            Log.i(TAG, "onReferralsGet1: " + PromotionsManager.getInstance().getReferrals().getRefereeAmount());
            Log.i(TAG, "onReferralsGet2: " + PromotionsManager.getInstance().getReferrals().getReferrerAmount());

            // The server's invite code replaces the one loaded from preferences in initModel.
            getModel().setPromoCode(PromotionsManager.getInstance().getReferrals().getMyInviteCode());

            getModel().setRefereeAmount(PromotionsManager.getInstance().getReferrals().getRefereeAmount());
            getModel().setReferrerAmount(PromotionsManager.getInstance().getReferrals().getReferrerAmount());

            // Only the first description is used, and only when the list is non-null and
            // non-empty.
            if(PromotionsManager.getInstance().getReferrals().getDescriptions() != null && PromotionsManager.getInstance().getReferrals().getDescriptions().size() > 0){
                getModel().setReferralDescription(PromotionsManager.getInstance().getReferrals().getDescriptions().get(0));
            }

            getModel().update(true);

        }

    }

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((PromotionsLayout) View.inflate(getMyActivity(), R.layout.activity_promotions, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new PromotionsModel());
        // Seeding from preferences lets the code show before the referrals response arrives.
        getModel().setPromoCode(UserPreferences.getInviteCode(getMyActivity()));
    }

    private void callBackend() {
        // The dialog opened here is closed in onReferralsGet.
        getLayout().showProgressDialog();
        (new RestClient(getMyActivity())).REFERRALS_GET_CALL();
    }

    @Override
    public boolean loginRequired() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_promotions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean status = true;
        int id = item.getItemId();

        if (id == android.R.id.home){
            onBackPressed();

        } else if (id == R.id.menu_promotions_share_action) {
            // The share menu item goes to the generic chooser rather than to a specific channel.
            getViewListener().onGenericClicked();

        } else {
            status = super.onOptionsItemSelected(item);
        }

        return status;
    }

    private PromotionsLayout.ViewListener viewListener = new PromotionsLayout.ViewListener() {
        @Override
        public void onPromoCodeClicked() {
            // Copies the current code as plain text labelled "Promo Code" and confirms with a
            // short toast.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Promo Code", getModel().getPromoCode());
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getMyActivity(),getMyActivity().getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFacebookClicked() {

            // Before the SDK is ready the tap is only recorded; repeated taps still produce one
            // share, since the flag is a boolean.
            if(!getModel().isLoadedFacebookSdk()) {
                getModel().setPendingFacebookShare(true);

            } else {

                // No separator is added, so the base URL must end with one: code AB12 gives the
                // base followed by "invite?code=AB12".
                String facebookLink = ClientParamsManager.getInstance().getClientParams().getReservationSystemUrl() + "invite?code=" + getModel().getPromoCode();

                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(facebookLink))
                        .setContentDescription(getModel().getReferralDescription().getFacebookDescription())
                        .setContentTitle(getModel().getReferralDescription().getFacebookName())
                        .build();

                Log.i(TAG, "onFacebookClicked: facebook: " + facebookLink);

                ShareDialog shareDialog = new ShareDialog(getMyActivity());
                shareDialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
                shareDialog.show(content);
            }
        }

        @Override
        public void onEmailClicked() {

        }

        @Override
        public void onTwitterClicked() {

            // The text is URL-encoded because it is placed in the query string of the tweet URL.
            String tweetText = Utils.urlEncode(getModel().getReferralDescription().getTwitterText());

            Intent tweeterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + tweetText));
            // Lists every activity that can open the web intent; the first package whose
            // lowercased name starts with "com.twitter" is pinned, otherwise the intent stays open
            // for a browser.
            List<ResolveInfo> matches = getPackageManager().queryIntentActivities(tweeterIntent, 0);

            // Prefer the Twitter app when it is installed
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                    tweeterIntent.setPackage(info.activityInfo.packageName);
                    break;
                }
            }

            startActivity(tweeterIntent);
        }

        @Override
        public void onSmsClicked() {

            String smsBody = getModel().getReferralDescription().getSmsText();

            // The default-SMS-app lookup in Telephony.Sms is available from KitKat on, so older
            // versions take the sms: URI branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                String messenger = Telephony.Sms.getDefaultSmsPackage(getMyActivity());

                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, smsBody);

                if (messenger != null) {
                    // When no default SMS app is reported, the package stays unset and the system
                    // resolves ACTION_SEND itself.
                    sendIntent.setPackage(messenger);
                }

                getMyActivity().startActivity(sendIntent);

            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:"));
                // On older versions the "sms_body" extra pre-fills the message opened by the sms:
                // URI.
                intent.putExtra("sms_body", smsBody);
                getMyActivity().startActivity(intent);
            }
        }

        @Override
        public void onGenericClicked() {

            String subject = getModel().getReferralDescription().getEmailSubject();
            String body = getModel().getReferralDescription().getEmailBody();

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            // The email subject and body are offered to any app the user picks from the chooser,
            // titled "Choose App".
            startActivity(Intent.createChooser(sendIntent,"Choose App"));
        }

    };

}
