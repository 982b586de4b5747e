/*
 * Makes the nine ID-type buttons act as one exclusive choice and copies the chosen button's text
 * into idTypeLabel.
 */
package com.torleno.zshotel.ui;

import android.widget.CompoundButton;

class IdTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final ContactActivity activity;
	
	IdTypeCheckedListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored, so only a newly checked button drives the update.
		if(isChecked) {
			//取消其它项的选中
			activity.idCardRadio.setChecked(false);
			activity.passportRadio.setChecked(false);
			activity.taiwanPermitRadio.setChecked(false);
			activity.homeReturnPermitRadio.setChecked(false);
			activity.residencePermitRadio.setChecked(false);
			activity.gatPermitRadio.setChecked(false);
			activity.travelDocRadio.setChecked(false);
			activity.foreignerResidenceRadio.setChecked(false);
			activity.seafarerRadio.setChecked(false);
			
			// The calls above clear every option, including this one if it is among the nine, so
			// it is checked again here.
			buttonView.setChecked(true);
			
			activity.idTypeLabel.setText(buttonView.getText());
		}			
	}
}
