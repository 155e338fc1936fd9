/*
 * Drives the app inside a Robolectric test as a command-line session. start brings up the host
 * services and the login screen, and every later act goes through play, which clicks, types,
 * presses back or moves the clock, then calls follow and show. follow acts as the device: it
 * answers the sign-in and store purchases and handles screens that start or finish. It keeps
 * screens as the back stack with only its top resumed. show prints the top screen's view tree, any
 * showing dialog and the latest toast.
 */
package liya.footballlogoquizchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import liya.footballlogoquizchallenge.login.LoginActivity;
import liya.footballlogoquizchallenge.server.GameServer;
import liya.footballlogoquizchallenge.util.conf.AppConf;

/**
 * Starts the app under Robolectric from the command line and prints each screen it shows:
 *   mvn -q -B test-compile exec:java [-Daccount=player@example.com] [-Dclicks=sign_in_button,btn_worlds]
 * It plays the device: answers the Google sign-in with the given account (-Daccount= for none) and
 * the store's purchase screen with the billing stand-in's answer, starts the activities the app
 * starts, brings back the one below when one finishes, and plays the given clicks in order, then
 * those typed on standard input, one a line (see {@link #play}).
 * Not a surefire test (its name does not match *Test); JUnitCore drives Robolectric's runner.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Set before the runner starts, so that Robolectric instruments the Android jars at run
        // time instead of using preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // The exit code tells the shell whether every test passed: 0 if so, 1 otherwise.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part: the game server stand-in on loopback, AppConf pointed at it, and the billing
     * stand-in registered as the store's service that ShopPresenter binds.
     */
    public static void startHost() {
        // Runs before the first screen is built, so AppConf.API_BASE_URL already holds the address
        // that GameServer.start returns.
        AppConf.API_BASE_URL = GameServer.start();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // From here on, any bindService with this action and package connects to the
        // InAppBillingStandIn instance under that component name.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingStandIn(RuntimeEnvironment.getApplication()));
    }

    /** The app's screens, the shown one on top; the ones below are paused. */
    static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** The store's purchase screen last answered. */
    static IntentSenderRequest sPurchase;

    @Test
    public void start() throws Exception {
        startHost();
        // setup creates, starts and resumes the login screen, which becomes the only entry in
        // screens.
        screens.push(Robolectric.buildActivity(LoginActivity.class).setup());
        follow();
        show();
        // An unset property splits into one empty string, which play ignores.
        for (String click : System.getProperty("clicks", "").split(",")) {
            play(click);
        }
        BufferedReader typed = new BufferedReader(new InputStreamReader(System.in));
        // Stops at the end of input or once the last screen has closed.
        for (String click; !screens.isEmpty() && (click = typed.readLine()) != null; ) {
            play(click);
        }
    }

    static Activity screen() {
        return screens.peek().get();
    }

    /**
     * One act of the player, then the screen it leads to:
     * "id" clicks the shown view of that id name (the app's, or Android's as button1 of a dialog),
     * looked up in the showing dialog first, then on the screen; "id#n" the nth shown view of that
     * id, or where one view only has it, its nth clickable view inside; "id=text" puts the text
     * in that field; "back" is the back key; "wait:N" lets N seconds pass on the app's clock.
     */
    static void play(String click) throws Exception {
        click = click.trim();
        // Blank lines, and any act after the app has closed, do nothing.
        if (click.isEmpty() || screens.isEmpty()) return;
        System.out.println("--- " + click);
        // Looked up before acting, so back goes to a showing dialog rather than to the screen
        // under it.
        Dialog dialog = showingDialog();
        if (click.equals("back")) {
            if (dialog != null) dialog.onBackPressed(); else screen().onBackPressed();
        } else if (click.startsWith("wait:")) {
            // substring(5) drops the "wait:" prefix, so "wait:3" runs everything due in the next 3
            // seconds of looper time. A non-numeric N throws and ends the run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(click.substring(5))));
        } else {
            // The limit of 2 keeps any later "=" in the typed text, so "et_username=a=b" types
            // "a=b".
            String[] typing = click.split("=", 2);
            View view = find(dialog, typing[0]);
            if (view == null) {
                System.out.println("--- no shown view " + typing[0]);
            } else if (typing.length == 2) {
                ((TextView) view).setText(typing[1]);
                ((TextView) view).setError(null);   // typed keys clear a field's error, as on a device
            } else {
                view.performClick();
            }
        }
        follow();
        show();
    }

    /** The shown view that "id" or "id#n" names, or null. */
    static View find(Dialog dialog, String click) {
        String[] name = click.split("#");
        // getIdentifier returns 0 when the app has no id of that name, and then Android's own ids
        // are tried, such as button1 on dialogs.
        int id = screen().getResources().getIdentifier(name[0], "id", screen().getPackageName());
        if (id == 0) id = screen().getResources().getIdentifier(name[0], "id", "android");
        final int wanted = id;
        List<View> views = new ArrayList<>();
        // A showing dialog is searched first, and the screen only if the dialog has no view with
        // that id.
        if (dialog != null) collect(dialog.getWindow().getDecorView(), v -> v.getId() == wanted, views);
        if (views.isEmpty()) collect(screen().getWindow().getDecorView(), v -> v.getId() == wanted, views);
        // For "ll_choices#2" there is one ll_choices, so the second clickable view inside it, the
        // second choice button, is picked.
        if (views.size() == 1 && name.length > 1) {   // its clickable views inside, in layout order
            View one = views.remove(0);
            collect(one, v -> v != one && v.isClickable(), views);
        } else {
            // Otherwise hidden matches are dropped before counting, so "#n" counts only shown
            // views.
            views.removeIf(v -> !v.isShown());
        }
        int n = name.length > 1 ? Integer.parseInt(name[1]) : 1;
        View view = n >= 1 && n <= views.size() ? views.get(n - 1) : null;
        // An n outside 1 to size gives null, as does a pick inside a single view that is not
        // shown.
        return view != null && view.isShown() ? view : null;
    }

    static void collect(View v, Predicate<View> which, List<View> into) {
        // A preorder depth-first walk: a parent is added before its children, which is the layout
        // order that "#n" counts in.
        if (which.test(v)) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), which, into);
        }
    }

    /**
     * Idles the main looper (bounded) while background work posts back, answering what the app asks:
     * the sign-in, the store's purchase screen, the screens it starts and the ones that finish.
     */
    static void follow() throws Exception {
        // At most 100 rounds of 20 ms of looper time plus 20 ms of real sleep, about 2 seconds of
        // each. The loop ends early only when no screen is left.
        for (int i = 0; i < 100 && !screens.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // the clock moves, as on a device
            Activity screen = screen();
            // Taking the next started intent consumes it, so each start is handled once.
            IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && Auth.ACTION_SIGN_IN.equals(next.intent.getAction())) {   // the Google sign-in
                System.out.println("--- sign-in asked, answering with account \"" + System.getProperty("account", "player@example.com") + "\"");
                // The result goes to the screen that asked, as if the sign-in screen had returned
                // OK.
                shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, signInAnswer());
            } else if (next != null && next.intent.getComponent() != null) {   // a screen of the app
                System.out.println("--- " + screen.getClass().getSimpleName() + " starts " + next.intent.getComponent().getShortClassName());
                Class<? extends Activity> started = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The shown screen is paused before anything is closed or pushed. This keeps the
                // rule that only the top of screens is resumed and that close only receives paused
                // screens.
                screens.peek().pause();
                // With CLEAR_TOP and an instance of the started class already in the stack, every
                // screen above it and then that instance are closed, and the new one takes its
                // place. This happens when WorldGameActivity returns to a MainMenuActivity below
                // it.
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                        && screens.stream().anyMatch(c -> c.get().getClass() == started)) {   // the screens down to its own go
                    while (screen().getClass() != started) close(screens.peek());
                    close(screens.peek());
                }
                screens.push(Robolectric.buildActivity(started, next.intent).setup());
            } else if (next != null) {
                // Intents for other apps are only printed, and no result is sent back.
                System.out.println("--- intent outside the app: " + next.intent.getAction()
                        + (next.intent.getData() != null ? " " + next.intent.getDataString() : ""));
            }
            IntentSenderRequest purchase = shadowOf(screen).getLastIntentSenderRequest();
            // Compared by identity with sPurchase, so a request that is still the screen's last
            // one is answered only once. 1001 is the request code this loop treats as a purchase.
            if (purchase != null && purchase != sPurchase && purchase.requestCode == 1001) {   // the store's purchase screen
                sPurchase = purchase;
                Instrumentation.ActivityResult answer = InAppBillingStandIn.purchaseResult();
                System.out.println("--- the store's purchase screen answers " + (answer.getResultCode() == Activity.RESULT_OK ? "paid" : "unpaid")
                        + ", RESPONSE_CODE " + answer.getResultData().getIntExtra("RESPONSE_CODE", -1));
                shadowOf(screen).callOnActivityResult(1001, answer.getResultCode(), answer.getResultData());
            }
            // Iterates over a copy because close removes entries from screens.
            for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {   // the one below a finished one comes back
                if (!c.get().isFinishing()) continue;
                boolean shown = c == screens.peek();
                // Only the shown screen needs pausing, since those below are already paused. The
                // new top is resumed after the finished screen is gone.
                if (shown) c.pause();
                close(c);
                if (shown && !screens.isEmpty()) screens.peek().resume();
            }
            // Real time lets background threads, such as the computation scheduler or the server,
            // post their results before the next idle.
            Thread.sleep(20);
        }
    }

    /** A paused screen goes: stopped and destroyed. */
    static void close(ActivityController<? extends Activity> c) {
        System.out.println("--- " + c.get().getClass().getSimpleName() + " closes");
        screens.remove(c);
        // Callers must pause first, so the controller goes from paused to stopped to destroyed.
        c.stop().destroy();
    }

    /** The sign-in result: the stand-in account from -Daccount, or none when it is empty. */
    static Intent signInAnswer() {
        String email = System.getProperty("account", "player@example.com");
        // An empty account yields an OK result with no account data in it.
        if (email.isEmpty()) return new Intent();
        // The display name is the part before "@", and the ids are built from the whole address,
        // so each account gives different ones.
        String name = email.split("@")[0];
        return new GoogleSignInAccount("g-" + email, email, name, null, null, "id-token-" + email).toIntent();
    }

    static Dialog showingDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked, and once dismissed it no longer counts.
        return d != null && d.isShowing() ? d : null;
    }

    static void show() {
        if (screens.isEmpty()) {
            System.out.println("=== no screen left: the app is closed");
            return;
        }
        System.out.println("=== " + screen().getClass().getSimpleName());
        dump(screen().getWindow().getDecorView(), "");
        Dialog d = showingDialog();
        if (d != null) {
            System.out.println("=== dialog");
            dump(d.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("=== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            // Reset so that the same toast is printed once, not after every later act.
            ShadowToast.reset();
        }
    }

    static void dump(View v, String indent) {
        // A view that is not VISIBLE is skipped with its whole subtree, so INVISIBLE choices or
        // squares do not print.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof TextView && ((TextView) v).getError() != null) text += " error \"" + ((TextView) v).getError() + "\"";
        if (!v.isEnabled()) text += " (disabled)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    static String idName(View v) {
        // Ids with no resource entry throw here and print as hex instead.
        try { return v.getResources().getResourceEntryName(v.getId()); }
        catch (RuntimeException e) { return Integer.toHexString(v.getId()); }
    }
}
