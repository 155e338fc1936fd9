/*
 * Shows a ranking list with one button per marathon game type. Pressing a button records that
 * type, disables its button and asks RankingPresenter for that table. The table comes back through
 * showUsers or showLoadingUsersError, while setLoadingIndicator toggles the progress bar. The easy
 * table loads as soon as the screen is created.
 */
package liya.footballlogoquizchallenge.ranking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;
import liya.footballlogoquizchallenge.data.entity.Game;
import liya.footballlogoquizchallenge.ranking.adapter.UsersAdapter;

/**
 * Ranking screen: one table per marathon game type, chosen with the buttons above the list.
 */
public class RankingActivity extends AppCompatActivity implements RankingContract.View {

    /**
     * The table buttons, in the order of GAME_TYPES.
     */
    private static final int[] TABLE_BUTTONS = {R.id.btn_marathon_easy, R.id.btn_marathon_hard,
            R.id.btn_marathon_easy_to_hard};

    /**
     * Index i here pairs with index i of TABLE_BUTTONS, so both arrays must keep the same length
     * and order, or a button would load another table.
     */
    private static final int[] GAME_TYPES = {Game.MARATHON_EASY, Game.MARATHON_HARD,
            Game.MARATHON_EASY_TO_HARD};

    private ProgressBar progressBar;

    private UsersAdapter mUsersAdapter;

    private RankingContract.Presenter mPresenter;

    private int mGameType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        progressBar = findViewById(R.id.progress_bar);
        ListView lvUsers = findViewById(R.id.listview_users);

        mPresenter = new RankingPresenter(Injection.provideUserRepository(this), this,
                Injection.provideSchedulerProvider());

        // The list starts empty and is filled only when the presenter answers.
        mUsersAdapter = new UsersAdapter(new ArrayList<UserRankMap>(0), this);
        lvUsers.setAdapter(mUsersAdapter);

        for (int i = 0; i < TABLE_BUTTONS.length; i++) {
            // Copied to a final local so that each listener keeps its own game type.
            final int gameType = GAME_TYPES[i];
            findViewById(TABLE_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadTable(gameType);
                }
            });
        }

        loadTable(GAME_TYPES[0]);
    }

    private void loadTable(int gameType) {
        // Set before showChangeRankingTable, which reads it to choose the button to disable. For
        // example, pressing btn_marathon_hard disables that button and enables the easy and
        // easy-to-hard ones.
        mGameType = gameType;
        showChangeRankingTable();
        mPresenter.loadUsers(gameType);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUsers(List<UserRankMap> users) {
        mUsersAdapter.replaceData(users);
    }

    @Override
    public void showLoadingUsersError() {
        Toast.makeText(this, getString(R.string.error_loading_ranking), Toast.LENGTH_LONG).show();
    }

    /**
     * The button of the table on screen is disabled, the others can be pressed.
     */
    @Override
    public void showChangeRankingTable() {
        for (int i = 0; i < TABLE_BUTTONS.length; i++) {
            findViewById(TABLE_BUTTONS[i]).setEnabled(GAME_TYPES[i] != mGameType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }
}
