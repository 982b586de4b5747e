/*
 * Builds a hotel booking form from intent extras: hotel and room names, dates, room count, nightly
 * prices and breakfast, pay mode, region and cancel rules. onCreate adds one guest row per room, a
 * nightly price table with a total and an invoice panel. It also adds a right-side sliding menu
 * whose contact and invoice pickers fill the guest and invoice fields through callbacks. Results
 * from the special-request screen (request code 0) and the phone-book picker (code 1) arrive in
 * onActivityResult. Submitting validates the contact and guest names, hides the form behind a
 * loading animation and starts a BookingSubmitRunnable on a new thread. showCommitResult shows the
 * outcome popup.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.BookingModel;
import com.torleno.zshotel.model.ContactModel;
import com.torleno.zshotel.model.InvoiceInfoModel;
import com.torleno.zshotel.net.PopupHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookActivity extends FragmentActivity{
	/**
	 * Static, so every instance shares it; it serves as the outer instance for the GuestInfo and
	 * InvoiceInfo objects built below.
	 */
	static BookingModel bookingModel = new BookingModel();
	SlidingMenu slidingMenu;
	/**
	 * When set to 1, the submit button always reads as plain submit; when set to 0 for
	 * business-company users, the contract hint is prepended to the cancel rules.
	 */
	int orderType = 0;
	int roomTypeId = 0;
	Date checkInDate = null;
	Date checkOutDate = null;
	int roomCount = 0;
	int breakfastType = 0;
	/**
	 * A value of 1 or more switches the submit label to "submit and pay", unless orderType is 1.
	 */
	private int payMode = 0;
	private String region = "";
	boolean twinBeds = false;
	boolean bigBed = false;
	boolean nonSmoking = false;
	boolean quietRoom = false;
	String otherRequest = null;
	private TableLayout guestTable = null;
	private CheckBox needInvoice = null;
	View invoicePanel = null;
	EditText contactName = null;
	EditText contactMobile = null;
	TextView requestText = null;
	PopupWindow commitPopup = null;
	View callDialog = null;
	ContactSelectFragment contactSelector = null;
	InvoiceListFragment invoiceSelector = null;
	/**
	 * Zero-based guest row that fillContact writes into; it matches the zero-based tag on each
	 * row's select button.
	 */
	int currentGuestIndex = 0;
	private View.OnClickListener guestSelectListener = null;
	private View buttonBar  = null;
	private Button submitButton = null;
	private View contentLoaded = null;
	private ImageView loadingImage = null;
	AnimationDrawable loadingAnimation = null;
	View.OnClickListener commitDialogListener = new OnOrderConfirmClickListener(this);
	Handler submitHandler = new BookOrderResultHandler(this);
	/**
	 * index is the one-based number shown in the row, and the tag holds index - 1, which is the
	 * row's position in guestTable. fillContact and collectGuestInfos read rows with getChildAt,
	 * so positions line up only while the table holds nothing but these rows.
	 */
	private void addGuestRow(int index){
		TableRow row = (TableRow)this.getLayoutInflater().inflate(R.layout.book_guest_row, null);
		TextView guestIndex = (TextView)row.findViewById(R.id.guest_index);
		guestIndex.setText(String.valueOf(index));
		
		View selectButton = row.findViewById(R.id.btn_select_contact);
		selectButton.setTag(index - 1);
		selectButton.setOnClickListener(this.guestSelectListener);
		// Only these two region values switch the name field to the hk_macao hint.
		if(this.region!=null && (this.region.equals("澳门")||this.region.equals("香港"))){
			TextView nameText = (TextView) row.findViewById(R.id.guest_name);
			nameText.setHint(R.string.book_person_name_hint_hk_macao);
		}
		this.guestTable.addView(row);
	}
	/**
	 * Each array must have at least stayDays entries. Breakfast codes 0, 1 and 2 pick the none,
	 * single and double label, and breakfastType ends up as the last night's code.
	 */
	private void fillRoomDetails(int stayDays,String[] dates, float[] amounts, int[] roomBreakfasts)
	{
		TableLayout detailTable = (TableLayout)this.findViewById(R.id.book_room_detail);
		LayoutInflater inflater = this.getLayoutInflater();
		int singleTotal = 0;
		for(int i=0; i<stayDays; ++i){
			TableRow rowDetail = (TableRow)inflater.inflate(R.layout.book_room_row, null);
			TextView dateView  = (TextView)rowDetail.findViewById(R.id.room_date);
			dateView.setText(dates[i]);
			TextView amountView = (TextView)rowDetail.findViewById(R.id.room_price);
			amountView.setText("￥"+(int)amounts[i]);
			TextView countView = (TextView) rowDetail.findViewById(R.id.room_account);
			countView.setText("X" + roomCount);
			String breakfast = null;
			switch(roomBreakfasts[i])
			{
			case 0: breakfast="无";break;
			case 1: breakfast="单";break;
			case 2: breakfast="双";break;
			}
			TextView bfView = (TextView) rowDetail.findViewById(R.id.room_bf);
			bfView.setText(breakfast + "早");
			
			// Compound assignment truncates to int at every step. For amounts 199.5 and 200.7: 0
			// becomes 199, then (int)(199 + 200.7) = 399. With roomCount 2, the total is 798.
			singleTotal += amounts[i];
			breakfastType = roomBreakfasts[i];
			detailTable.addView(rowDetail);
		}
		int total = singleTotal * roomCount;
		TextView roomTotal = (TextView) this.findViewById(R.id.total_price);
		roomTotal.setText("￥" + total);
	}

	/**
	 * Both checks run before any message, so both input backgrounds are always refreshed. When
	 * both fail, only the guest message is shown.
	 */
	public void onSubmitClick(View v){
		boolean isContactValid = this.isContactValid();
		if(!isContactValid)
			this.findViewById(R.id.book_contact_wrapper).setBackgroundResource(R.drawable.inputbg_invalid_img);
		else
			this.findViewById(R.id.book_contact_wrapper).setBackgroundResource(R.drawable.inputbg_img);
		boolean isGuestInfoComplete = this.isGuestInfoComplete();
		if(!isGuestInfoComplete)
			this.guestTable.setBackgroundResource(R.drawable.inputbg_invalid_img);
		else
			this.guestTable.setBackgroundResource(R.drawable.inputbg_img);
		if(!isGuestInfoComplete)
			Toast.makeText(this.getApplicationContext(), "入住人信息填写不完整", Toast.LENGTH_SHORT).show();
		else if(!isContactValid)
			Toast.makeText(this.getApplicationContext(), "联系人信息填写不完整", Toast.LENGTH_SHORT).show();
		else{
			this.showLoading();
			new Thread(new BookingSubmitRunnable(this)).start();
		}
	}
	/**
	 * Returns null when the checkbox is unchecked; otherwise the invoice is built from the four
	 * invoice fields as currently typed.
	 */
	final BookingModel.InvoiceInfo buildInvoiceInfo(){
		if(!this.needInvoice.isChecked())
			return null;
		BookingModel.InvoiceInfo invoice = bookingModel.new InvoiceInfo();
		invoice.HeaderName = ((EditText)this.findViewById(R.id.invoice_header_name)).getText().toString();
		invoice.Address = ((EditText)this.findViewById(R.id.invoice_address)).getText().toString();
		invoice.ContactName = ((EditText)this.findViewById(R.id.invoice_contact_name)).getText().toString();
		invoice.PhoneNumber = ((EditText)this.findViewById(R.id.invoice_phone_number)).getText().toString();
		return invoice;
	}
	void fillContact(ContactModel.ContactItemModel item){
		// Only the guest name is filled. getChildAt returns null for an out-of-range index, and
		// the findViewById call would then throw.
		View row = guestTable.getChildAt(currentGuestIndex);
		EditText nameText = (EditText) row.findViewById(R.id.guest_name);
		nameText.setText(item.RealName);
	}
	void fillInvoice(InvoiceInfoModel.InvoiceInfoItemModel item){
		EditText headerText = (EditText) this.findViewById(R.id.invoice_header_name);
		headerText.setText(item.HeaderName);
		EditText addressText = (EditText)this.findViewById(R.id.invoice_address);
		addressText.setText(item.Address);
		EditText contactName = (EditText) this.findViewById(R.id.invoice_contact_name);
		contactName.setText(item.ContactName);
		EditText mobileText = (EditText) this.findViewById(R.id.invoice_phone_number);
		mobileText.setText(item.PhoneNumber);
	}
	private void updateRequestText()
	{
		if(requestText==null)
			return ;
		// Every chosen option is prefixed with a comma, and the first comma is then removed. With
		// twin beds and non-smoking, ",A,B" becomes "A,B". With nothing chosen, the text is
		// cleared.
		StringBuilder text = new StringBuilder();
		if(this.twinBeds){
			text.append(",");
			text.append(this.getString(R.string.special_request_option_twobeds));
		}
		if(this.bigBed){
			text.append(",");
			text.append(this.getString(R.string.special_request_option_big));
		}
		if(this.nonSmoking){
			text.append(",");
			text.append(this.getString(R.string.special_request_option_nosmoking));
		}
		if(quietRoom){
			text.append(",");
			text.append(this.getString(R.string.special_request_option_close));
		}
		if(otherRequest!=null && !otherRequest.isEmpty()){
			text.append(",");
			text.append(otherRequest);
		}
		if(text.length() > 0){
			text.deleteCharAt(0);
		}
		requestText.setText(text.toString());
	}
	final void showCommitResult(int resultCode){
		
		LayoutInflater inflater = (LayoutInflater)this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.book_commit_dialog, null);
		commitPopup = new PopupWindow(view);
		// Code 1 shows a failure message and code 2 shows a wait-for-confirmation message; both
		// hide the second result line. Any other code keeps the layout's own texts.
		switch(resultCode){
		case 1:
			((TextView)view.findViewById(R.id.order_result_1)).setText("很抱歉，您的交易没有成功，请重试！");
			view.findViewById(R.id.order_result_2).setVisibility(View.GONE);
			break;
		case 2:
			view.findViewById(R.id.order_result_2).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.order_result_1)).setText("由于房间紧张，我们将尽量于10分钟内给你确认，请您稍作等待，便可在"+'"'+"个人"+'"'+"-"+'"'+"我的订单"+'"'+"里完成支付");
			break;
		}
		// The confirm button and the background area share one listener, so tapping either one
		// behaves the same.
		view.findViewById(R.id.dialog_confirm).setOnClickListener(this.commitDialogListener);
		view.findViewById(R.id.bg_window).setOnClickListener(this.commitDialogListener);
		PopupHelper.showPopupBelowNavbar(this, view, this.commitPopup);
	}
	final void hideLoading(){
		// All three views are assigned at the end of onCreate, so these guards make the call do
		// nothing before that.
		if(this.loadingAnimation!=null && this.loadingImage!=null && this.contentLoaded!=null){
			loadingAnimation.stop();
			loadingImage.setVisibility(View.GONE);
			this.contentLoaded.setVisibility(View.VISIBLE);
		}
		if(this.buttonBar!=null)
			this.buttonBar.setVisibility(View.VISIBLE);
	}
	private void showLoading(){
		if(this.loadingAnimation!=null && this.loadingImage!=null && this.contentLoaded!=null){
			this.contentLoaded.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			// The animation is stopped, and its restart is posted to the image's message queue, so
			// start runs on a later pass after the image has become visible.
			loadingAnimation.stop();
			loadingImage.post(new BookAnimationStarter(this));
		}
		if(this.buttonBar!=null)
			this.buttonBar.setVisibility(View.GONE);
	}
	private boolean isContactValid(){
		boolean ret =false;
		if(this.contactName!=null && this.contactMobile!=null){
			String name = this.contactName.getText().toString();
			String mobile = this.contactMobile.getText().toString();
			if(name!=null && !name.isEmpty() &&
				mobile!=null&&!mobile.isEmpty()){
				ret = true;
			}
		}
		return ret;
	}
	private boolean isGuestInfoComplete(){
		// Only rows with a non-empty name are counted, so the form is complete only when every
		// room has a name. A roomCount of 3 with 2 names gives false, and a roomCount of 0 gives
		// true.
		int guestCount = this.collectGuestInfos().size();
		return this.roomCount == guestCount;
	}
	private void updateSubmitText()
	{
		if(this.submitButton==null)
			return ;
		if( this.orderType == 1){
			submitButton.setText(this.getString(R.string.book_submit));
		}
		else {
			if(this.payMode>=1)
				submitButton.setText(this.getString(R.string.book_submit_and_pay));
			else
				submitButton.setText(this.getString(R.string.book_submit));
		}
	}
	final List<BookingModel.GuestInfo> collectGuestInfos(){
		List<BookingModel.GuestInfo> list = new ArrayList<BookingModel.GuestInfo>();
		if(this.guestTable!=null){
			// Rows are read by position up to roomCount, which relies on onCreate having added
			// exactly that many rows.
			for(int i=0; i<this.roomCount; ++i){
				View row = this.guestTable.getChildAt(i);
				BookingModel.GuestInfo guest = bookingModel.new GuestInfo();
				guest.GuestName = ((EditText) row.findViewById(R.id.guest_name)).getText().toString();
				// The guest mobile is always sent empty; only the contact section collects a
				// number.
				guest.Mobile = "";
				if(guest.GuestName!=null && !guest.GuestName.isEmpty())
					list.add(guest);
			}
		}
		return list;
	}
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// special request options
		case 0: switch(resultCode){
		case RESULT_OK:
			if(data!=null){
				// Extras "0" to "3" are the four option flags and "4" is free text;
				// updateRequestText then rebuilds the summary line.
				this.twinBeds = data.getBooleanExtra("0", false);
				this.bigBed = data.getBooleanExtra("1", false);
				this.nonSmoking = data.getBooleanExtra("2", false);
				this.quietRoom = data.getBooleanExtra("3", false);
				this.otherRequest = data.getStringExtra("4");
				this.updateRequestText();
			}
		}
		break;
		// contact picked from the phone book
		case 1:
			switch(resultCode){
				case RESULT_OK:
					if(this.contactName!=null && this.contactMobile!=null && data!=null){
						String name = "";
						String mobile = "";
						Uri contactData = data.getData();
						Cursor cursor = null;
						try{
							// The returned URI's last segment is used as the phone-row _ID, so a
							// single phone entry is looked up with its name and number.
							String id = contactData.getLastPathSegment();
							cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, 
									ContactsContract.CommonDataKinds.Phone._ID + "=?",
									new String[]{id}, null);
							if(cursor!=null){
								cursor.moveToFirst();
								int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
								name = cursor.getString(nameIndex);
								cursor.moveToFirst();
								int mobileIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
								mobile = cursor.getString(mobileIndex);
							}
						}
						catch(Exception ex){
							ex.printStackTrace();
						}
						finally{
							if(cursor!=null && !cursor.isClosed())
								cursor.close();
						}
						// strip the China country code
						if (mobile.startsWith("+86")) mobile = mobile.substring(3);

						contactMobile.setText(mobile);
						contactName.setText(name);
						if((mobile==null||mobile.length()==0)&&(name==null || name.length()==0)){
							 Toast.makeText(this, "No data found for contact.", Toast.LENGTH_SHORT).show();
						}
					}
				default: break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.book_activity);
		
		Intent _intent = this.getIntent();
		// Intent extras are keyed by numeric strings; a missing date extra defaults to time 0, and
		// a missing stayDays extra defaults to 1.
		orderType = _intent.getIntExtra("13", 0);
		roomTypeId = _intent.getIntExtra("2", 0);
		checkInDate = new Date(_intent.getLongExtra("6", 0));
		checkOutDate = new Date(_intent.getLongExtra("7", 0));
		TextView hotelName = (TextView)this.findViewById(R.id.book_hotel_name);
		hotelName.setText(_intent.getStringExtra("0"));
		this.region = _intent.getStringExtra("12");
		contactName = (EditText) this.findViewById(R.id.book_contact_name);
		contactMobile = (EditText) this.findViewById(R.id.book_contact_mobile);
		
		requestText = (TextView)this.findViewById(R.id.request);
		TextView roomName = (TextView)this.findViewById(R.id.book_room_title);
		roomName.setText(_intent.getStringExtra("1"));
		roomCount = _intent.getIntExtra("3", 0);
		TextView roomAmount = (TextView)this.findViewById(R.id.book_room_amount);
		roomAmount.setText(roomCount + "间");
		SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		TextView checkOutText = (TextView) this.findViewById(R.id.check_out_desc);
		checkOutText.setText(dayFormat.format(checkOutDate));
		int stayDays = _intent.getIntExtra("8",1);
		TextView stayView = (TextView)this.findViewById(R.id.stay_days);
		stayView.setText(" 住"+stayDays+"晚");
		
		String[] roomDates = _intent.getStringArrayExtra("9");
		float[] roomPrices = _intent.getFloatArrayExtra("4");
		int[] roomBreakfasts = _intent.getIntArrayExtra("10");
		this.payMode = _intent.getIntExtra("11", 0);
		// payMode must be read before fillRoomDetails and updateSubmitText run, because the submit
		// label depends on it.
		this.fillRoomDetails(stayDays,roomDates, roomPrices, roomBreakfasts);
	
		UserSession session = UserSession.getInstance(this.getApplicationContext());
		String userRole = session.getRoleName();
		// Business-company users get a contract hint on the cancel rules passed for orderType 0,
		// and the invoice checkbox is replaced by a hint.
		boolean userHasContracts = userRole.equals("businesscompany");
		TextView cancelText = (TextView) this.findViewById(R.id.cancel_text);
		String cancelRuleText = _intent.getStringExtra("5");
		// The hint is added only for orderType 0 and only when cancel rules exist; empty or
		// missing rules hide the text view entirely.
		if(userHasContracts && orderType==0 && cancelRuleText != null){
			cancelRuleText = this.getString(R.string.book_terms_not_contracts_hint) + cancelRuleText;
		}
		cancelText.setText(cancelRuleText);
		if(cancelRuleText==null || cancelRuleText.isEmpty())
			cancelText.setVisibility(View.GONE);
		invoicePanel = this.findViewById(R.id.invoice_panel);
		needInvoice = (CheckBox) this.findViewById(R.id.need_invoice);
		needInvoice.setOnCheckedChangeListener(new InvoicePanelToggleListener(this));
		TextView invoiceContractsHint = (TextView)this.findViewById(R.id.book_invoice_contracts_hint);
		if(userHasContracts){
			invoiceContractsHint.setVisibility(View.VISIBLE);
			needInvoice.setVisibility(View.GONE);
		}
		else{
			invoiceContractsHint.setVisibility(View.GONE);
			needInvoice.setVisibility(View.VISIBLE);
		}
		
		callDialog = this.getLayoutInflater().inflate(R.layout.call_dialog, null);
		View btnCall = this.findViewById(R.id.btn_call);
		btnCall.setOnClickListener(new BookActivityPopupListener(this));

		
		// The menu opens from the right and can be dragged only from the screen margin.
		// book_menu_fragment is its content, which the contact and invoice selector fragments
		// occupy.
		slidingMenu = new SlidingMenu(this.getApplicationContext());
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setShadowWidth(50);
		slidingMenu.setBehindWidth(200);
		slidingMenu.setFadeDegree(0.35F);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.book_menu_fragment);
		
		contactSelector = new ContactSelectFragment();
		contactSelector.setSelectListener(new ContactSelectCallback(this));
		invoiceSelector = new InvoiceListFragment();
		invoiceSelector.setOnItemSelectedListener(new InvoiceSelectCallback(this));
		guestSelectListener = new GuestSelectMenuListener(this);
		
		View btnSelectInvoice = this.findViewById(R.id.btn_select_invoice);
		btnSelectInvoice.setOnClickListener(new InvoiceSelectMenuListener(this));
		View btnBack = this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new BookBackListener(this));
		
	
		guestTable = (TableLayout)this.findViewById(R.id.guest_table);
		// One guest row is added per booked room; collectGuestInfos and isGuestInfoComplete assume
		// exactly this count.
		for(int i=0; i<roomCount; ++i){
			addGuestRow(i+1);
		}
		View btnSelectRequest = this.findViewById(R.id.btn_select_request);
		btnSelectRequest.setOnClickListener(new SpecialRequestClickListener(this));
		View btnSelectContacts = this.findViewById(R.id.btn_select_contacts);
		btnSelectContacts.setOnClickListener(new OnContactPickClickListener(this));
		
		this.contentLoaded = this.findViewById(R.id.content_loaded);
		this.loadingImage = (ImageView)this.findViewById(R.id.content_loading);
		this.loadingAnimation = (AnimationDrawable) this.loadingImage.getDrawable();
		this.buttonBar = this.findViewById(R.id.button_wrapper);
		this.submitButton = (Button)this.findViewById(R.id.button_submit);
		// This must come after submitButton is assigned, since updateSubmitText returns early
		// while the button is null.
		this.updateSubmitText();
	}
	@Override
	public void onPause() {
		super.onPause();
		// The result popup is dismissed so it doesn't outlive the paused screen.
		if(this.commitPopup!=null)
			this.commitPopup.dismiss();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
