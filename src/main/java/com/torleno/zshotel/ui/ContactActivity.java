/*
 * Shows the user's saved contacts in a list, with an in-page form to add one and a long-press menu
 * to delete one. onCreate builds a ContactAdapter over contactItems, wires the form through
 * initAddView, looks up the loading views and calls reloadContacts. reloadContacts shows the
 * loading animation, empties the list and starts a ContactActivityListLoader on a new thread.
 * Saving and deleting also run on new threads, ContactCreateTask and ContactDeleteTask, which
 * receive only this activity. handler is a ContactHandler built on this activity, and showContent
 * switches from the loading image back to the content. Most fields are package-private, so classes
 * in this package that get this activity can read and set them.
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
import com.torleno.zshotel.model.ContactModel;
import com.torleno.zshotel.model.ContactModel.ContactItemModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends FragmentActivity {
    View                 addViewWrapper=null;
    ListView             contactList=null;
    RadioButton          idCardRadio=null;
    RadioButton          passportRadio=null;
    RadioButton          taiwanPermitRadio=null;
    RadioButton          homeReturnPermitRadio=null;
    RadioButton          residencePermitRadio=null;
    RadioButton          gatPermitRadio=null;
    RadioButton          travelDocRadio=null;
    RadioButton          foreignerResidenceRadio=null;
    RadioButton         seafarerRadio=null;
    TextView             idTypeLabel=null;
    /**
     * A single listener instance is shared by all the ID-type radio buttons.
     */
    private CompoundButton.OnCheckedChangeListener idTypeCheckListener=null;
    ContactAdapter        contactAdapter=null;
    /**
     * This is the same list object the adapter was given in onCreate, so clearing it and calling
     * notifyDataSetChanged empties the rows on screen.
     */
    List<ContactItemModel> contactItems=null;
    /**
     * Set from the context menu just before ContactDeleteTask starts; selectedPosition stays -1
     * until a delete has been chosen.
     */
    ContactItemModel       selectedContact=null;
    int selectedPosition=-1;
    ContactModel       contactModel=new ContactModel();
    ContactItemModel    editingContact=null;
    private View         contentLoaded=null;
    private ImageView    loadingView=null;
    AnimationDrawable    loadingAnimation=null;

    /**
     * Built when the activity object is created, holding a reference to this activity.
     */
    Handler handler=new ContactHandler(this);

    /**
     * The null checks make this a no-op if it runs before onCreate has found the loading views;
     * otherwise it stops the animation and swaps the loading image for the content.
     */
    final void showContent() {
        if(loadingAnimation!=null&&loadingView!=null&&contentLoaded!=null) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            contentLoaded.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Unlike showContent, this dereferences contentLoaded, loadingView and loadingAnimation
     * without checks, so onCreate must assign them before calling it.
     */
    final void reloadContacts() {
        contentLoaded.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.stop();
        // The animation is stopped and its restart is deferred by posting AnimationStarter to
        // loadingView's queue instead of starting it in this call.
        loadingView.post(new AnimationStarter(this));
        //清空原来的数据
        if(contactItems!=null&&contactAdapter!=null) {
            // Old rows are removed before the load thread starts, so stale contacts are not shown
            // next to newly loaded ones.
            contactItems.clear();
            contactAdapter.notifyDataSetChanged();
        }
        (new Thread(new ContactActivityListLoader(this))).start();
    }

    /**
     * Each call starts a new thread running ContactCreateTask, so two quick calls start two tasks.
     */
    final void saveContact() {
        (new Thread(new ContactCreateTask(this))).start();
    }

    /**
     * Looks up the add form's radio buttons, label, save button and backdrop inside
     * add_view_wrapper, gives every ID-type radio the same IdTypeCheckedListener and preselects
     * the ID-card option. It uses findViewById, so it must run after setContentView.
     */
    public void initAddView() {
        addViewWrapper = findViewById(R.id.add_view_wrapper);

        idCardRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_sfz);
        passportRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_hz);
        taiwanPermitRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_tbz);
        homeReturnPermitRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_hxz);
        residencePermitRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_jrz);
        gatPermitRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_gatxz);
        travelDocRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_lxz);
        foreignerResidenceRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_wgryjjzz);
        seafarerRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_gjhyz);
        idTypeLabel=(TextView)addViewWrapper.findViewById(R.id.contact_add_socialty_id_type);

        View saveButton = addViewWrapper.findViewById(R.id.btn_contact_add);
        // Save goes through ContactSaveListener, and taps on the bg_window backdrop go through
        // ContactCancelListener.
        saveButton.setOnClickListener(new ContactSaveListener(this));

        View cancelButton = addViewWrapper.findViewById(R.id.bg_window);
        cancelButton.setOnClickListener(new ContactCancelListener(this));


        idCardRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_sfz);
        passportRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_hz);
        taiwanPermitRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_tbz);
        homeReturnPermitRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_hxz);
        residencePermitRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_jrz);
        gatPermitRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_gatxz);
        foreignerResidenceRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_wgryjjzz);
        seafarerRadio=(RadioButton)addViewWrapper.findViewById(R.id.idtype_select_gjhyz);
        idTypeLabel=(TextView)addViewWrapper.findViewById(R.id.contact_add_socialty_id_type);

        idTypeCheckListener=new IdTypeCheckedListener(this);
        idCardRadio.setOnCheckedChangeListener(idTypeCheckListener);
        passportRadio.setOnCheckedChangeListener(idTypeCheckListener);
        taiwanPermitRadio.setOnCheckedChangeListener(idTypeCheckListener);
        homeReturnPermitRadio.setOnCheckedChangeListener(idTypeCheckListener);
        residencePermitRadio.setOnCheckedChangeListener(idTypeCheckListener);
        gatPermitRadio.setOnCheckedChangeListener(idTypeCheckListener);
        travelDocRadio.setOnCheckedChangeListener(idTypeCheckListener);
        foreignerResidenceRadio.setOnCheckedChangeListener(idTypeCheckListener);
        seafarerRadio.setOnCheckedChangeListener(idTypeCheckListener);
        // The listeners are attached first, so checking the ID-card radio already notifies
        // IdTypeCheckedListener; the label is also set directly from that radio's text.
        idCardRadio.setChecked(true);
        idTypeLabel.setText(idCardRadio.getText());


        // idtype_wrapper is looked up on the whole activity, not inside addViewWrapper.
        View idTypeWrapper = this.findViewById(R.id.idtype_wrapper);
        idTypeWrapper.setOnClickListener(new IdTypeToggleListener(this));
    }

    /**
     * true shows the form, hides the list and sets the close icon; false does the reverse with the
     * add icon. Nothing happens until both views have been found.
     */
    public void setAddViewVisible(boolean visible) {
        if (addViewWrapper != null && contactList != null) {
            if (!visible) {
                ((ImageButton) this.findViewById(R.id.btn_add))
                        .setImageResource(R.drawable.add_btn);
                addViewWrapper.setVisibility(View.GONE);
                contactList.setVisibility(View.VISIBLE);
            } else {
                ((ImageButton) this.findViewById(R.id.btn_add))
                        .setImageResource(R.drawable.close);
                contactList.setVisibility(View.GONE);
                addViewWrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decides from the form's current visibility: VISIBLE hides it, while GONE or INVISIBLE shows
     * it.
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
            // Item id 0 is the delete entry. The position and item are stored in fields before
            // ContactDeleteTask starts, because that task is given only this activity.
            case 0: {
                selectedPosition=info.position;
                selectedContact=(ContactItemModel)contactAdapter.getItem(info.position);
                (new Thread(new ContactDeleteTask(this))).start();
                break;
            }
        }
        // The superclass result is returned for every item, including 0.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);

        // The list must exist before the adapter is built, since the adapter is handed this
        // instance.
        contactItems=new ArrayList<ContactItemModel>();

        contactAdapter=new ContactAdapter(this,getApplicationContext(),contactItems);
        contactList=(ListView)findViewById(R.id.list_customer);
        contactList.setAdapter(contactAdapter);

        contactList.setOnCreateContextMenuListener(new ContactContextMenuListener(this));
        
        // The add form is wired before the loading views are found; reloadContacts needs those
        // views, so it is called last.
        initAddView();

        contentLoaded=findViewById(R.id.content_loaded);
        loadingView=(ImageView)findViewById(R.id.content_loading);
        loadingAnimation=(AnimationDrawable)loadingView.getDrawable();
        // 下载联系人数据
        reloadContacts();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for the analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
