/*
 * Runnable that starts EditSelfInfoActivity's loading animation; loadingAnimation must be set
 * before it runs, as it isn't null-checked.
 */
package com.torleno.zshotel.ui;

class EditSelfInfoAnimationStarter implements Runnable {
    final EditSelfInfoActivity editActivity;

    EditSelfInfoAnimationStarter(EditSelfInfoActivity editSelfInfoActivity) {
        super();
        editActivity = editSelfInfoActivity;
    }

    @Override
    public void run() {
        // Starts the loading animation when run.
        editActivity.loadingAnimation.start();
    }
}
