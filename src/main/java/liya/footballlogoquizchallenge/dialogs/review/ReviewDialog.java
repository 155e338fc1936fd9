/*
 * Shows a rate-the-app dialog with three buttons. Rate hands off to the presenter, Later only
 * closes the dialog, and Never stores a flag that keeps the dialog from opening again.
 * toggleReviewDialog opens or closes the dialog only when neither the never flag nor the rated
 * flag is set and at least 15 games were played. It reads all three values from the
 * football_logo_prefs file, which ReviewPresenter also writes. showRatingPanel opens the store
 * page, and coin totals from the presenter are passed on to the OfferInterface host.
 */
package liya.footballlogoquizchallenge.dialogs.review;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.dialogs.adapter.OfferInterface;

public class ReviewDialog implements ReviewContract.View {

    /**
     * Built once in the constructor and reused by every toggle, so its shown state carries over
     * between calls.
     */
    private final AlertDialog reviewDialog;

    private Button btnRate;

    private Button btnLater;

    private Button btnNever;

    private Context context;

    private SharedPreferences prefs;

    private final OfferInterface offerInterface;

    private ReviewContract.Presenter presenter;


    public ReviewDialog(Context context, OfferInterface offerInterface) {

        this.context = context;
        this.offerInterface = offerInterface;
        this.prefs =  context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE);
        // The presenter is created here, not passed in, and gets the same Context and this view.
        this.presenter = new ReviewPresenter(context, this, Injection.provideCoinsHelper(context));

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getApplicationContext());
        // A null root is passed because the dialog, not a parent view, hosts the inflated layout.
        final View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_rate_us, null);
        dialogBuilder.setView(dialogView);

        btnRate = dialogView.findViewById(R.id.btn_rate);
        btnLater = dialogView.findViewById(R.id.btn_later);
        btnNever = dialogView.findViewById(R.id.btn_never);

        reviewDialog = dialogBuilder.create();
        // Must run before the dialog is first shown; here it runs right after create.
        reviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reviewClicked();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        btnNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply writes to disk later but updates the in-memory prefs at once, so the next
                // toggle already sees the flag.
                prefs.edit().putBoolean("prefs_rating_dont_show_again", true).apply();
                closeDialog();
            }
        });
    }

    /**
     * toggle review dialog
     */
    @Override
    public void toggleReviewDialog() {
        // For example, with 14 games played nothing shows. At 15 or more, with neither flag set,
        // each call flips the dialog between shown and dismissed.
        if(!prefs.getBoolean("prefs_rating_dont_show_again", false) && !prefs.getBoolean("prefs_user_rated", false)
                && prefs.getInt("prefs_nb_games_played", 0) >= 15){
            if(reviewDialog.isShowing()) {
                reviewDialog.dismiss();
            } else {
                reviewDialog.show();
            }
        }else{
            System.out.println("tannana no thanks entred "+prefs.getBoolean("prefs_rating_dont_show_again", false));
        }
    }

    /**
     * launch rating panel from play store
     */
    @Override
    public void showRatingPanel() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getApplicationContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When no app handles market URIs, the web store page opens instead; a failure here is
            // not caught.
            getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * close dialog
     */
    @Override
    public void closeDialog() {
        // Dismisses only while showing, so a second call does nothing.
        if(reviewDialog.isShowing()) {
            reviewDialog.dismiss();
        }
    }

    @Override
    public void updateCoinsUi(int coins) {
        offerInterface.coinsUpdated(coins);
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }
}
