/*
 * Main menu screen that switches one layout between three panels: the menu buttons, a worlds list
 * and a levels list. The UIStatus value picks the panel and refreshUi applies it. The activity
 * creates a MainMenuPresenter in onCreate and forwards world and level clicks, resume and pause to
 * it. It shows what the presenter sends back: worlds, levels, lives with a timer, coins, and a new
 * game for a chosen level. Buttons open the ranking, the configuration, the shop dialog and
 * Facebook app invites, and every activity result is routed to the shop dialog.
 */
package liya.footballlogoquizchallenge.mainmenu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.ArrayList;
import java.util.List;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.config.ConfigActivity;
import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.data.entity.World;
import liya.footballlogoquizchallenge.dialogs.adapter.OfferInterface;
import liya.footballlogoquizchallenge.dialogs.review.ReviewDialog;
import liya.footballlogoquizchallenge.dialogs.shop.ShopContract;
import liya.footballlogoquizchallenge.dialogs.shop.ShopDialog;
import liya.footballlogoquizchallenge.mainmenu.adapter.LevelClickListener;
import liya.footballlogoquizchallenge.mainmenu.adapter.LevelsListAdapter;
import liya.footballlogoquizchallenge.mainmenu.adapter.WorldClickListener;
import liya.footballlogoquizchallenge.mainmenu.adapter.WorldsRecyclerAdapter;
import liya.footballlogoquizchallenge.ranking.RankingActivity;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.AnalyticsHelper;
import liya.footballlogoquizchallenge.worldgame.WorldGameActivity;

public class MainMenuActivity extends AppCompatActivity implements MainMenuContract.View, OfferInterface {

    /**
     * Which panel is visible; currentUiStatus holds the value and refreshUi maps it to view
     * visibilities.
     */
    private enum UIStatus{
        SHOWING_LEVELS,
        SHOWING_WORLDS,
        SHOWING_MAIN_MENU
    }

    @BindView(R.id.tv_coins)
    TextView tvCoins;

    @BindView(R.id.layout_coins)
    View llCoinsBtn;

    @BindView(R.id.layout_facebook)
    View llFacebook;

    @BindView(R.id.tv_lives)
    TextView tvLives;

    @BindView(R.id.tv_timer)
    TextView tvTimer;

    @BindView(R.id.ll_menu_buttons)
    LinearLayout llMenuButtons;

    @BindView(R.id.ll_worlds_levels)
    LinearLayout llWorldsLevels;

    @BindView(R.id.btn_worlds)
    Button btnWorlds;

    @BindView(R.id.btn_config)
    Button btnConfig;

    @BindView(R.id.btn_ranking)
    Button btnRanking;


    @BindView(R.id.recycler_view_worlds)
    RecyclerView recyclerWorlds;

    @BindView(R.id.listview_levels)
    ListView lvLevels;


    private MainMenuContract.Presenter mPresenter;
    private ReviewDialog mReviewDialog;

    private WorldsRecyclerAdapter mWorldsAdapter;
    private LevelsListAdapter mLevelsAdapter;

    private ShopContract.View mShopDialog;

    private SharedPreferences prefs;
    /**
     * Starts on the menu; showWorldsLoaded, showLevelsLoaded, the worlds button and the back key
     * change it.
     */
    private UIStatus currentUiStatus = UIStatus.SHOWING_MAIN_MENU;

