package com.torrevik.project.tools;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.TypeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Pickers for the profile page: a date picker and a bottom list of options.
 */
public class PickerViewUtil {

    /** Gets the picked date, formatted with the pattern alertTimerPicker was given. */
    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /** Gets the picked option's position in the list. */
    public interface OnWheelViewClick {
        void onClick(View view, int postion);
    }

    /**
     * Shows a date picker starting at today and passes the picked day, formatted with format
     * (e.g. "yyyy-MM-dd"), to callBack. type says what is picked; the profile picks
     * YEAR_MONTH_DAY, the only kind this picker offers.
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, final String format,
            final TimerPickerCallBack callBack) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.getDefault()).format(picked.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    /**
     * Shows the options' names in a list; a tap passes the option's position to click.
     */
    public static void alertBottomWheelOption(Context context, ArrayList<TypeBean> list,
            final OnWheelViewClick click) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                click.onClick(null, which);
            }
        }).show();
    }
}
