/*
 * Connects MainMenuActivity's view fields to the inflated layout: the constructor finds each of
 * the twelve views by id in source and stores it in the matching field, and unbind clears those
 * fields again. Utils.findRequiredView and findRequiredViewAsType throw an exception naming the
 * field when an id is missing or the view has the wrong type, so the layout ids and the field
 * types must stay in sync.
 */
package liya.footballlogoquizchallenge.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import liya.footballlogoquizchallenge.R;

public class MainMenuActivity_ViewBinding<T extends MainMenuActivity> implements Unbinder {
  protected T target;

  /**
   * Writes the fields directly, so the activity's bound fields cannot be private.
   */
  @UiThread
  public MainMenuActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'tvCoins'", TextView.class);
    target.llCoinsBtn = Utils.findRequiredView(source, R.id.layout_coins, "field 'llCoinsBtn'");
    target.llFacebook = Utils.findRequiredView(source, R.id.layout_facebook, "field 'llFacebook'");
    target.tvLives = Utils.findRequiredViewAsType(source, R.id.tv_lives, "field 'tvLives'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.llMenuButtons = Utils.findRequiredViewAsType(source, R.id.ll_menu_buttons, "field 'llMenuButtons'", LinearLayout.class);
    target.llWorldsLevels = Utils.findRequiredViewAsType(source, R.id.ll_worlds_levels, "field 'llWorldsLevels'", LinearLayout.class);
    target.btnWorlds = Utils.findRequiredViewAsType(source, R.id.btn_worlds, "field 'btnWorlds'", Button.class);
    target.btnConfig = Utils.findRequiredViewAsType(source, R.id.btn_config, "field 'btnConfig'", Button.class);
    target.btnRanking = Utils.findRequiredViewAsType(source, R.id.btn_ranking, "field 'btnRanking'", Button.class);
    target.recyclerWorlds = Utils.findRequiredViewAsType(source, R.id.recycler_view_worlds, "field 'recyclerWorlds'", RecyclerView.class);
    target.lvLevels = Utils.findRequiredViewAsType(source, R.id.listview_levels, "field 'lvLevels'", ListView.class);
  }

  /**
   * May run only once: target is cleared first, so a second call throws IllegalStateException, and
   * nulling each field lets the activity drop its references to the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoins = null;
    target.llCoinsBtn = null;
    target.llFacebook = null;
    target.tvLives = null;
    target.tvTimer = null;
    target.llMenuButtons = null;
    target.llWorldsLevels = null;
    target.btnWorlds = null;
    target.btnConfig = null;
    target.btnRanking = null;
    target.recyclerWorlds = null;
    target.lvLevels = null;
  }
}
