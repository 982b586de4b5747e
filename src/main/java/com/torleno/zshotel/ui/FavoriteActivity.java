/*
 * Shows the user's favourite hotels in a pull-to-refresh list, with a call popup. onCreate binds a
 * HotelListAdapter to roomList, sets pull-from-start mode with this activity as the refresh
 * listener, and inflates the call dialog view once. It then calls loadFavorites(true). Each load
 * runs FavoriteLoadRunnable on a new thread; only the first load shows the full-screen loading
 * animation, while a pull refresh passes false and leaves the list on screen. handler is a
 * FavoriteHandler tied to this activity.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.net.PopupHelper;
import com.torleno.zshotel.widget.HotelListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends Activity implements OnRefreshListener<ListView>{
    HotelListAdapter        roomAdapter=null;
    PopupWindow callPopup=null;
    View                callDialogView=null;
    /**
     * Created with the activity and handed to the adapter in onCreate, so it is the list the
     * adapter shows.
     */
    List<RoomInfoListStyle> roomList=new ArrayList<RoomInfoListStyle>();
    PullToRefreshListView refreshList=null;
    private View         contentLoaded=null;
    private ImageView    loadingView=null;
    AnimationDrawable    loadingAnimation=null;

    /**
     * Built when the activity object is created, with a reference to this activity.
     */
    Handler handler=new FavoriteHandler(this);

    /**
     * No-op until onCreate has found all three loading views.
     */
    final void showContent() {
        if(loadingAnimation!=null&&loadingView!=null&&contentLoaded!=null) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            contentLoaded.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true hides the content and restarts the loading animation before the thread starts; false
     * only starts the thread, as a pull refresh does.
     */
    private void loadFavorites(boolean refresh) {
        if(refresh) {
            contentLoaded.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.stop();
            loadingView.post(new FavoriteAnimationStarter(this));
        }
        (new Thread(new FavoriteLoadRunnable(this))).start();
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_activity);
        roomAdapter=new HotelListAdapter(getApplicationContext(),roomList);
        refreshList=(PullToRefreshListView)findViewById(R.id.list_favorite);
        // PULL_FROM_START means only a pull at the top of the list triggers onRefresh.
        refreshList.setMode(Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(this);
        refreshList.setAdapter(roomAdapter);
        refreshList.setOnItemClickListener(new FavoriteItemClickListener(this));
        // Inflated once with no parent and reused each time the call popup is shown.
        callDialogView=getLayoutInflater().inflate(R.layout.call_dialog, null);
        findViewById(R.id.btn_call).setOnClickListener(new FavoritePopupClickListener(this));
        contentLoaded=findViewById(R.id.content_loaded);
        loadingView=(ImageView)findViewById(R.id.content_loading);
        loadingAnimation=(AnimationDrawable)loadingView.getDrawable();
        // 下载收藏酒店数据
        loadFavorites(true);
    }

    public void onCallClick(View anchorView) {
        // The popup content is callDialogView, placed by PopupHelper below the navigation bar;
        // callPopup is passed along with it.
        PopupHelper.showPopupBelowNavbar(this,callDialogView,callPopup);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFavorites(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
 		MobclickAgent.onPause(this);
        // The popup is dismissed when the activity pauses; the null check covers the case where
        // callPopup was never assigned.
        if(callPopup!=null) {
            callPopup.dismiss();
        }
    }
}
