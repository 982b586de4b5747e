/*
 * Shows the contracted hotels list with pull-to-refresh and a "load more" footer. Pages of 20 are
 * fetched on worker threads: FirstPageLoader and NextPageLoader call fetchHotels and post the
 * result to ListHandler. ListHandler then replaces or extends the shared hotels list on the UI
 * thread and calls showContent. The adapter is built in onCreate over that same hotels list.
 * onCreateView wires the views and starts the first load. The busy animations are started through
 * posted runnables and stopped when content arrives.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.ContractsRepository;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.ContractsModel;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.widget.HotelListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ContractsFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Popup opened by CallClickListener; kept here so onPause can dismiss it.
     */
    PopupWindow callPopup = null;
    View callDialogView = null;
    PullToRefreshListView listView = null;
    private View footerView = null;
    private Button loadMoreButton = null;
    private ImageView loadMoreLoading = null;
    AnimationDrawable footerAnimation = null;
    /**
     * Page last requested; set to 1 by FirstPageLoader and advanced by NextPageLoader before each
     * fetch.
     */
    int pageIndex;
    HotelListAdapter adapter;
    /**
     * Shared with the adapter; ListHandler clears or appends to it, then calls
     * notifyDataSetChanged.
     */
    List<RoomInfoListStyle> hotels = new ArrayList<>();
    private ContractsModel contractsModel = new ContractsModel();
    private View contentLoaded = null;
    private ImageView contentLoading = null;
    AnimationDrawable contentAnimation = null;
    /**
     * Receives what 0 (first page) and what 1 (next page) from the loader threads.
     */
    Handler handler = new ListHandler(this);


    /**
     * Runs on a worker thread. It asks the contracts repository for 20 items of the given page.
     */
    List<RoomInfoListStyle> fetchHotels(int pageindex) {
        List<RoomInfoListStyle> result = null;

        ContractsModel.ContractsIndexRequest request = contractsModel.new ContractsIndexRequest();
        request.Limit = 20;
        request.PageIndex = pageindex;

        // A fragment that has left its activity gets an empty page.
        Activity activity = getActivity();
        // The application context is needed for the query, so without an activity no request is
        // made.
        if (activity == null) {
            return new ArrayList<>();
        }
        ContractsModel.ContractsIndexResult hotelResult = ContractsRepository.getInstance().queryContracts(request, activity.getApplicationContext());
        // A null or unsuccessful result becomes an empty list; a successful one returns its Hotels
        // as given.
        if ((hotelResult != null) && hotelResult.Successed) {
            result = hotelResult.Hotels;
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Before it shows or hides the footer, it resets the footer from its busy state (animation
     * stopped, spinner hidden, button shown). This lets a finished page load restore the button.
     */
    private void setLoadMoreVisible(boolean visible) {
        if (listView == null || footerView == null) {
            return;
        }
        if (footerAnimation != null && loadMoreLoading != null && loadMoreButton != null) {
            footerAnimation.stop();
            loadMoreLoading.setVisibility(View.GONE);
            loadMoreButton.setVisibility(View.VISIBLE);
        }
        if (visible) {
            footerView.findViewById(R.id.list_more).setVisibility(View.VISIBLE);
        } else {
            footerView.findViewById(R.id.list_more).setVisibility(View.GONE);
        }
    }


    /**
     * Called after each page arrives. It swaps the loading spinner for the content and makes the
     * footer available again.
     */
    final void showContent() {
        if (contentAnimation != null && contentLoading != null && contentLoaded != null) {
            contentAnimation.stop();
            contentLoading.setVisibility(View.GONE);
            contentLoaded.setVisibility(View.VISIBLE);
        }
        setLoadMoreVisible(true);
    }


    /**
     * Passing true hides the content behind the spinner (first load). A pull-to-refresh passes
     * false because the list already shows its own refresh header.
     */
    private void loadData(boolean showBusy) {
        if (showBusy) {
            contentLoaded.setVisibility(View.GONE);
            contentLoading.setVisibility(View.VISIBLE);
            // Stopping first resets the animation; the start is posted to the view's queue rather
            // than run now.
            contentAnimation.stop();
            contentLoading.post(new StartContentAnimRunnable(this));
        }
        Thread thread = new Thread(new FirstPageLoader(this));
        thread.start();
    }

    /**
     * Switches the footer to its spinner and fetches the next page on a new thread. ListHandler's
     * what 1 case then restores the button via showContent.
     */
    public void loadMore() {
        loadMoreButton.setVisibility(View.GONE);
        loadMoreLoading.setVisibility(View.VISIBLE);
        footerAnimation.stop();
        loadMoreLoading.post(new StartFooterAnimRunnable(this));
        Thread thread = new Thread(new NextPageLoader(this));
        thread.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set again by FirstPageLoader, so this only covers the time before the first load runs.
        pageIndex = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new HotelListAdapter(getActivity().getApplicationContext(), hotels);
        // Built before the view exists so onCreateView can attach it right away.
        adapter.setDisplayMode(2);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contracts_fragment, container, false);

        TextView contractsTitle = view.findViewById(R.id.contracts_title);
        UserSession session = UserSession.getInstance(getActivity());
        String companyName = session.getCompanyName();
        // A missing or empty company name keeps the title from the layout.
        if (companyName != null && !companyName.isEmpty()) {
            contractsTitle.setText(companyName);
        }

        listView = view.findViewById(R.id.recommend_list);
        // Refresh only by pulling from the top; paging goes through the footer button instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        footerView = inflater.inflate(R.layout.list_more, null, false);
        // The footer starts hidden and appears once showContent runs after the first page.
        footerView.findViewById(R.id.list_more).setVisibility(View.GONE);
        loadMoreButton = footerView.findViewById(R.id.list_more_btn);
        loadMoreLoading = footerView.findViewById(R.id.list_more_loading);
        footerAnimation = (AnimationDrawable) loadMoreLoading.getDrawable();
        loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
        listView.getRefreshableView().addFooterView(footerView);

        callDialogView = inflater.inflate(R.layout.call_contracts_dialog, null);
        view.findViewById(R.id.btn_call).setOnClickListener(new CallClickListener(this));

        contentLoaded = view.findViewById(R.id.content_loaded);
        contentLoading = view.findViewById(R.id.content_loading);
        contentAnimation = (AnimationDrawable) contentLoading.getDrawable();

        // The first load starts with the view, showing the full-screen spinner.
        loadData(true);

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity().getApplicationContext(), HotelDetailActivity.class);

        // Entries are taken in pairs, and each pair fills one slot. With 5 hotels the arrays have
        // length 2, the loop covers hotels 0 to 3, and the later entry of each pair is written
        // last: ids becomes [hotels[1].id, hotels[3].id].
        int[] ids = new int[hotels.size() / 2];
        String[] titles = new String[hotels.size() / 2];

        int i = 0;
        // A trailing unpaired entry has no row, as in HotelListAdapter, so it is left out.
        for (RoomInfoListStyle hotel : hotels.subList(0, ids.length * 2)) {
            ids[i / 2] = hotel.id;
            titles[i / 2] = hotel.Title;
            i++;
        }

        intent.putExtra("hotelID", ids);
        intent.putExtra("hotelTitle", titles);
        // The clicked list position is passed less one, so position 1 becomes hotelIndex 0.
        intent.putExtra("hotelIndex", position - 1);

        startActivity(intent);

    }


    @Override
    public void onPause() {
        super.onPause();

        // Dismisses the call popup if one was opened.
        if (callPopup != null) {
            callPopup.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh header shows when this refresh started, as an abbreviated date and time.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
        loadData(false);
    }

}
