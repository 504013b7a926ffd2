/*
 * Recolors both refuel icons from the activity's current progress, reaching the activity through
 * the enclosing ProgressRunnable.
 */
package com.chinamobile.flow.activity2;

import com.example.businesshall.R;

class BatteryColorRunnable implements Runnable {

    final FlowMainActivity.ProgressRunnable owner;
    
    BatteryColorRunnable(FlowMainActivity.ProgressRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 根据当前进度，显示相应的电池状态
        if (owner.activity.progressCurrent < 21) {
            // Below 21 both icons turn red, from 21 up both turn blue: a progress of 20 gives red,
            // 21 gives blue.
            owner.activity.refuelImage1.setImageResource(R.drawable.fill_red);
            owner.activity.refuelImage2.setImageResource(R.drawable.fill_red);
        } else {
            owner.activity.refuelImage1.setImageResource(R.drawable.fill_blue);
            owner.activity.refuelImage2.setImageResource(R.drawable.fill_blue);
        }
    }
    
}
