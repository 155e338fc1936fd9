/*
 * Runs the ranking screen against the game server through a local HTTP proxy. The proxy forwards
 * every request unchanged and records the decrypted game_type of ranking requests. setUp registers
 * two new players, gives the other player level 5 of world 1 and stores the first player's
 * username as the local one. It then points the API base URL at the proxy, builds the activity and
 * waits until the other player is listed. The tests check row order, the own-row highlight, row
 * recycling, and which game type each table button requests.
 */
package liya.footballlogoquizchallenge.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.StartApp;
import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.ranking.adapter.UsersAdapter;
import liya.footballlogoquizchallenge.util.SignedIn;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ranking screen against the server stand-in, reached through a small forwarding proxy that
 * notes the game_type of each ranking request (the stand-in ranks the same for every type).
 */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    /**
     * This list is written on the proxy's dispatcher thread and read on the test thread, hence the
     * copy-on-write list. It is static because the proxy outlives each test instance.
     */
    private static final List<String> sGameTypes = new CopyOnWriteArrayList<>();
    /**
     * The proxy is created once and reused by every later setUp.
     */
    private static String sProxyUrl;

    private String mMe;
    private String mOther;
    private RankingActivity mActivity;
    private ListView lvUsers;

    @Before
    public void setUp() throws Exception {
        StartApp.startHost();
        UserRepository users = Injection.provideUserRepository(RuntimeEnvironment.getApplication());
        String stamp = String.valueOf(System.nanoTime());
        // The last 8 digits of nanoTime make the usernames new on every run, so players left on
        // the server by earlier runs never match. For example, stamp "123456789012" gives
        // "Me56789012".
        mMe = "Me" + stamp.substring(stamp.length() - 8);
        mOther = "Ot" + stamp.substring(stamp.length() - 8);
        users.connectUser(mMe, "me@example.com", mMe, null, null).blockingFirst();
        users.connectUser(mOther, "other@example.com", mOther, null, null).blockingFirst();
        // Level 5 for the other player shows as 5 good answers and ranks them above the own
        // player, who shows 1.
        users.unlockLevel(mOther, 1, 5).blockingFirst();
        // The adapter highlights the row whose username equals this stored name.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConf.PREFS_NAME, 0).edit()
                .putString(AppConf.PREFS_USERNAME, mMe).apply();

        // After the first setUp this static already holds the proxy URL. proxy() then returns the
        // existing proxy, which still forwards to the server URL it captured on first use.
        AppConf.API_BASE_URL = proxy(AppConf.API_BASE_URL);
        // The list is cleared after the proxy exists and before the activity sends its first
        // request, so it holds only this test's game types.
        sGameTypes.clear();
        mActivity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        lvUsers = mActivity.findViewById(R.id.listview_users);
        SignedIn.idleUntil(() -> position(mOther) >= 0);
    }

    @Test
    public void serverRankingIsListedWithOwnRowHighlighted() {
        // The screen opens on game type "1", and the button for the table being shown is disabled.
        assertEquals(Arrays.asList("1"), sGameTypes);
        assertFalse(mActivity.findViewById(R.id.btn_marathon_easy).isEnabled());
        int me = position(mMe);
        int other = position(mOther);
        assertTrue(other < me);

        View myRow = lvUsers.getAdapter().getView(me, null, lvUsers);
        // The displayed rank is the list position plus one.
        assertEquals(String.valueOf(me + 1), text(myRow, R.id.tv_rank));
        assertEquals(mMe, text(myRow, R.id.tv_username));
        assertEquals("1", text(myRow, R.id.tv_good_answers));
        assertEquals("0.0", text(myRow, R.id.tv_time));
        // The own row is marked only by a gray4 ColorDrawable background.
        assertEquals(mActivity.getColor(R.color.gray4), ((ColorDrawable) myRow.getBackground()).getColor());

        // the same row view, recycled for the other player: his answers, and no highlight
        View otherRow = lvUsers.getAdapter().getView(other, myRow, lvUsers);
        assertEquals(mOther, text(otherRow, R.id.tv_username));
        assertEquals("5", text(otherRow, R.id.tv_good_answers));
        // Binding another player into the recycled view must clear the highlight. Otherwise the
        // background from the own row would remain.
        assertNull(otherRow.getBackground());
    }

    @Test
    public void eachTableAsksTheServerForItsGameType() throws Exception {
        // Clicked in this order, the buttons request types 2, 3 and 1, which follow the initial 1
        // in the final assertion.
        int[] buttons = {R.id.btn_marathon_hard, R.id.btn_marathon_easy_to_hard, R.id.btn_marathon_easy};
        UsersAdapter adapter = (UsersAdapter) lvUsers.getAdapter();
        for (int button : buttons) {
            // Item 0 is compared by reference. Even the same player from a new response is a new
            // object, so the change shows that the reply replaced the list.
            Object shown = adapter.getItem(0);
            mActivity.findViewById(button).performClick();
            assertFalse(mActivity.findViewById(button).isEnabled());
            SignedIn.idleUntil(() -> adapter.getItem(0) != shown);
        }
        assertEquals(Arrays.asList("1", "2", "3", "1"), sGameTypes);
    }

    private int position(String username) {
        UsersAdapter adapter = (UsersAdapter) lvUsers.getAdapter();
        // The adapter can still be null before the first response. Returning -1 then keeps
        // idleUntil waiting.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (username.equals(adapter.getItem(i).getUsername())) return i;
        }
        return -1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Forwards every request to the server stand-in, noting the game_type of ranking requests. */
    private static synchronized String proxy(String serverUrl) throws Exception {
        if (sProxyUrl == null) {
            // Port 0 lets the system pick a free port, which is read back for the URL below. A
            // backlog of 0 means the system default.
            HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            proxy.createContext("/", exchange -> {
                // The body is read fully once, because it is both inspected and forwarded byte for
                // byte.
                byte[] body = exchange.getRequestBody().readAllBytes();
                JsonObject json = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                // The request carries game_type encrypted, so it is decrypted with the app's
                // EncryptionHelper before it is recorded.
                if (json.has("game_type")) sGameTypes.add(EncryptionHelper.decrypt(json.get("game_type").getAsString()));
                // The request path without its leading slash is appended to the captured server
                // URL.
                HttpURLConnection server = (HttpURLConnection) new URL(serverUrl
                        + exchange.getRequestURI().getPath().substring(1)).openConnection();
                // Setting doOutput and writing the body makes the forwarded call a POST carrying
                // the same bytes.
                server.setDoOutput(true);
                server.getOutputStream().write(body);
                // For status codes of 400 and above, getInputStream throws, so the error stream is
                // read instead. Both the status and the body are passed back unchanged.
                byte[] answer = (server.getResponseCode() < 400 ? server.getInputStream() : server.getErrorStream())
                        .readAllBytes();
                exchange.sendResponseHeaders(server.getResponseCode(), answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            Thread starter = new Thread(proxy::start); // a daemon, as its dispatcher thread will be
            starter.setDaemon(true);
            starter.start();
            // join returns only after start() has run on the starter thread, so the proxy is
            // serving before its URL is handed out.
            starter.join();
            sProxyUrl = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
        }
        return sProxyUrl;
    }
}
