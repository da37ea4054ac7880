/*
 * Inflates date_time_dialog, switches the time picker to 24-hour and adds OK and Cancel buttons;
 * only OK reads the pickers.
 */
package syrono.com.abframe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Date and time picker dialog. OK writes the choice as "yyyy-MM-dd HH:mm" into the target's text
 * (a TextView, MyTextView or MyInput); with no target it only closes.
 */
public class MyDateTimeDialog extends AlertDialog {
    public MyDateTimeDialog(Context ctx, final View target) {
        super(ctx);
        View v = LayoutInflater.from(ctx).inflate(R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) v.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) v.findViewById(R.id.time_picker);
        // The 24-hour view matches the 00 to 23 hour that OK writes.
        timePicker.setIs24HourView(true);
        setView(v);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null or non-TextView target fails the instanceof test, so OK just closes the
                // dialog. getMonth is zero-based, hence the +1: month index 2 prints 03, and hour
                // 9 prints 09. Locale.US keeps the digits ASCII.
                if (target instanceof TextView)
                    ((TextView) target).setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
            }
        });
        // A null listener makes Cancel only dismiss the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }
}
