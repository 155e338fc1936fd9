/*
 * Runs one quiz level. It loads the level's questions with a logo fetched for each, checks them,
 * and tells the view whether play can start. startGame counts the game in shared preferences and
 * starts a countdown sized by the level time. Each answer cancels that timer, then restarts it for
 * the next question or the next pick, or leaves it stopped at game over or level end. A wrong
 * answer or an expired timer consumes a life. Helper buttons spend coins to hide wrong choices,
 * and unsubscribe stops both loading and timing.
 */
package liya.footballlogoquizchallenge.worldgame;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import liya.footballlogoquizchallenge.api.response.mapper.LevelMap;
import liya.footballlogoquizchallenge.api.response.mapper.QuestionMap;
import liya.footballlogoquizchallenge.data.entity.DrawableInterface;
import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.data.entity.question.CountryLogosQuestion;
import liya.footballlogoquizchallenge.data.entity.question.Question;
import liya.footballlogoquizchallenge.data.entity.question.SquareQuestion;
import liya.footballlogoquizchallenge.data.source.LevelRepository;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.AnalyticsHelper;
import liya.footballlogoquizchallenge.util.helpers.BitmapNetworkHelper;
import liya.footballlogoquizchallenge.util.helpers.CoinsHelper;
import liya.footballlogoquizchallenge.util.helpers.CoinsTransactionInterface;
import liya.footballlogoquizchallenge.util.helpers.GameHelper;
import liya.footballlogoquizchallenge.util.helpers.LifeHelper;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

public class WorldGamePresenter implements WorldGameContract.Presenter, CoinsTransactionInterface {

    @NonNull
    private final WorldGameContract.View mGameView;
    private final SharedPreferences mSharedPreferences;
    private final LevelRepository mLevelRepository;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final GameHelper mGameHelper;
    private final CoinsHelper mCoinsHelper;
    private final AnalyticsHelper mAnalyticsHelper;
    private final LifeHelper mLifeHelper;
    private final BitmapNetworkHelper bitmapNetworkHelper;
    /**
     * Holds the level-loading subscription so unsubscribe can drop it.
     */
    @NonNull
    private CompositeDisposable mDisposables;
    /**
     * Null until startGame, and then shared by startGame and answerClicked.
     */
    private CountDownTimer timer;
    /**
     * Kept from loadQuestions so answerClicked can report which level was finished.
     */
    private int worldIndex;
    /**
     * Created once here; loadQuestions appends to its question list and every other method reads
     * it.
     */
    private Level level;

    /**
     * Guava's checkNotNull throws NullPointerException with the given message as soon as any
     * dependency is null.
     */
    public WorldGamePresenter(@NonNull WorldGameContract.View gameView, @NonNull SharedPreferences sharedPreferences,
                              @NonNull LevelRepository levelRepository, @NonNull BaseSchedulerProvider schedulerProvider,
                              @NonNull GameHelper gameHelper, @NonNull CoinsHelper coinsHelper, @NonNull LifeHelper lifeHelper,
                              @NonNull AnalyticsHelper analyticsHelper) {
        mGameView = Preconditions.checkNotNull(gameView, "gameView cannot be null!");
        mSharedPreferences = Preconditions.checkNotNull(sharedPreferences, "sharedPreferences cannot be null");
        mLevelRepository = Preconditions.checkNotNull(levelRepository, "levelRepository cannot be null");
        mSchedulerProvider = Preconditions.checkNotNull(schedulerProvider, "schedulerProvider cannot be null");
        mGameHelper = Preconditions.checkNotNull(gameHelper, "gameHelper cannot be null");
        mCoinsHelper = Preconditions.checkNotNull(coinsHelper, "coinsHelper cannot be null");
        mAnalyticsHelper = Preconditions.checkNotNull(analyticsHelper, "analyticsHelper cannot be null");
        mLifeHelper = Preconditions.checkNotNull(lifeHelper, "lifeHelper cannot be null");
        mDisposables = new CompositeDisposable();
        level = new Level();
        bitmapNetworkHelper = new BitmapNetworkHelper(mGameView.getApplicationContext());
    }

