/*
 * Turns the ticked weekday options into the activity's repeat bit mask when the repeat dialog is
 * confirmed, then shows the formatted repeat text.
 */
package com.norbelia.ttclock;

import android.content.DialogInterface;

import com.pelvaria.alarm.AlarmRepository;

class RepeatSelectListener implements DialogInterface.OnClickListener {

    final AlarmSetting1Activity activity;

    RepeatSelectListener(AlarmSetting1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The mask is rebuilt from zero each time, so unticked days drop out of it.
        this.activity.repeatMask = 0;
        for (int i = 0; i < this.activity.weekdaySelected.length; i++) {
            if (this.activity.weekdaySelected[i]) {
                // option 0 selects every day; options 1..7 each add one day bit
                switch (i) {
                    case 0:
                        // 0x7F sets all seven low bits, so option 0 alone already covers every
                        // day.
                        this.activity.repeatMask = this.activity.repeatMask | 0x7F;
                        break;
                    case 7:
                        // Option 7 maps to the lowest bit, while options 1 to 6 map to bits 1 to 6
                        // (values 2 up to 0x40).
                        this.activity.repeatMask = this.activity.repeatMask | 1;
                        break;
                    case 1:
                        this.activity.repeatMask = this.activity.repeatMask | 2;
                        break;
                    case 2:
                        this.activity.repeatMask = this.activity.repeatMask | 4;
                        break;
                    case 3:
                        this.activity.repeatMask = this.activity.repeatMask | 8;
                        break;
                    case 4:
                        this.activity.repeatMask = this.activity.repeatMask | 0x10;
                        break;
                    case 5:
                        this.activity.repeatMask = this.activity.repeatMask | 0x20;
                        break;
                    case 6:
                        this.activity.repeatMask = this.activity.repeatMask | 0x40;
                        break;
                }
            }
        }
        // formatRepeat receives the final mask: for example, options 1, 3 and 7 give 2 | 8 | 1 =
        // 0x0B; with nothing ticked it gets 0.
        this.activity.repeatText.setText(AlarmRepository.formatRepeat(this.activity.repeatMask));
    }
}
