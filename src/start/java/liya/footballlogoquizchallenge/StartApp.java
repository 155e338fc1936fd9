package liya.footballlogoquizchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import com.android.vending.billing.InAppBillingStandIn;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import liya.footballlogoquizchallenge.login.LoginActivity;
import liya.footballlogoquizchallenge.server.GameServer;
import liya.footballlogoquizchallenge.util.conf.AppConf;

/**
 * Starts the app under Robolectric from the command line and prints each screen it shows:
 *   mvn -q -B test-compile exec:java [-Daccount=player@example.com] [-Dclicks=sign_in_button,btn_worlds]
 * It plays the device: answers the Google sign-in with the given account (-Daccount= for none),
 * starts the activities the app starts, and clicks the given view ids in order.
 * Not a surefire test (its name does not match *Test); JUnitCore drives Robolectric's runner.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part: the game server stand-in on loopback, AppConf pointed at it, and the billing
     * stand-in registered as the store's service that ShopPresenter binds.
     */
    public static void startHost() {
        AppConf.API_BASE_URL = GameServer.start();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingStandIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void start() throws Exception {
        startHost();
        Activity screen = follow(Robolectric.buildActivity(LoginActivity.class).setup().get());
        show(screen);
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.trim().isEmpty()) continue;
            System.out.println("--- click " + click.trim());
            View view = screen.findViewById(screen.getResources().getIdentifier(click.trim(), "id", screen.getPackageName()));
            if (view == null) throw new IllegalArgumentException("no view " + click + " on " + screen);
            view.performClick();
            show(screen = follow(screen));
        }
    }

    /** Idles the main looper (bounded) while background work posts back, answering what the app asks. */
    static Activity follow(Activity screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // the clock moves, as on a device
            IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && Auth.ACTION_SIGN_IN.equals(next.intent.getAction())) {   // the Google sign-in
                System.out.println("--- sign-in asked, answering with account \"" + System.getProperty("account", "player@example.com") + "\"");
                shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, signInAnswer());
            } else if (next != null && next.intent.getComponent() != null) {   // a screen of the app
                System.out.println("--- " + screen.getClass().getSimpleName() + " starts " + next.intent.getComponent().getShortClassName());
                screen = Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), next.intent).setup().get();
            } else if (next != null) {
                System.out.println("--- intent outside the app: " + next.intent);
            }
            Thread.sleep(20);
        }
        return screen;
    }

    /** The sign-in result: the stand-in account from -Daccount, or none when it is empty. */
    static Intent signInAnswer() {
        String email = System.getProperty("account", "player@example.com");
        if (email.isEmpty()) return new Intent();
        String name = email.split("@")[0];
        return new GoogleSignInAccount("g-" + email, email, name, null, null, "id-token-" + email).toIntent();
    }

    static void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
        dump(screen.getWindow().getDecorView(), "");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("=== dialog");
            dump(d.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("=== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            ShadowToast.reset();
        }
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    static String idName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); }
        catch (RuntimeException e) { return Integer.toHexString(v.getId()); }
    }
}
