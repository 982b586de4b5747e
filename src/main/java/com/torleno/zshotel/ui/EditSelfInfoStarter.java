package com.torleno.zshotel.ui;

class EditSelfInfoStarter implements Runnable {
    final EditSelfInfoActivity editActivity;

    EditSelfInfoStarter(EditSelfInfoActivity editSelfInfoActivity) {
        super();
        editActivity = editSelfInfoActivity;
    }

    @Override
    public void run() {
        // Starts the loading animation when run.
        editActivity.loadingAnimation.start();
    }
}
