/*
 * Lists the user's saved bank cards, with an in-page form to add a card and a long-press menu to
 * delete one. onCreate binds a CreditCardAdapter to cardItems, attaches the context-menu and
 * row-click listeners, wires the form through initAddView, then calls reloadCards. reloadCards
 * shows the loading animation, empties the list and runs LoadCardListRunnable on a new thread.
 * Saving and deleting also run on new threads, SaveCardRunnable and DeleteCardRunnable, which
 * receive only this activity. handler is a CreditCardHandler tied to this activity, and
 * showContent swaps the loading image for the content. Most fields are package-private, so classes
 * in this package that get this activity can reach them.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.CreditCardModel;
import com.torleno.zshotel.model.CreditCardModel.CreditCardItemModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CreditcardActivity extends FragmentActivity {
    View                  addViewWrapper=null;
    /**
     * This block is hidden while the add form is shown; the list view itself is not toggled.
     */
    private View creditcardContent=null;
    ListView             cardList=null;
    RadioButton         icbcRadio=null;
    RadioButton         ccbRadio=null;
    RadioButton         abcRadio=null;
    RadioButton         cmbcRadio=null;
    RadioButton         bocRadio=null;
    RadioButton         cmbRadio=null;
    RadioButton         commRadio=null;
    RadioButton         spdbRadio=null;
    RadioButton         cebRadio=null;
    RadioButton         hsbRadio=null;
    RadioButton          sdbRadio=null;
    
    TextView             bankLabel=null;
    /**
     * A single listener instance is shared by all eleven bank radio buttons.
     */
    private CompoundButton.OnCheckedChangeListener bankCheckListener=null;
    CreditCardAdapter        cardAdapter=null;
    /**
     * Same list object the adapter was built with, so clearing it and calling notifyDataSetChanged
     * empties the rows on screen.
     */
    List<CreditCardItemModel> cardItems=null;
    /**
     * Set from the context menu just before DeleteCardRunnable starts; selectedPosition stays -1
     * until then.
     */
    CreditCardItemModel       selectedCard=null;
    int selectedPosition=-1;
    String selectedBank="";
    CreditCardModel       creditCardModel=new CreditCardModel();
    CreditCardItemModel    editingCard=null;
    private View         contentLoaded=null;
    private ImageView    loadingView=null;
    AnimationDrawable    loadingAnimation=null;

    /**
     * Built when the activity object is created, with a reference to this activity.
     */
    Handler handler=new CreditCardHandler(this);

    /**
     * No-op until onCreate has found all three loading views; then it stops the animation and
     * shows the content.
     */
    final void showContent() {
        if(loadingAnimation!=null&&loadingView!=null&&contentLoaded!=null) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            contentLoaded.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Dereferences the loading views without checks, so onCreate must assign them first.
     */
    final void reloadCards() {
        contentLoaded.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.stop();
        // The animation restart is deferred by posting StartProgressAnimRunnable to loadingView's
        // queue rather than starting it here.
        loadingView.post(new StartProgressAnimRunnable(this));
        //清空原来的数据
        if(cardItems!=null&&cardAdapter!=null) {
            // Old cards are removed before the load thread starts, so stale rows are not mixed
            // with new results.
            cardItems.clear();
            cardAdapter.notifyDataSetChanged();
        }
        (new Thread(new LoadCardListRunnable(this))).start();
    }

    /**
     * Every call starts a new SaveCardRunnable thread, so repeated taps start repeated saves.
     */
    final void saveCard() {
        (new Thread(new SaveCardRunnable(this))).start();
    }

    /**
     * Wires the add form: save button, backdrop cancel, the bank radio buttons with one shared
     * BankCheckedListener, and the bank_wrapper toggle. No radio is checked by this method, so
     * bankLabel keeps its layout text until a bank is picked.
     */
    public void initAddView() {
        addViewWrapper = findViewById(R.id.add_view_wrapper);
        View saveButton = addViewWrapper.findViewById(R.id.btn_creditcard_add);
        saveButton.setOnClickListener(new SaveCardClickListener(this));

        View cancelButton = addViewWrapper.findViewById(R.id.bg_window);
        cancelButton.setOnClickListener(new CardCancelListener(this));


        icbcRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_icbc);
        ccbRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_ccb);
        abcRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_abc);
        cmbcRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_cmbc);
        bocRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_boc);
        cmbRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_cmb);
        commRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_comm);
        spdbRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_spdb);
        cebRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_ceb);
        hsbRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_hsb);
        sdbRadio=(RadioButton)addViewWrapper.findViewById(R.id.bank_select_sdb);

        bankLabel=(TextView)addViewWrapper.findViewById(R.id.creditcard_add_bank);

        bankCheckListener=new BankCheckedListener(this);
        icbcRadio.setOnCheckedChangeListener(bankCheckListener);
        ccbRadio.setOnCheckedChangeListener(bankCheckListener);
        abcRadio.setOnCheckedChangeListener(bankCheckListener);
        cmbcRadio.setOnCheckedChangeListener(bankCheckListener);
        bocRadio.setOnCheckedChangeListener(bankCheckListener);
        cmbRadio.setOnCheckedChangeListener(bankCheckListener);
        commRadio.setOnCheckedChangeListener(bankCheckListener);
        spdbRadio.setOnCheckedChangeListener(bankCheckListener);
        cebRadio.setOnCheckedChangeListener(bankCheckListener);
        hsbRadio.setOnCheckedChangeListener(bankCheckListener);
        sdbRadio.setOnCheckedChangeListener(bankCheckListener);

        // bank_wrapper is looked up on the whole activity, not inside addViewWrapper.
        View bankWrapper = this.findViewById(R.id.bank_wrapper);
        bankWrapper.setOnClickListener(new BankToggleListener(this));
    }

    /**
     * true hides the card content, shows the form and sets the close icon; false reverses it with
     * the add icon. It does nothing until both views have been found.
     */
    public void setAddViewVisible(boolean visible) {
        if (addViewWrapper != null && creditcardContent != null) {
        	
            if (!visible) {
                ((ImageButton) this.findViewById(R.id.btn_add))
                        .setImageResource(R.drawable.add_btn);
                addViewWrapper.setVisibility(View.GONE);
                creditcardContent.setVisibility(View.VISIBLE);
            } else {
                ((ImageButton) this.findViewById(R.id.btn_add))
                        .setImageResource(R.drawable.close);
                creditcardContent.setVisibility(View.GONE);
                addViewWrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the form if it is VISIBLE and shows it for GONE or INVISIBLE.
     */
    public void onAddClick(View v) {
        if(addViewWrapper!=null) {
            if(addViewWrapper.getVisibility()==View.VISIBLE) {
                setAddViewVisible(false);
            } else {
                setAddViewVisible(true);
            }
        }
    }

    public void onBackClick(View v) {
        this.finish();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            // Item id 0 is delete. The position and card are stored in fields first, because
            // DeleteCardRunnable receives only this activity.
            case 0: {
                selectedPosition=info.position;
                selectedCard=(CreditCardItemModel)cardAdapter.getItem(info.position);
                (new Thread(new DeleteCardRunnable(this))).start();
                break;
            }
        }
        // The superclass result is returned whatever item was picked.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditcard_activity);
        cardItems=new ArrayList<CreditCardItemModel>();
        cardAdapter=new CreditCardAdapter(this,getApplicationContext(),cardItems);
        cardList=(ListView)findViewById(R.id.list_content);
        cardList.setAdapter(cardAdapter);
        // With setItemsCanFocus(false), focusable widgets inside rows do not take focus, so row
        // taps reach CardItemClickListener.
        cardList.setItemsCanFocus(false);
        cardList.setOnCreateContextMenuListener(new CardContextMenuListener(this));
        cardList.setOnItemClickListener(new CardItemClickListener(this));
        
        // Found before initAddView so that setAddViewVisible has both views it needs.
        creditcardContent=findViewById(R.id.creditcard_content);
        
        // Add new bank card form
        initAddView();

        contentLoaded=findViewById(R.id.content_loaded);
        loadingView=(ImageView)findViewById(R.id.content_loading);
        // The loading views are found after initAddView; reloadCards depends on them, so it runs
        // last.
        loadingAnimation=(AnimationDrawable)loadingView.getDrawable();
        // 下载银行卡数据
        reloadCards();
    }

    @Override
    public void onPause() {
        super.onPause();
  		// Paired with MobclickAgent.onResume for the analytics session.
  		MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
  		MobclickAgent.onResume(this);
    }
}