    @Override
    public void loadQuestions(final int worldIndex, int levelIndex) {
        this.worldIndex = worldIndex;
        level.setIndex(levelIndex);
        // The user id defaults to an empty string when none is stored; observeOn(ui) comes before
        // map, so map runs on the UI scheduler.
        mDisposables.add(mLevelRepository.getLevel(mSharedPreferences.getString("prefs_user_id", ""), worldIndex, levelIndex)
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .map(new Function<LevelMap, LevelMap>() {
                    @Override
                    public LevelMap apply(LevelMap levelMap) throws Exception {
                        // A non-numeric time throws NumberFormatException, which reaches onError.
                        // The value is later given to CountDownTimer as milliseconds, so "30000"
                        // gives a 30-second limit.
                        level.setTime(Integer.parseInt(levelMap.getQuestionTime()));
                        return levelMap;
                    }
                })
                .flatMapIterable(new Function<LevelMap, Iterable<? extends QuestionMap>>() {
                    @Override
                    public Iterable<? extends QuestionMap> apply(LevelMap levelMap) throws Exception {

                        // Emits each question of the level separately so each one gets its own
                        // logo fetch.
                        return levelMap.getQuestions();
                    }
                })
                .flatMap(new Function<QuestionMap, ObservableSource<? extends DrawableInterface>>() {
                    @Override
                    public ObservableSource<? extends DrawableInterface> apply(QuestionMap questionMap) throws Exception {

                        // flatMap merges the fetches, so questions can arrive in the order their
                        // logos finish rather than the listed order.
                        return loadQuestionDrawable(questionMap);
                    }
                })
                .subscribeWith(new DisposableObserver<DrawableInterface>() {
                    @Override
                    public void onNext(DrawableInterface drawableInterface) {
                        try {
                            // A failed conversion shows the error but does not end the stream, so
                            // later questions are still added.
                            level.getQuestions().add(((QuestionMap) drawableInterface).toEntity());
                        } catch (Exception e) {
                            e.printStackTrace();
                            mGameView.showErrorLoadingQuestions();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the repository, the time parsing or a logo fetch ends the
                        // stream here, and onComplete is not called.
                        mGameView.showErrorLoadingQuestions();
                    }

                    @Override
                    public void onComplete() {
                        // A level needs at least 3 questions, each with at least 4 choices
                        if (level.getQuestions().size() >= 3) {
                            // For example, 5 questions with 4 choices each give
                            // showSuccessLoadingQuestion(5), while 2 questions give the error.
                            for (Question question : level.getQuestions()) {
                                if (question.getChoices().size() < 4) {
                                    mGameView.showErrorLoadingQuestions();
                                    return;
                                }
                            }
                            mGameView.showSuccessLoadingQuestion(level.getQuestions().size());
                        } else {
                            mGameView.showErrorLoadingQuestions();
                        }
                    }
                }));
    }

    @Override
    public void startGame() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The count starts from 0, so the first game stores 1; apply writes in the background.
        editor.putInt("prefs_nb_games_played", mSharedPreferences.getInt("prefs_nb_games_played", 0) + 1);
        editor.apply();

        // Ticks every 100 ms and reports seconds as a float, so 12345 ms left shows as 12.345.
        timer = new CountDownTimer(level.getTime(), 100L) {
            @Override
            public void onTick(long millisecondUntilFinish) {
                mGameView.updateTime(millisecondUntilFinish / 1000f);
            }

            @Override
            public void onFinish() {
                // Forces 0 on screen because the last tick can report a little above zero.
                mGameView.updateTime(0);
                mLifeHelper.consumeLife();
                mGameView.showGameOver();
            }
        };
        timer.start();

        // The first question is always shown with number 1.
        mGameView.startQuestion(level.getCurrentQuestion(), 1);
    }

    @Override
    public void restartGame() {
        // With no lives left nothing is reset. Otherwise the level and helper buttons reset, and
        // startGame builds a new timer and counts another game.
        if (mLifeHelper.getLives() <= 0) {
            mGameView.showNotEnoughLives();
        } else {
            level.reset();
            mGameView.resetHelpersUi();
            startGame();
        }
    }

