/*
 * Builds the game screen once, then redraws it on each presenter callback. onCreate creates a 3x3
 * grid of covering squares and wires the helper buttons, then builds WorldGamePresenter and asks
 * it to load the world and level named in the intent. When loading succeeds, the question count is
 * stored and startGame runs. Each question rebuilds the choice buttons, whose positions are the
 * indexes used by answerClicked, showGoodChoice and hideChoice. mLastChoice links the last tapped
 * button to a later showGameOver.
 */
package liya.footballlogoquizchallenge.worldgame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.data.entity.question.CountryLogosQuestion;
import liya.footballlogoquizchallenge.data.entity.question.Question;
import liya.footballlogoquizchallenge.data.entity.question.SquareQuestion;
import liya.footballlogoquizchallenge.mainmenu.MainMenuActivity;

/**
 * Plays one level of a world: the logo (or the country), the choices, the squares of a square
 * question and the three helpers. The presenter decides everything, this screen only shows it.
 */
public class WorldGameActivity extends AppCompatActivity implements WorldGameContract.View {

    /**
     * 3x3 squares cover the logo of a square question; a square's index is its position, row by row.
     */
    private static final int SQUARES_BY_SIDE = 3;

    private WorldGameContract.Presenter mPresenter;

    private TextView tvQuestionNumber;
    private TextView tvTime;
    private ImageView ivLogo;
    private LinearLayout llSquares;
    private TextView tvCountry;
    private LinearLayout llChoices;
    private Button[] btnHelpers;

    /**
     * The total question count, set in showSuccessLoadingQuestion and shown in every question
     * label.
     */
    private int mNbQuestions;