    private AnalyticsHelper analyticsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);
        // Binding must happen before any use of the @BindView fields, which stay null until then.
        ButterKnife.bind(this);

        // The presenter reads and writes through this same preferences file.
        prefs = getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE);
        mPresenter = new MainMenuPresenter(this, Injection.provideWorldRepository(this),
                Injection.provideSchedulerProvider(), Injection.provideCoinsHelper(this),
                Injection.provideLivesHelper(this),
                prefs);

        analyticsHelper = Injection.provideAnalyticsHelper(this);

        // The shop dialog is kept for onActivityResult and onDestroy; toggleReviewDialog runs on
        // every creation of this activity, recreation included.
        mShopDialog = new ShopDialog(this);
        mReviewDialog = new ReviewDialog(getContext(), this);
        mReviewDialog.toggleReviewDialog();

        btnWorlds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentUiStatus = UIStatus.SHOWING_WORLDS;
                refreshUi();
            }
        });

        btnRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRanking();
            }
        });

        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfiguration();
            }
        });

        recyclerWorlds.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with empty lists and are filled through replaceData once the
        // presenter delivers worlds or levels.
        mWorldsAdapter = new WorldsRecyclerAdapter(MainMenuActivity.this,new ArrayList<World>(0), new WorldClickListener() {
            @Override
            public void onWorldClicked(World clickedWorld) {
                mPresenter.openWorldLevels(clickedWorld);
            }
        });
        recyclerWorlds.setAdapter(mWorldsAdapter);


        mLevelsAdapter = new LevelsListAdapter(MainMenuActivity.this,new ArrayList<Level>(0), new LevelClickListener() {
            @Override
            public void onLevelClicked(Level clickedLevel) {
                mPresenter.selectLevel(clickedLevel);
            }
        });
        lvLevels.setAdapter(mLevelsAdapter);

        llCoinsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopDialog();
            }
        });

        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookInvites();
            }
        });



        // Called last, so both adapters exist before the presenter can reply through
        // showWorldsLoaded; such a reply switches the screen to the worlds list.
        mPresenter.loadWorlds();
    }


    /**
     * The invite dialog appears only when AppInviteDialog.canShow() is true; otherwise nothing
     * happens and no analytics event is logged.
     */
    public void openFacebookInvites(){
        String appLinkUrl, previewImageUrl;

        appLinkUrl = "https://fb.me/FACEBOOK_APP_LINK_ID";
        previewImageUrl = "https://images.example/invite_preview.png";


        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog.show(this, content);

            // Log analytics event
            analyticsHelper.logFacebookShareClick();
        }
    }

    @Override
    public void showNotEnoughLives() {
        Toast.makeText(this, getString(R.string.not_engouh_lives), Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateLives(int lives, long time) {
        // time goes through AppConf.timeConversion to build the countdown text, while lives are
        // shown as a plain number.
        tvTimer.setText(AppConf.timeConversion(time));
        tvLives.setText(String.valueOf(lives));
    }

    @Override
    public void updateCoins(int coins) {
        tvCoins.setText(String.valueOf(coins));
    }

    /**
     * Starts WorldGameActivity with the level's world index and its own index, under the extras
     * world_index and level_index.
     */
    @Override
    public void showNewWorldGame(Level level) {
        Intent intent = new Intent(MainMenuActivity.this, WorldGameActivity.class);
        intent.putExtra("world_index",level.getWorld().getIndex());
        intent.putExtra("level_index",level.getIndex());
        startActivity(intent);
    }

    @Override
    public void showConfiguration() {
        Intent intent = new Intent(MainMenuActivity.this, ConfigActivity.class);
        startActivity(intent);
    }

    @Override
    public void showRanking() {
        Intent intent = new Intent(MainMenuActivity.this, RankingActivity.class);
        startActivity(intent);
    }

    /**
     * The status is set before refreshUi so that the levels list, not the worlds list, ends up
     * visible.
     */
    @Override
    public void showLevelsLoaded(List<Level> levels) {
        currentUiStatus = UIStatus.SHOWING_LEVELS;
        mLevelsAdapter.replaceData(levels);
        refreshUi();
    }

    @Override
    public void showShopDialog() {
        mShopDialog.toggleShopDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShopDialog.onDestroy();
    }

    /**
     * Each status sets all four views so that no panel from the previous state stays visible; e.g.
     * SHOWING_LEVELS hides the menu buttons and the worlds list, and shows the container with the
     * levels list.
     */
    private void refreshUi(){
        switch (currentUiStatus){
            case SHOWING_LEVELS:
                llMenuButtons.setVisibility(View.GONE);
                llWorldsLevels.setVisibility(View.VISIBLE);
                recyclerWorlds.setVisibility(View.GONE);
                lvLevels.setVisibility(View.VISIBLE);
                break;
            case SHOWING_WORLDS:
                llMenuButtons.setVisibility(View.GONE);
                llWorldsLevels.setVisibility(View.VISIBLE);
                recyclerWorlds.setVisibility(View.VISIBLE);
                lvLevels.setVisibility(View.GONE);
                break;
            case SHOWING_MAIN_MENU:
                llMenuButtons.setVisibility(View.VISIBLE);
                llWorldsLevels.setVisibility(View.GONE);
                recyclerWorlds.setVisibility(View.GONE);
                lvLevels.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showWorldsLoaded(List<World> worlds) {
        mWorldsAdapter.replaceData(worlds);
        currentUiStatus = UIStatus.SHOWING_WORLDS;
        refreshUi();
    }

    /**
     * Same display update as updateCoins.
     */
    @Override
    public void coinsUpdated(int coins) {
        tvCoins.setText(String.valueOf(coins));
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Every result goes to the shop dialog whatever the request code, and the superclass is not
     * called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("Activity result " + requestCode);
        mShopDialog.purchaseResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the presenter in step with the activity's visible lifetime; onPause pairs with this.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    /**
     * From the levels list back goes to the worlds list, and from the worlds list to the menu. On
     * the menu the status stays unchanged and only the visibilities are reapplied. Because the
     * superclass is never called, back never closes this activity.
     */
    @Override
    public void onBackPressed() {
        switch (currentUiStatus){
            case SHOWING_LEVELS:
                currentUiStatus = UIStatus.SHOWING_WORLDS;
                break;
            case SHOWING_WORLDS:
                currentUiStatus = UIStatus.SHOWING_MAIN_MENU;
                break;
        }
        refreshUi();
    }

    /**
     * Only calls the superclass; currentUiStatus is not saved, so a recreated activity starts
     * again from its initial status.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
