/*
 * Shows one hotel's details and its bookable rooms in a pull-to-refresh list. The hotel header and
 * a row for loading and empty messages are added as list headers. onCreate reads the arguments
 * into roomsRequest, onCreateView builds the header, the dialogs and the list, and onStart starts
 * background threads that load the favorite status and the hotel detail. showHotelDetail fills the
 * header from hotelDetail and then calls loadRooms, which starts the room-list thread. The date,
 * room and share dialogs all reuse the single popupWindow field. The pickers write their choices
 * into roomsRequest before rooms are reloaded.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.HotelDevice;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.net.DataCache;
import com.torleno.zshotel.net.PopupHelper;
import com.torleno.zshotel.net.WeChatShareHelper;
import com.torleno.zshotel.widget.DateSelector;
import com.torleno.zshotel.widget.RoomSpinner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HotelDetailFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>  {

    /**
     * Static, so every fragment instance shares it. roomsRequest is created as an inner-class
     * instance of it.
     */
    static SalesModel salesModel = new SalesModel();

    int hotelId;
    private String title;
    /**
     * Request for the room list. onCreate sets its id, Limit, PageIndex and initial CheckIn.
     * updateStayDates and setRoomCount then keep CheckIn, StayNights and StayRooms in step with
     * the pickers.
     */
    SalesModel.SalesRoomsOfDetailsRequest roomsRequest = salesModel.new SalesRoomsOfDetailsRequest() ;
    /**
     * Defaults to one night. onCreate replaces it from the arguments and updateStayDates replaces
     * it from the date picker.
     */
    int stayNights = 1;
    private int mode;
    private View rootView;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions detailImageOptions;
    DisplayImageOptions matrixImageOptions;
    WeChatShareHelper shareHelper = null;
    int roomCount = 1;
    /**
     * Epoch milliseconds of the selected check-in and check-out. Both stay zero until initHeader
     * reads them from the date selector.
     */
    long checkInMillis = 0;
    long checkOutMillis = 0;

    private DateSelector dateSelector;
    private RoomSpinner roomSpinner;
    private ImageView businessLabel;

    private static final String ARG_mode = "mode";
    private static final String ARG_id = "id";
    private static final String ARG_title = "title";
    private static final String ARG_checkIn = "checkIn";
    private static final String ARG_stayNights = "stayNights";

    /**
     * Starts at Integer.MAX_VALUE and is replaced by the hotel's price in showHotelDetail.
     * showShareDialog leaves a price of 0 or Integer.MAX_VALUE out of the share text.
     */
    int minPrice = Integer.MAX_VALUE;

    boolean isFavorite = false;
    SalesModel.SalesDetailsHotelResult hotelDetail = null;
    SimpleDateFormat dateFormat = null;

    View callDialogView = null;
    View contractsDialogView = null;
    View dateDialogView = null;
    View roomDialogView = null;

    View conditionBar = null;
    View navbar = null;
    /**
     * One slot for whichever popup is open: the date dialog, the room dialog or the share dialog.
     * Each opening reassigns it, so only the latest popup can be reached through it.
     */
    PopupWindow popupWindow = null;
    PullToRefreshListView listView = null;
    private View blankView = null;
    /**
     * Footer that the date and room pickers add before scrolling the condition bar to the top.
     * PopupDismissListener removes it when the popup closes.
     */
    View footerView = null;

    private View contentLoadedView = null;
    private ImageView loadingImage = null;
    AnimationDrawable loadingAnimation = null;

    /**
     * One ImageView per big image URL, rebuilt in showHotelDetail. previewButtonIds holds the
     * matching dot button ids at the same index.
     */
    List<ImageView> previewImages;


    RadioGroup previewSelection;
    int[] previewButtonIds;

    RoomListAdapter adapter;

    /**
     * Shared by the date and room popups, so either one removes the scroll footer when it closes.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);

    private View.OnClickListener backClickListener = new FinishClickListener(this);

    private View.OnClickListener imageClickListener = new ImagePreviewClickListener(this);

    View.OnClickListener bookClickListener = new RoomBookClickListener(this);

    View headerView = null;
    private PreviewPagerAdapter pagerAdapter= null;
    private ViewPager previewPager ;

    List<SalesModel.SalesRoomItem> rooms = new ArrayList<>();

    private DetailListener listener = null;

    Handler handler = new DetailHandler(this) ;
    /**
     * Returns a new instance of this fragment for the given hotel,
     * check-in date and stay length.
     */
    static HotelDetailFragment newInstance(int hotelId, String title, String checkinDate, int stayNights, int mode) {
        // checkinDate is expected as yyyy-MM-dd, the pattern that initHeader parses with. A
        // missing or unparsable value leaves the date selector's own default.
        HotelDetailFragment fragment = new HotelDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_id, hotelId);
        args.putInt(ARG_mode, mode);
        args.putString(ARG_title, title);
        args.putString(ARG_checkIn, checkinDate);
        args.putInt(ARG_stayNights, stayNights);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs headerView, so it is valid only after initHeader has run. For quantity 3 the label
     * reads 房间数:3间 and StayRooms becomes 3.
     */
    void setRoomCount(int quantity) {
        this.roomCount = quantity;
        String qText = "房间数:" + roomCount +  "间";
        ((TextView)headerView.findViewById(R.id.room_quantity_fake)).setText(qText);
        roomsRequest.StayRooms = quantity;
    }

    /**
     * Inflates the header and the date and room dialog views and wires their listeners. It must
     * run after onCreate, because it reads dateFormat and roomsRequest.CheckIn. It must also run
     * before updateStayDates in onCreateView, which uses the checkInMillis and checkOutMillis set
     * here.
     */
    private void initHeader(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.hotel_detail_header, null, false);

        previewImages = new ArrayList<>();
        pagerAdapter = new PreviewPagerAdapter(this);
        previewPager = (ViewPager) headerView.findViewById(R.id.hotel_preview);
        previewPager.setAdapter(pagerAdapter);

        previewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The pager keeps a 33:16 width-to-height ratio at full screen width. On a 1080-pixel-wide
        // display the height is 1080*16/33 = 523 pixels after integer division.
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels * 16 / 33);
        previewPager.setLayoutParams(pagerParams);
        conditionBar = headerView.findViewById(R.id.condition_fake_bar);

        dateDialogView = inflater.inflate(R.layout.date_spinner_dialog, null);
        dateSelector = (DateSelector)dateDialogView.findViewById(R.id.date_spinner);
        dateSelector.setRange(50);
        dateSelector.setOnDateChangeListener(new DatePickListener(this));
        // A check-in date from the arguments replaces the selector's default only when it is
        // present and parses. A ParseException is printed and otherwise ignored.
        if( roomsRequest.CheckIn != null ) {
            try {
                Date checkIn = dateFormat.parse(roomsRequest.CheckIn);
                dateSelector.setCheckInDate(checkIn) ;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        dateSelector.setStayNights(stayNights);
        // Both dates are read after setStayNights, so they come from the selector's final state.
        checkInMillis = dateSelector.getCheckInDate().getTime();
        checkOutMillis = dateSelector.getCheckOutDate().getTime();

        roomDialogView = inflater.inflate(R.layout.room_spinner_dialog, null);
        roomSpinner = (RoomSpinner)roomDialogView.findViewById(R.id.room_spinner);
        // Starts at one room, matching roomCount and the setRoomCount(1) call in onCreateView.
        roomSpinner.setQuantity(1);
        roomSpinner.setOnQuantityChangeListener(new RoomQuantityChangeListener(this));

        headerView.findViewById(R.id.btn_pick_date).setOnClickListener(new PickDateClickListener(this));

        headerView.findViewById(R.id.btn_pick_room).setOnClickListener(new PickRoomClickListener(this));

        dateDialogView.findViewById(R.id.bg_window).setOnClickListener(new DateDialogBgClickListener(this));
        roomDialogView.findViewById(R.id.bg_window).setOnClickListener(new RoomDialogBgClickListener(this));
    }
    /**
     * Builds the share text once, then a popup whose buttons each share it a different way. The
     * new popup replaces popupWindow, so the cancel, background and share listeners all close this
     * one.
     */
    void showShareDialog(String hotelName, String address, int price) {
        // A price of 0 or Integer.MAX_VALUE is treated as unknown and the price clause is dropped.
        // A price of 680 adds ，价格低至680 after the address.
        String msg = "我从悦宿应用中给你分享"+hotelName+"，位于"+
                address+ ((price==0 || price== Integer.MAX_VALUE)? "": "，价格低至"+price)+
                "，高端酒店预订尽在 http://www.stayreserve.example";
        LayoutInflater layoutInflater =
                (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.share_dialog, null);

        popupView.findViewById(R.id.btn_cancel).setOnClickListener(new CancelShareClickListener(this));

        popupView.findViewById(R.id.bg_window).setOnClickListener(new ShareBgClickListener(this));

        popupView.findViewById(R.id.btn_share_more).setOnClickListener(new ShareMoreClickListener(this, msg));

        popupView.findViewById(R.id.btn_share_sms).setOnClickListener(new SmsShareClickListener(this, msg));
        popupView.findViewById(R.id.btn_share_wechat).setOnClickListener(new WechatShareClickListener(this, msg));
        // The Moments button is shown and wired only when the share helper reports timeline
        // support. Otherwise it is removed from the layout.
        if( shareHelper.isTimelineSupported()) {
            popupView.findViewById(R.id.btn_share_wechat_moment).setOnClickListener(new MomentShareClickListener(this, msg));
            popupView.findViewById(R.id.btn_share_wechat_moment).setVisibility(View.VISIBLE);
        } else {
            popupView.findViewById(R.id.btn_share_wechat_moment).setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(popupView);
        PopupHelper.showPopupBelowNavbar(getActivity(), popupView, popupWindow);
    }
    /**
     * Updates the header label, the stored millis and nights, and the request's CheckIn and
     * StayNights. The label shows only month and day (MM月dd日), while the request uses the
     * yyyy-MM-dd dateFormat, so onCreate must already have created dateFormat.
     */
    void updateStayDates(Date checkin, Date checkout, int stayNights) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        String stayDateText = "入住:" + format.format(checkin) + " 住"+stayNights+"晚" ;
        ((TextView)headerView.findViewById(R.id.stay_days_fake)).setText(stayDateText);
        checkInMillis = checkin.getTime();
        checkOutMillis = checkout.getTime();
        this.stayNights = stayNights;

        roomsRequest.CheckIn = dateFormat.format(checkin);
        roomsRequest.StayNights = stayNights;
    }
    /**
     * Does nothing until onCreateView has set listView and blankView. A null or empty message
     * keeps the previous text and only changes the visibility.
     */
    final void showBlankMessage(boolean show, String message) {
        if( listView ==null || blankView==null )
            return;

        if(message !=null && !message.isEmpty()) {
            ((TextView)blankView.findViewById(R.id.list_blank)).setText(message);
        }

        if (show)
            blankView.findViewById(R.id.list_blank).setVisibility(View.VISIBLE);
        else
            blankView.findViewById(R.id.list_blank).setVisibility(View.GONE);
    }
    private void bindHeaderActions() {
        (headerView.findViewById(R.id.btn_detail_favorite)).setOnClickListener(new FavoriteClickListener(this));

        (headerView.findViewById(R.id.btn_detail_share)).setOnClickListener(new ShareClickListener(this));

        (headerView.findViewById(R.id.btn_detail_map)).setOnClickListener(new HotelMapClickListener(this));
    }

    /**
     * Hides the content and shows the loading image, then starts the detail load thread. The
     * thread starts even when the loading views are not available.
     */
    private void startLoading() {
        if (loadingAnimation != null && loadingImage != null && contentLoadedView != null) {
            contentLoadedView.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            // AnimationDrawable.start has no effect while the animation is already running, so
            // stopping it first makes the posted start begin again from the first frame.
            loadingAnimation.stop();
            loadingImage.post(new DetailLoadingAnimationRunnable(this));
        }
        new Thread(new HotelDetailLoader(this)).start();
    }
    /**
     * Reverses the view state that startLoading set. It does nothing before onCreateView has found
     * the views.
     */
    final void stopLoading() {
        if (loadingAnimation == null || loadingImage == null || contentLoadedView==null)
            return;
        loadingAnimation.stop();
        loadingImage.setVisibility(View.GONE);
        contentLoadedView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early when the detail has not arrived or the fragment has no activity, because the
     * views below need an activity context.
     */
    final void showHotelDetail() {
        if( hotelDetail ==null || getActivity() == null )
            return;

        this.minPrice = hotelDetail.Price;
        ((TextView)headerView.findViewById(R.id.hotel_detail_map_address)).setText(hotelDetail.Address);

        // The subtitle joins the distance and the landmark name with two spaces, so distance D and
        // name N give "D  N". Either part alone is used as it is. With neither, the subtitle view
        // is left untouched.
        String subTitle = "";
        if( hotelDetail.Landmark != null && hotelDetail.Landmark.Distance !=null) {
            subTitle = hotelDetail.Landmark.Distance;
        }
        if( hotelDetail.Landmark != null && hotelDetail.Landmark.LandmarkName != null ) {
            if(subTitle.isEmpty()) {
                subTitle += hotelDetail.Landmark.LandmarkName;
            }
            else {
                subTitle += "  " + hotelDetail.Landmark.LandmarkName;
            }
        }

        if(!subTitle.isEmpty()) {
            TextView subTitleView = ((TextView)headerView.findViewById(R.id.hotel_detail_map_distance));
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        }


        ((RatingBar)rootView.findViewById(R.id.hotel_detail_rating)).setRating(hotelDetail.Stars);

        // Show the business label only for contract hotels
        businessLabel = ((ImageView) headerView.findViewById(R.id.business_label_view));
        if( hotelDetail.IsContractHotel ) {
            businessLabel.setVisibility(View.VISIBLE);
        } else {
            businessLabel.setVisibility(View.GONE);
        }
        // Preview Selection

        previewSelection = (RadioGroup) headerView.findViewById(R.id.hotel_preview_selection);
        // Images and dots are rebuilt from scratch, so a repeated call does not add to the old
        // ones. Index i in previewImages, the radio group and previewButtonIds always refers to
        // the same image.
        previewButtonIds = new int[hotelDetail.BigImageUrls.size()];
        previewImages.clear();
        previewSelection.removeAllViews();
        // Create hotel preview images.
        int i = 0;
        for(; i < hotelDetail.BigImageUrls.size(); ++i) {
            ImageView imageView = new ImageView(getActivity().getApplicationContext());
            imageView.setOnClickListener(imageClickListener);
            previewImages.add(imageView);

            RadioButton button = new RadioButton(getActivity().getApplicationContext());
            // The dots only show the selection state and cannot be tapped.
            button.setClickable(false);
            button.setButtonDrawable(R.drawable.gallery_btn_drawable);
            button.setBackgroundResource(android.R.color.transparent);
            button.setPadding(10, 10, 10, 10);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            previewSelection.addView(button, i, params);
            // The id is read after addView, because RadioGroup gives an id to a child that is
            // added without one.
            previewButtonIds[i] = button.getId();

        }

        // With no BigImageUrls there is no dot to select.
        if (previewButtonIds.length > 0) previewSelection.check(previewButtonIds[0]);


        // Tells the pager that previewImages has been refilled.
        pagerAdapter.notifyDataSetChanged();

        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rebuild the device icons
        LinearLayout deviceHotel = (LinearLayout)headerView.findViewById(R.id.hotel_device);
        deviceHotel.removeAllViews();
        DataCache dataCache = DataCache.getInstance();
        // A tag whose id has no cached icon URL is skipped rather than shown without an image.
        for(HotelDevice device: hotelDetail.Tags)
        {
            String imageUrl = dataCache.getIconUrl(device.Id);
            if( imageUrl ==null ) continue;
            View deviceView = inflater.inflate(R.layout.device_item, null);
            ImageView iv =(ImageView) deviceView.findViewById(R.id.device_img);
            imageLoader.displayImage(imageUrl, iv, matrixImageOptions);
            ((TextView)deviceView.findViewById(R.id.device_name)).setText(device.DisplayName);
            deviceHotel.addView(deviceView);
        }


        loadRooms();
    }

    /**
     * Empties the shown room list and shows the loading message before the background load starts.
     * The load starts only once hotelDetail is set, so until then a pull-to-refresh or a
     * room-count change only clears the list.
     */
    final void loadRooms() {
        if( rooms !=null && adapter !=null ) {
            rooms.clear();
            rooms.addAll(new ArrayList<SalesModel.SalesRoomItem>());
            adapter.notifyDataSetChanged();
            showBlankMessage(true, getString(R.string.loading));
        }
        if(hotelDetail !=null)
            new Thread(new RoomListLoader(this)).start();
    }

    /**
     * Runs the status lookup on a new thread each time the fragment starts.
     */
    private void loadFavoriteStatus() {
        new Thread(new FavStatusLoader(this)).start();
    }

    /**
     * Each add or remove call starts its own new thread, running FavAddTask or FavRemoveTask.
     */
    final void addFavorite() {
        new Thread(new FavAddTask(this)).start();
    }

    final void removeFavorite() {
        new Thread(new FavRemoveTask(this)).start();
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both option sets use the same placeholder for loading, an empty URI and a failure, and
        // cache images on disk but not in memory.
        detailImageOptions =  new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_default)
                .showImageForEmptyUri(R.drawable.detail_default)
                .showImageOnFail(R.drawable.detail_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        matrixImageOptions =  new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.matrix_default_drawable)
                .showImageForEmptyUri(R.drawable.matrix_default_drawable)
                .showImageOnFail(R.drawable.matrix_default_drawable)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        // Without arguments, the fragment falls back to hotel id 1148, an empty title, one night
        // and mode 1.
        Bundle args = getArguments();
        this.hotelId = null ==args? 1148: args.getInt(ARG_id);
        this.title = args ==null ? "": args.getString(ARG_title);
        // Only stayNights has a default for a missing key. When arguments exist but lack id or
        // mode, getInt returns 0 for them.
        this.stayNights = args==null? 1: args.getInt(ARG_stayNights,1);
        this.mode = args==null? 1 : args.getInt(ARG_mode);

        this.roomsRequest.id = this.hotelId ;
        // Rooms are requested as a single first page of up to 100 entries.
        this.roomsRequest.Limit = 100;
        this.roomsRequest.PageIndex = 1;
        this.roomsRequest.CheckIn = args==null? null: args.getString(ARG_checkIn);

        adapter = new RoomListAdapter(this, getActivity());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        shareHelper = new WeChatShareHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order below matters. initHeader sets headerView and the stay millis before
        // updateStayDates and setRoomCount use them.
        rootView = inflater.inflate(R.layout.hotel_detail_fragment, container, false);
        footerView = inflater.inflate(R.layout.list_fill, null, false);
        listView = (PullToRefreshListView)rootView.findViewById(R.id.hotel_detail_list);

        rootView.findViewById(R.id.btn_back).setOnClickListener(backClickListener);
        ((TextView)rootView.findViewById(R.id.hotel_detail_name)).setText(title);

        initHeader(inflater);

        bindHeaderActions();

        updateStayDates(new Date(checkInMillis), new Date(checkOutMillis), stayNights);

        ListView innerList = listView.getRefreshableView();

        // Both headers are added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set. blankView follows headerView and carries the
        // loading and empty messages.
        innerList.addHeaderView(headerView);

        blankView = inflater.inflate(R.layout.list_blank, null, false);

        innerList.addHeaderView(blankView);
        listView.setAdapter(adapter);



        listView.setOnRefreshListener(this);

        contractsDialogView = inflater.inflate(R.layout.call_contracts_dialog, null);
        callDialogView = inflater.inflate(R.layout.call_dialog, null);

        navbar = rootView.findViewById(R.id.navbar);

        rootView.findViewById(R.id.btn_call).setOnClickListener(new HotelPopupClickListener(this));

        // Resets to one room each time the view is created, matching the spinner's starting
        // quantity.
        setRoomCount(1);

        contentLoadedView= rootView.findViewById(R.id.content_loaded);
        loadingImage = (ImageView) rootView.findViewById(R.id.content_loading);
        // The loading image's drawable must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        shareHelper = new WeChatShareHelper(getActivity());

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes whichever popup is open, so it does not outlive the paused screen. A date or room
        // popup's dismiss listener then removes the scroll footer.
        if( popupWindow != null ) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-to-refresh reloads only the rooms, not the hotel detail.
        loadRooms();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen reloads both the favorite status and
        // the full detail.
        loadFavoriteStatus();
        startLoading();

    }

}
