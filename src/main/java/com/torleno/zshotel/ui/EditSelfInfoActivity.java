/*
 * Loads the user's profile into a form with real name, mobile, email and gender, and sends edits
 * back. onCreate finds the fields, shows "unspecified" gender with its radio checked, and wires
 * the gender wrapper and the three gender radios to their listeners. loadSelfInfo then shows the
 * loading animation and runs EditSelfInfoLoadRunnable on a new thread. onSubmitClick copies the
 * form into a ChangeAccountInfoRequest and runs EditSelfInfoSaveRunnable on another thread.
 * handler is an EditSelfInfoHandler tied to this activity, and showContent swaps the loading image
 * for the form.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.ChangeAccountInfoRequest;
import com.umeng.analytics.MobclickAgent;

public class EditSelfInfoActivity extends Activity {
    RadioButton maleRadio = null;
    RadioButton femaleRadio = null;
    RadioButton unspecifiedRadio = null;
    /**
     * On submit, the gender sent comes from this label's text, not from which radio is checked.
     */
    TextView genderLabel=null;
    EditText realNameField=null;
    EditText mobileField=null;
    EditText emailField=null;
    private View contentLoaded=null;
    private ImageView loadingView=null;
    AnimationDrawable loadingAnimation=null;

    /**
     * Built when the activity object is created, with a reference to this activity.
     */
    Handler handler=new EditSelfInfoHandler(this);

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
     * Uses the loading views without null checks, so it must run after onCreate has assigned them.
     */
    private void loadSelfInfo() {
        contentLoaded.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.stop();
        // The animation restart is posted to loadingView's queue before the load thread starts.
        loadingView.post(new EditSelfInfoAnimationStarter(this));
        (new Thread(new EditSelfInfoLoadRunnable(this))).start();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_selfinfo_activity);
        maleRadio=(RadioButton)findViewById(R.id.gender_select_male);
        femaleRadio=(RadioButton)findViewById(R.id.gender_select_female);
        unspecifiedRadio=(RadioButton)findViewById(R.id.gender_select_null);
        genderLabel=(TextView)findViewById(R.id.gender);
        realNameField=(EditText)findViewById(R.id.real_name);
        mobileField=(EditText)findViewById(R.id.mobile);
        emailField=(EditText)findViewById(R.id.email);
        // Starting state is the unspecified gender, so a submit before any choice sends Sex as "".
        genderLabel.setText(getString(R.string.personal_center_myinfo_gender_null));
        unspecifiedRadio.setChecked(true);
        View backButton=findViewById(R.id.btn_back);
        backButton.setOnClickListener(new EditSelfInfoCloseListener(this));
        
        View genderWrapper = this.findViewById(R.id.gender_wrapper);
        genderWrapper.setOnClickListener(new EditSelfInfoGenderToggleListener(this));
        maleRadio.setOnCheckedChangeListener(new EditSelfInfoMaleCheckListener(this));
        femaleRadio.setOnCheckedChangeListener(new EditSelfInfoFemaleCheckListener(this));
        unspecifiedRadio.setOnCheckedChangeListener(new EditSelfInfoNullGenderCheckListener(this));
        
        contentLoaded=findViewById(R.id.content_loaded);
        loadingView=(ImageView)findViewById(R.id.content_loading);
        loadingAnimation=(AnimationDrawable)loadingView.getDrawable();
        // 下载用户数据
        loadSelfInfo();
    }
    @Override
    public void onPause() {
        super.onPause();
  		MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
  		MobclickAgent.onResume(this);
    }
    public void onSubmitClick(View v) {
        // The field text is read here on the main thread, so the save thread gets plain strings in
        // the request rather than the views.
        ChangeAccountInfoRequest request=new ChangeAccountInfoRequest();
        request.Email=emailField.getText().toString();
        request.Mobile=mobileField.getText().toString();
        request.RealName=realNameField.getText().toString();
        String sex=genderLabel.getText().toString();
        // Sex is kept only when the label equals the male or female string exactly; any other
        // text, including the unspecified string, becomes "".
        if(!sex.equals(getResources().getString(R.string.personal_center_myinfo_gender_male))
                &&!sex.equals(getResources().getString(R.string.personal_center_myinfo_gender_female))) {
            sex="";
        }
        request.Sex=sex;
        (new Thread(new EditSelfInfoSaveRunnable(this,request))).start();
    }
}
