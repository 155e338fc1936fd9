/*
 * Plays level 1 of world 1 on the real WorldGameActivity and presenter, against the game server,
 * for a player prepared by SignedIn.player. The presenter's Level is read by reflection, so the
 * tests know which choices are right and how long a question lasts. start builds the activity with
 * world and level extras and waits for the choice buttons. answer picks right or wrong choices,
 * and closeGameOver checks that a life was lost before dismissing the dialog. serverLevel signs
 * the same player in again to read the level the server stored.
 */
package liya.footballlogoquizchallenge.worldgame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.api.response.mapper.UserLoginWorldMap;
import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.data.entity.question.CountryLogosQuestion;
import liya.footballlogoquizchallenge.data.entity.question.Question;
import liya.footballlogoquizchallenge.data.entity.question.SquareQuestion;
import liya.footballlogoquizchallenge.mainmenu.MainMenuActivity;
import liya.footballlogoquizchallenge.util.SignedIn;

/**
 * A level of world 1 played on the real screen and presenter, against the game server stand-in,
 * by a player signed in as the login stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldGameActivityTest {

    private SharedPreferences prefs;
    private ActivityController<WorldGameActivity> controller;

    @Before
    public void signIn() {
        prefs = SignedIn.player(0, 5); // a new player's coins and world 1 at level 1, as the server has them
    }

    /** The level of world on the server, read as a new sign-in of the same player does. */
    private int serverLevel(int world) {
        String id = prefs.getString("prefs_user_id", null);
        // Connecting the same id again returns the server's worlds for that player. If world 1 is
        // missing, the method returns 0.
        for (UserLoginWorldMap w : Injection.provideUserRepository(RuntimeEnvironment.getApplication())
                .connectUser(id, id + "@example.com", "Ann", "Lee", null).blockingFirst().getWorlds()) {
            if (w.getIndex().equals(String.valueOf(world))) return w.getLevel();
        }
        return 0;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at fields declared on the runtime class itself. Renaming
        // mPresenter or level makes these tests fail with NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Level level(WorldGameActivity activity) throws Exception {
        return (Level) field(field(activity, "mPresenter"), "level");
    }

    private static ViewGroup choices(WorldGameActivity activity) {
        return activity.findViewById(R.id.ll_choices);
    }

    private static String text(WorldGameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private WorldGameActivity start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldGameActivity.class)
                .putExtra("world_index", 1).putExtra("level_index", 1);
        controller = Robolectric.buildActivity(WorldGameActivity.class, intent).setup();
        WorldGameActivity activity = controller.get();
        // Choice buttons are added after the level loads asynchronously. Child i of ll_choices is
        // choice i of the current question.
        SignedIn.idleUntil(() -> choices(activity).getChildCount() > 0);
        assertTrue(text(activity, R.id.tv_question_number).startsWith("Question 1/"));
        return activity;
    }

    /** Picks every right choice of the current question, or its first wrong one. */
    private static void answer(WorldGameActivity activity, boolean right) throws Exception {
        // The question is read once up front, because the last right pick can already move the
        // level on to the next question.
        Question question = level(activity).getCurrentQuestion();
        for (int i = 0; i < question.getChoices().size(); i++) {
            if (question.getChoices().get(i).isAnswer() == right) {
                View button = choices(activity).getChildAt(i);
                button.performClick();
                if (!right) return;
                // The disabled check applies only while the same question is still showing and the
                // level has not ended. After the final right pick, the view has moved on.
                if (question instanceof CountryLogosQuestion && level(activity).getCurrentQuestion() == question
                        && !activity.isFinishing()) {
                    assertFalse(button.isEnabled()); // a right pick of several, shown as such
                }
            }
        }
    }

    /** The game over dialog is showing, a life is gone; closes it with button. */
    private void closeGameOver(int button) {
        AlertDialog gameOver = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gameOver.isShowing());
        // The player started with 5 lives, so one lost question leaves 4.
        assertEquals(4, prefs.getInt("prefs_lives", 0));
        gameOver.getButton(button).performClick();
        // Idling runs the work the dialog button posts to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void rightAnswersFinishTheLevelAndUnlockTheNext() throws Exception {
        WorldGameActivity activity = start();
        for (int n = 1; !activity.isFinishing(); n++) {
            assertTrue(text(activity, R.id.tv_question_number).startsWith("Question " + n + "/"));
            Question question = level(activity).getCurrentQuestion();
            if (question instanceof SquareQuestion) {
                List<Integer> locked = ((SquareQuestion) question).getLockedSquares();
                int free = 0;
                while (locked.contains(free)) free++;
                ViewGroup squares = activity.findViewById(R.id.ll_squares);
                // Squares sit in rows of 3, so index 7 is row 2, column 1.
                View lockedSquare = ((ViewGroup) squares.getChildAt(locked.get(0) / 3)).getChildAt(locked.get(0) % 3);
                View freeSquare = ((ViewGroup) squares.getChildAt(free / 3)).getChildAt(free % 3);
                lockedSquare.performClick();
                freeSquare.performClick();
                // Clicking the locked square leaves it in place, while the free square is
                // uncovered by becoming invisible.
                assertEquals(View.VISIBLE, lockedSquare.getVisibility());
                assertEquals(View.INVISIBLE, freeSquare.getVisibility());
            }
            if (question instanceof CountryLogosQuestion) { // its last choice can be scrolled on screen
                // A short idle lets layout give the choices their sizes before they are measured.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                View last = choices(activity).getChildAt(question.getChoices().size() - 1);
                last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
                Rect shown = new Rect();
                assertTrue(last.getGlobalVisibleRect(shown));
                // The full height must be visible once the choice has been scrolled on screen.
                assertEquals(last.getHeight(), shown.height());
            }
            answer(activity, true);
        }
        assertEquals(activity.getString(R.string.game_level_finished), ShadowToast.getTextOfLatestToast());
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The local unlock is synchronous, but the server update is not, so the server's level is
        // polled before the final check.
        assertEquals(2, prefs.getInt("prefs_world1", 0));
        SignedIn.idleUntil(() -> serverLevel(1) == 2);
        assertEquals(2, serverLevel(1));
    }

    @Test
    public void aWrongAnswerCostsALifeAndRestartStartsOver() throws Exception {
        WorldGameActivity activity = start();
        // After a restart, the first choice text must be the same, showing the level starts over
        // at its first question.
        String firstChoice = ((TextView) choices(activity).getChildAt(0)).getText().toString();
        answer(activity, true);
        answer(activity, false);
        closeGameOver(DialogInterface.BUTTON_POSITIVE);
        assertTrue(text(activity, R.id.tv_question_number).startsWith("Question 1/"));
        assertEquals(firstChoice, ((TextView) choices(activity).getChildAt(0)).getText().toString());
        // A restart counts as a new game, so the count is 2.
        assertEquals(2, prefs.getInt("prefs_nb_games_played", 0));
    }

    @Test
    public void runningOutOfTimeCostsALifeEvenAfterARightPickOfSeveral() throws Exception {
        WorldGameActivity activity = start();
        while (!(level(activity).getCurrentQuestion() instanceof CountryLogosQuestion)) answer(activity, true);
        int pick = 0;
        while (!level(activity).getCurrentQuestion().getChoices().get(pick).isAnswer()) pick++;
        // One right pick out of several leaves the question unanswered, so the clock keeps
        // running.
        choices(activity).getChildAt(pick).performClick();
        int time = level(activity).getTime();
        // getTime is in milliseconds. 300 ms before the end no dialog exists yet, and 400 ms more
        // passes the deadline.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(time - 300));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(activity.getString(R.string.game_time, 0f), text(activity, R.id.tv_time));
        closeGameOver(DialogInterface.BUTTON_NEGATIVE);
        // The negative button leaves the game screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenStopsTheClock() throws Exception {
        start();
        // After the full teardown a minute of looper time passes. Neither a game over dialog nor a
        // lost life may follow.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(5, prefs.getInt("prefs_lives", 0));
    }

    @Test
    public void aHelperHidesWrongChoicesForItsCoinsOrSaysThereAreTooFew() throws Exception {
        // 12 coins pay for helper 2 (12 → 2, per the assertion below) but leave too few for helper
        // 1, which then shows the not-enough-coins toast.
        prefs.edit().putInt("prefs_coins", 12).apply();
        WorldGameActivity activity = start();
        activity.findViewById(R.id.btn_helper_2).performClick();
        activity.findViewById(R.id.btn_helper_1).performClick();
        assertEquals(activity.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getInt("prefs_coins", 0));
        // A helper is disabled once it has been used for the current question.
        assertFalse(activity.findViewById(R.id.btn_helper_2).isEnabled());
        Question question = level(activity).getCurrentQuestion();
        int hidden = 0;
        for (int i = 0; i < question.getChoices().size(); i++) {
            if (choices(activity).getChildAt(i).getVisibility() != View.VISIBLE) {
                hidden++;
                // Every hidden choice must be a wrong one.
                assertFalse(question.getChoices().get(i).isAnswer());
            }
        }
        // Helper 2 hides exactly two wrong choices.
        assertEquals(2, hidden);
    }
}
