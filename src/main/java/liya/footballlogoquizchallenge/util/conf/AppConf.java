/*
 * Holds app-wide constants: server endpoints, shared-preference keys, game limits, coin offer and
 * helper ids with their costs, ad and sign-in ids, and one time-formatting function. API_BASE_URL
 * and LOCALE are not final and can be reassigned at runtime, unlike the rest. The preference keys
 * are used with the PREFS_NAME file by the coin, game and life helpers.
 */
package liya.footballlogoquizchallenge.util.conf;

public final class AppConf {

    //Operations params
    public static String API_BASE_URL = "https://api.quiz-backend.example/v1/";
    public static final String SECURITY_HASH_KEY = "YOUR_SECURITY_HASH_KEY";

    public static final String CONFIG_URL = "https://203.0.113.10:7080/config.php";
    public static final int LEVELS_MAX_WRONG_ANSWERS = 1;
    public static final int MARATHON_MAX_WRONG_ANSWERS = 2;
    public static String LOCALE = "en";

    //URLs
    public static final String NEW_MARATHON_GAME_URL = "https://203.0.113.10:7080/v2-2/api.php";
    public static final String NEW_HIGHSCORE_URL = "https://203.0.113.10:7080/v2-2/highscore.php";
    public static final String RANKING_URL = "https://203.0.113.10:7080/v2-2/ranking.php";
    public static final String LEVELS_GAME_URL = "https://203.0.113.10:7080/v2-2/levels_mode_api.php";
    public static final String LOGIN_URL = "https://203.0.113.10:7080/v2-2/login.php";
    public static final String NB_LEVELS_URL = "https://203.0.113.10:7080/v2-2/nb_levels.php";
    public static final String LEVEL_SUCCESS_URL = "https://203.0.113.10:7080/v2-2/level_success.php";
    public static final String TRANSACTION_URL = "https://203.0.113.10:7080/transaction.php";

    //Shared preferences
    public static final String PREFS_NAME = "football_logo_prefs";
    public static final String PREFS_HIGH_SCORE = "highscore";
    public static final String PREFS_HIGH_SCORE_TIME = "highscore_time";
    public static final String PREFS_COINS = "prefs_coins";
    public static final String PREFS_USER_ID = "prefs_user_id";
    public static final String PREFS_USERNAME = "prefs_username";
    public static final String PREFS_COUNTRY = "prefs_country";
    public static final String PREFS_NB_GAMES_PLAYED = "prefs_nb_games_played";
    public static final String PREFS_LEVEL = "prefs_level";
    /**
     * Used as a prefix: GameHelper appends the world number, e.g. "prefs_world" + 2 gives
     * "prefs_world2", which holds the highest unlocked level of that world.
     */
    public static final String PREFS_WORLD = "prefs_world";
    public static final String PREFS_ADS_VIEWS = "prefs_nb_ads_views";
    public static final String PREFS_LIVES = "prefs_lives";
    /**
     * LifeHelper keeps the epoch-millisecond time at which the next life is due here, and 0 while
     * lives are full.
     */
    public static final String PREFS_NEXT_LIFE_TIMESTAMP = "prefs_life_timestamp";
    public static final String PREFS_RATED = "prefs_user_rated";
    public static final String PREFS_SHOW_RATING_AFTER_N_GAMES = "prefs_nb_games_to_rating";
    public static final String PREFS_DONT_SHOW_RATING_AGAIN = "prefs_rating_dont_show_again";
    public static final String PREFS_HAS_COIN = "prefs_user_has_coin";

    public static final int NB_WORLDS = 3;
    /**
     * GameHelper caps the next unlocked level at this value, and finishing the level at this index
     * unlocks level 1 of the next world.
     */
    public static final int NB_WORLD_LEVELS = 20;

    /**
     * Milliseconds per regenerated life in LifeHelper: 480000 ms is 8 minutes.
     */
    public static final long LIFE_TIME = 480000;

    //GAME CONSTANTS
    public static final int LIFE_COINS_COST = 5;
    public static final int NB_LEVELS = 20;

    //Coin offers params TODO get from backend
    public static final String COINS_OFFER_1_ID = "50_coins";
    public static final String COINS_OFFER_2_ID = "120_coins";
    public static final String COINS_OFFER_3_ID = "260_coins";
    public static final String COINS_OFFER_4_ID = "560_coins";
    public static final String COINS_OFFER_5_ID = "1200_coins";
    public static final String COINS_OFFER_LIFE_ID = "offer_life";
    public static final String COINS_OFFER_RATE_ID = "offer_rate";

    //Helpers params TODO get from backend
    public static final String HELPER_1_ID = "1_less_choice";
    public static final String HELPER_2_ID = "2_less_choice";
    public static final String HELPER_3_ID = "3_less_choice";
    public static final int HELPER_1_COST = 5;
    public static final int HELPER_2_COST = 10;
    public static final int HELPER_3_COST = 20;

    //Coins for watching a reward video
    public static final int VIDEO_REWARD_COINS = 2;

    //Coins for rating
    public static final int RATING_REWARD_COINS = 20;

    //ADVERTISING
    public static final String APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String AD_INTERSTITIAL_ID = "YOUR_AD_INTERSTITIAL_UNIT_ID";
    public static final String AD_VIDEO_REWARD_UNIT_ID = "YOUR_AD_VIDEO_REWARD_UNIT_ID";

    //LOGIN
    public static final String FIREBASE_AUTH_GOOGLE_CLIENT = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";


    /**
     * Formats seconds as minutes:seconds with two-digit seconds, e.g. 125 gives 2 minutes and 5
     * seconds, so "2:05". Zero or negative input returns an empty string. Minutes are taken modulo
     * 60, so 3725 seconds (62 minutes) also prints "2:05".
     */
    public static String timeConversion(long seconds) {
        if (seconds <= 0)
            return "";

        // The remainder lies in 0..59, so the int cast keeps its value.
        int secondsValue = (int) (seconds % 60);
        int minutes = (int) (seconds / 60);
        int minutesValue = minutes % 60;

        return minutesValue + ":" + (secondsValue < 10 ? "0" + secondsValue : secondsValue);
    }

}
