/*
 * Defines the contract between a quiz screen for one world level and its presenter. The view
 * receives results: loading outcome, timer ticks, answer and helper feedback, and game or level
 * end. The presenter receives the user's actions and lifecycle calls, and startGame relies on the
 * level state that loadQuestions fills.
 */
package liya.footballlogoquizchallenge.worldgame;

import liya.footballlogoquizchallenge.BasePresenter;
import liya.footballlogoquizchallenge.BaseView;
import liya.footballlogoquizchallenge.data.entity.question.Question;

public interface WorldGameContract {

    interface View extends BaseView<WorldGameContract.Presenter> {

        void showErrorLoadingQuestions();

        void showGoodChoice(int choiceIndex);

        void updateTime(float time);

        void showGameOver();

        void startQuestion(Question rowLevelQuestion, int questionIndex);

        void hideChoice(int choiceIndex);

        void hideSquare(int squareIndex);

        void showLevelFinished();

        void resetHelpersUi();

        void showNotEnoughCoins();

        void showNotEnoughLives();

        /**
         * size is the number of questions loaded; the presenter sends it only when there are at
         * least 3 questions and each has 4 or more choices.
         */
        void showSuccessLoadingQuestion(int size);

        void showHelperButtonClicked(int index);
    }

    interface Presenter extends BasePresenter{

        void restartGame();

        void loadQuestions(int worldIndex, int levelIndex);

        void startGame();

        void answerClicked(int choiceIndex);

        void squareClicked(int index);

        void helpButtonClicked(int index);
    }
}