    @Override
    public void answerClicked(int choiceIndex) {
        // Stopping the timer first keeps it from running out while the answer is handled; the null
        // check covers a click before startGame.
        if (timer != null) {
            timer.cancel();
        }
        // Country logo questions take several picks. Any wrong pick ends the game, only the last
        // right pick moves on, and each other right pick starts the timer again.
        if (level.getCurrentQuestion() instanceof CountryLogosQuestion) {
            if (((CountryLogosQuestion) level.getCurrentQuestion()).isWrongAnswer(choiceIndex)) {
                mLifeHelper.consumeLife();
                mGameView.showGameOver();
                return;
            }
            ((CountryLogosQuestion) level.getCurrentQuestion()).addSelectedAnswer(choiceIndex);
            if (!((CountryLogosQuestion) level.getCurrentQuestion()).isAllAnswersSelected()) {
                mGameView.showGoodChoice(choiceIndex);
                // CountDownTimer.start restarts from the full level time, so each correct pick
                // gets the whole limit again.
                timer.start();
                return;
            }
        } else if (!level.getCurrentQuestion().getChoices().get(choiceIndex).isAnswer()) {
            mLifeHelper.consumeLife();
            mGameView.showGameOver();
            return;
        }
        // On the last question the timer stays cancelled, and the finished level is recorded with
        // its world.
        if (level.isLastQuestion()) {
            mGameHelper.levelFinished(worldIndex, level.getIndex());
            mGameView.showLevelFinished();
        } else {
            // The next question gets the full time again from the restarted timer.
            mGameView.startQuestion(level.getNextQuestion(), level.getCurrentQuestionIndex() + 1);
            timer.start();
        }
    }

    @Override
    public void squareClicked(int index) {
        // Valid only while the current question is a SquareQuestion, or the cast throws; a square
        // is hidden and counted only when canUseTouche allows it.
        if (((SquareQuestion) level.getCurrentQuestion()).canUseTouche(index)) {
            mGameView.hideSquare(index);
            ((SquareQuestion) level.getCurrentQuestion()).addTouchedSquare();
        }
    }

    @Override
    public void helpButtonClicked(int index) {
        // Each helper index can be used once while the level marks it as displayed.
        if (!level.isAnswerDisplayed(index)) {
            int amount = 50;
            String type = "";
            int numberToHide = 1;
            // Any other index keeps the defaults: 50 coins, one hidden choice, empty analytics
            // type. Index 1, for example, costs HELPER_2_COST and hides 2 choices.
            switch (index) {
                case 0:
                    amount = AppConf.HELPER_1_COST;
                    type = "1_less_choice";
                    break;
                case 1:
                    amount = AppConf.HELPER_2_COST;
                    type = "2_less_choice";
                    numberToHide = 2;
                    break;
                case 2:
                    amount = AppConf.HELPER_3_COST;
                    type = "3_less_choice";
                    numberToHide = 3;
                    break;
            }
            // Nothing is marked or spent when coins are short, so the helper can be tried again.
            if (!mCoinsHelper.haveEnoughCoins(amount)) {
                mGameView.showNotEnoughCoins();
                return;
            }
            // The helper is marked before coins are spent, so a second tap on it does nothing.
            level.addDisplayedAnswer(index);
            // This presenter is the callback, but its remote coin callbacks below are empty, so
            // the remote result does not affect the screen.
            mCoinsHelper.consumeCoins(amount, this);
            mAnalyticsHelper.logCoinsSpent(amount, type);
            // Hides in the view each choice index that the question reports as removed.
            for (int i : level.getCurrentQuestion().hideBadAnswers(numberToHide)) {
                mGameView.hideChoice(i);
            }
            mGameView.showHelperButtonClicked(index);
        }
    }

    private Observable<DrawableInterface> loadQuestionDrawable(QuestionMap question) {
        // Passes the question together with its logo path so onNext can convert the result back to
        // a question entity.
        return bitmapNetworkHelper.fetchBitmapFromUrl(question.getLogoPath(), question);
    }

    @Override
    public void successCoinsStoreInRemote() {

    }

    @Override
    public void failedCoinsStoreInRemote() {

    }

    @Override
    public void successCoinsConsumeInRemote() {

    }

    @Override
    public void failedCoinsConsumeInRemote() {

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear disposes the subscriptions but keeps the container usable for a later load.
        // Cancelling the timer stops onFinish from consuming a life after the screen is gone.
        mDisposables.clear();
        if (timer != null) timer.cancel();
    }
}