    /**
     * Last choice picked, shown as wrong on a game over; -1 when the time ran out.
     */
    private int mLastChoice = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_game);

        tvQuestionNumber = findViewById(R.id.tv_question_number);
        tvTime = findViewById(R.id.tv_time);
        ivLogo = findViewById(R.id.iv_logo);
        llSquares = findViewById(R.id.ll_squares);
        tvCountry = findViewById(R.id.tv_country);
        llChoices = findViewById(R.id.ll_choices);
        btnHelpers = new Button[]{findViewById(R.id.btn_helper_1), findViewById(R.id.btn_helper_2),
                findViewById(R.id.btn_helper_3)};

        for (int i = 0; i < btnHelpers.length; i++) {
            // Helper buttons report their position, 0 to 2, and the same index comes back in
            // showHelperButtonClicked.
            final int index = i;
            btnHelpers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.helpButtonClicked(index);
                }
            });
        }

        for (int row = 0; row < SQUARES_BY_SIDE; row++) {
            LinearLayout llRow = new LinearLayout(this);
            // A height of 0 with weight 1 gives each row an equal third of the grid's height.
            llSquares.addView(llRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < SQUARES_BY_SIDE; col++) {
                // Row-major index: row 1, column 2 gives 1 * 3 + 2 = 5, which getSquare splits
                // back into row and column.
                final int index = row * SQUARES_BY_SIDE + col;
                View square = new View(this);
                // A width of 0 with weight 1 splits each row into equal columns, and the one-pixel
                // margins leave thin gaps between squares.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(1, 1, 1, 1);
                square.setBackgroundColor(ContextCompat.getColor(this, R.color.game_hidden));
                square.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.squareClicked(index);
                    }
                });
                llRow.addView(square, params);
            }
        }

        // Created only after every view and listener exists, because loadQuestions below may call
        // back into this view.
        mPresenter = new WorldGamePresenter(this, getSharedPreferences("football_logo_prefs", MODE_PRIVATE),
                Injection.provideLevelRepository(this), Injection.provideSchedulerProvider(),
                Injection.provideGameHelper(this), Injection.provideCoinsHelper(this),
                Injection.provideLivesHelper(this), Injection.provideAnalyticsHelper(this));

        // Missing extras default to world 1, level 1.
        mPresenter.loadQuestions(getIntent().getIntExtra("world_index", 1),
                getIntent().getIntExtra("level_index", 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void showSuccessLoadingQuestion(int size) {
        mNbQuestions = size;
        // Stored before startGame, so any startQuestion it triggers already has the total for the
        // label.
        mPresenter.startGame();
    }

    @Override
    public void showErrorLoadingQuestions() {
        // On a load failure the question label is the only place the error shows, and no question
        // is started.
        tvQuestionNumber.setText(R.string.game_error_loading);
    }

    @Override
    public void startQuestion(Question rowLevelQuestion, int questionIndex) {
        // Cleared so that a timeout on this question is not shown as the previous question's wrong
        // pick.
        mLastChoice = -1;
        tvQuestionNumber.setText(getString(R.string.game_question, questionIndex, mNbQuestions));

        // Types 4, 5 and 7 show the logo, type 6 the country whose logos are to be picked
        boolean isCountry = rowLevelQuestion instanceof CountryLogosQuestion;
        ivLogo.setImageBitmap(rowLevelQuestion.getDrawable());
        // The logo frame is hidden for a country question, and tvCountry is emptied otherwise, so
        // nothing from the previous question stays on screen.
        findViewById(R.id.fl_logo).setVisibility(isCountry ? View.GONE : View.VISIBLE);
        tvCountry.setText(isCountry ? ((CountryLogosQuestion) rowLevelQuestion).getCountry() : "");

        llSquares.setVisibility(rowLevelQuestion instanceof SquareQuestion ? View.VISIBLE : View.GONE);
        // All nine squares become visible again even when the grid is hidden, which undoes any
        // hideSquare from an earlier question.
        for (int i = 0; i < SQUARES_BY_SIDE * SQUARES_BY_SIDE; i++) {
            getSquare(i).setVisibility(View.VISIBLE);
        }

        // The old buttons are removed first. New ones are added in choice order, so child i of
        // llChoices is choice i.
        llChoices.removeAllViews();
        for (int i = 0; i < rowLevelQuestion.getChoices().size(); i++) {
            final int index = i;
            Button button = new Button(this);
            button.setText(rowLevelQuestion.getChoices().get(i).getLabel());
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.game_choice));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the presenter call, so that a showGameOver triggered by this
                    // answer marks this very button as wrong.
                    mLastChoice = index;
                    mPresenter.answerClicked(index);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 4, 0, 4);
            llChoices.addView(button, params);
        }
    }

    @Override
    public void showGoodChoice(int choiceIndex) {
        // Disabled so that the right answer cannot be tapped again.
        llChoices.getChildAt(choiceIndex).setEnabled(false);
        llChoices.getChildAt(choiceIndex).setBackgroundColor(ContextCompat.getColor(this, R.color.game_right));
    }

    @Override
    public void hideChoice(int choiceIndex) {
        // INVISIBLE keeps the button's space, so the other choices do not move.
        llChoices.getChildAt(choiceIndex).setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideSquare(int squareIndex) {
        getSquare(squareIndex).setVisibility(View.INVISIBLE);
    }

    private View getSquare(int index) {
        // Index 5 reads row 5 / 3 = 1 and column 5 % 3 = 2.
        return ((LinearLayout) llSquares.getChildAt(index / SQUARES_BY_SIDE)).getChildAt(index % SQUARES_BY_SIDE);
    }

    @Override
    public void updateTime(float time) {
        // The game_time string resource formats the float, so it sets the precision shown.
        tvTime.setText(getString(R.string.game_time, time));
    }

    @Override
    public void showGameOver() {
        // -1 means the time ran out, so no button is marked.
        if (mLastChoice >= 0) {
            llChoices.getChildAt(mLastChoice).setBackgroundColor(ContextCompat.getColor(this, R.color.game_wrong));
        }
        // Not cancelable, so the back key and taps outside do not close it and the player must
        // pick restart or back.
        new AlertDialog.Builder(this)
                .setMessage(R.string.game_over)
                .setCancelable(false)
                .setPositiveButton(R.string.game_restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.restartGame();
                    }
                })
                .setNegativeButton(R.string.game_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void showLevelFinished() {
        Toast.makeText(this, getString(R.string.game_level_finished), Toast.LENGTH_LONG).show();
        // A new main menu loads the worlds again, with the level just unlocked playable
        startActivity(new Intent(this, MainMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void showHelperButtonClicked(int index) {
        // Disabled and grayed after use; only resetHelpersUi turns the buttons back on.
        btnHelpers[index].setEnabled(false);
        btnHelpers[index].setBackgroundColor(ContextCompat.getColor(this, R.color.game_disabled));
    }

    @Override
    public void resetHelpersUi() {
        for (Button button : btnHelpers) {
            button.setEnabled(true);
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.game_choice));
        }
    }

    @Override
    public void showNotEnoughCoins() {
        Toast.makeText(this, getString(R.string.not_enough_coins), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showNotEnoughLives() {
        // Nothing left to play here without a life: back to the menu, where the lives timer runs
        Toast.makeText(this, getString(R.string.not_engouh_lives), Toast.LENGTH_LONG).show();
        finish();
    }
}
