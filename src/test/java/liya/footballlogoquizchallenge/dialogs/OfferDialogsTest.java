/*
 * Exercises the shop dialog opened from the main menu's coins button, and the review dialog the
 * main menu may show when it starts. SignedIn.player prepares a player whose first argument is the
 * coin count, and every test reads the result back through mPrefs. row() binds an offer row
 * through the shop's adapter the way the RecyclerView would, so rows can be read and clicked
 * without scrolling. Steps that finish later, such as the server confirming a life or the delayed
 * rating reward, are awaited with idleUntil or by moving the main looper's clock forward with
 * wait.
 */
package liya.footballlogoquizchallenge.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.mainmenu.MainMenuActivity;
import liya.footballlogoquizchallenge.util.SignedIn;

/** The shop (the main menu's coins button) and the review dialog the main menu toggles. */
@RunWith(RobolectricTestRunner.class)
public class OfferDialogsTest {

    private SharedPreferences mPrefs;
    private MainMenuActivity mActivity;
    private RecyclerView mOffers;

    private AlertDialog openMenu() {
        mActivity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Returns the latest AlertDialog, which is the review dialog when the menu shows one on
        // start. It is null when no dialog has been shown yet.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void openShop() throws Exception {
        openMenu();
        mActivity.findViewById(R.id.layout_coins).performClick();
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shop.isShowing());
        mOffers = shop.findViewById(R.id.my_recycler_view);
        // The offers load asynchronously, and the list stays empty until they arrive.
        SignedIn.idleUntil(() -> mOffers.getAdapter().getItemCount() > 0);
    }

    /** Offer row i, bound as the shop's RecyclerView binds it. */
    private View row(int i) {
        RecyclerView.Adapter adapter = mOffers.getAdapter();
        // A fresh holder on every call, so each row() result reflects the adapter's current data
        // rather than a laid-out child.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(mOffers, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void assertCoins(int coins) {
        // The -1 default makes a missing key fail instead of matching 0 coins. The coins label on
        // screen must agree with the prefs.
        assertEquals(coins, mPrefs.getInt("prefs_coins", -1));
        assertEquals(String.valueOf(coins), text(mActivity.getWindow().getDecorView(), R.id.tv_coins));
    }

    private static void wait(int seconds) {
        // Moves the main looper's clock forward and runs the delayed tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void shopListsLifeRatingThenBilledOffersInOrder() throws Exception {
        mPrefs = SignedIn.player(3, 3);
        openShop();
        // Row 0 is the life offer, row 1 the rating offer, and rows 2 to 6 are the five billed
        // coin offers.
        int[] labels = {R.string._1_more_life, R.string.help_us_by_rating_the_app_and_get_20_coins, R.string.offer_1_coins,
                R.string.offer_2_coins, R.string.offer_3_coins, R.string.offer_4_coins, R.string.offer_5_coins};
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            expected.add(mActivity.getString(labels[i]));
            shown.add(text(row(i), R.id.tv_offer_label));
        }
        assertEquals(expected, shown);
        assertEquals("5", text(row(0), R.id.tv_price));
        assertEquals("$1.00", text(row(2), R.id.tv_price)); // the billing answer for 50 coins
        // Billed offer n sits on row n + 1 and draws n coin icons, from 1 on row 2 up to 5 on row
        // 6.
        for (int i = 2; i < 7; i++) {
            int drawn = 0;
            for (int id : new int[] {R.id.coin1, R.id.coin2, R.id.coin3, R.id.coin4, R.id.coin5}) {
                drawn += row(i).findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals("coins drawn for offer " + (i - 1), i - 1, drawn);
        }
    }

    @Test
    public void lifeOfferTurnsFiveCoinsIntoALifeOnceTheServerConfirms() throws Exception {
        mPrefs = SignedIn.player(3, 3);
        mPrefs.edit().putLong("prefs_life_timestamp", System.currentTimeMillis() + 400000).commit();
        openShop();
        row(0).performClick();
        // Three coins is below the price of 5, so the offer is refused with a toast and no coins
        // are taken.
        assertEquals(mActivity.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(3, mPrefs.getInt("prefs_coins", 0));

        // With 7 coins, buying leaves 7 - 5 = 2, and lives rise from 3 to 4.
        mPrefs.edit().putInt("prefs_coins", 7).commit();
        row(0).performClick();
        String earned = mActivity.getString(R.string.earned_1_life);
        SignedIn.idleUntil(() -> earned.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(earned, ShadowToast.getTextOfLatestToast());
        assertCoins(2);
        assertEquals(4, mPrefs.getInt("prefs_lives", 0));
    }

    @Test
    public void ratingOfferOpensTheStoreAndPaysTwentyCoinsOnce() throws Exception {
        mPrefs = SignedIn.player(3, 5);
        openShop();
        row(1).performClick();
        // The rating row opens the store page at once; the 20 coins come only later.
        assertEquals("market://details?id=liya.footballlogoquizchallenge", shadowOf(mActivity).getNextStartedActivity().getDataString());
        wait(3);
        // After the delayed reward the player has 3 + 20 = 23 coins, and the rating row is hidden
        // while the adapter still counts it.
        assertCoins(23);
        assertEquals(View.GONE, row(1).getVisibility());
        assertEquals(7, mOffers.getChildCount());
        for (int i = 0; i < mOffers.getChildCount(); i++) { // the rows laid out again, on recycled holders
            View shown = mOffers.getChildAt(i);
            int position = mOffers.getChildAdapterPosition(shown), coins = 0;
            for (int id : new int[] {R.id.coin1, R.id.coin2, R.id.coin3, R.id.coin4, R.id.coin5}) {
                coins += shown.findViewById(id).isShown() ? 1 : 0;
            }
            // Recycled holders must not carry the hidden state or coin icons of the row they
            // showed before. Only row 1 is hidden, only row 0 shows the life coin, and row p shows
            // p - 1 coins.
            assertEquals("row " + position + " shown", position != 1, shown.isShown());
            assertEquals("life coin of row " + position, position == 0, shown.findViewById(R.id.life_coin).isShown());
            assertEquals("coins of row " + position, Math.max(0, position - 1), coins);
        }
        // A second click on the now hidden row neither opens the store nor pays again.
        row(1).performClick();
        wait(3);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertCoins(23);
        openShop();
        // Reopening the shop builds the list without the rating offer: 7 - 1 = 6 rows.
        assertEquals("no rating offer once rated", 6, mOffers.getAdapter().getItemCount());
    }

    @Test
    public void paidOfferAddsCoinsOnlyWhenThePurchaseIsPaid() throws Exception {
        mPrefs = SignedIn.player(3, 5);
        openShop();
        row(2).performClick();
        // The first billed offer starts a purchase through an intent sender with request code
        // 1001, the same code purchaseResult hands back.
        assertEquals(1001, shadowOf(mActivity).getLastIntentSenderRequest().requestCode);
        purchaseResult();
        // The purchase was not paid, so the 3 coins stay unchanged.
        assertCoins(3);

        // The next purchase comes back paid only after payNextPurchase. Row 6, the largest offer,
        // then adds 1200 coins: 3 + 1200 = 1203.
        InAppBillingStandIn.payNextPurchase();
        row(6).performClick();
        purchaseResult();
        assertCoins(1203);
    }

    /** The store purchase screen's answer, handed to the activity as Android does. */
    private void purchaseResult() {
        Instrumentation.ActivityResult result = InAppBillingStandIn.purchaseResult();
        // Called by reflection, because onActivityResult is not public on an Activity.
        ReflectionHelpers.callInstanceMethod(mActivity, "onActivityResult", ClassParameter.from(int.class, 1001),
                ClassParameter.from(int.class, result.getResultCode()), ClassParameter.from(Intent.class, result.getResultData()));
    }

    @Test
    public void reviewShownAfterFifteenGamesRatePaysOnce() {
        mPrefs = SignedIn.player(3, 5);
        // Fifteen games played is enough for the review dialog on start; 14 is not, as the next
        // test shows.
        mPrefs.edit().putInt("prefs_nb_games_played", 15).commit();
        AlertDialog review = openMenu();
        assertTrue(review.isShowing());
        review.findViewById(R.id.btn_rate).performClick();
        assertFalse(review.isShowing());
        assertEquals("market://details?id=liya.footballlogoquizchallenge", shadowOf(mActivity).getNextStartedActivity().getDataString());
        review.findViewById(R.id.btn_rate).performClick(); // again before the reward
        // Four seconds lets the delayed reward run. The second click must not add another 20, so
        // the total is 3 + 20 = 23.
        wait(4);
        assertCoins(23);
        assertFalse("rated: not asked again", openMenu().isShowing());
    }

    @Test
    public void reviewLaterAsksAgainNeverStopsForGood() {
        mPrefs = SignedIn.player(3, 5);
        mPrefs.edit().putInt("prefs_nb_games_played", 14).commit();
        // Below 15 games no dialog has been created at all, so the latest dialog is null.
        assertNull(openMenu());
        mPrefs.edit().putInt("prefs_nb_games_played", 15).commit();
        // Later dismisses the dialog, yet the next menu start shows it again.
        openMenu().findViewById(R.id.btn_later).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Never dismisses it and stops it for good, so the following start shows nothing.
        openMenu().findViewById(R.id.btn_never).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(openMenu().isShowing());
        // Neither button pays any coins.
        assertCoins(3);
    }
}
