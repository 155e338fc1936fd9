/*
 * Callback that receives the World whose card was tapped in WorldsRecyclerAdapter.
 */
package liya.footballlogoquizchallenge.mainmenu.adapter;

import liya.footballlogoquizchallenge.data.entity.World;

public interface WorldClickListener {
    void onWorldClicked(World world);
}
