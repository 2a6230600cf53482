/*
 * Shows a picker dialog docked at the screen bottom and reports the date the user picks. The
 * constructor chooses the visible columns and the text format from type, builds the picker,
 * preloads currentDate, lays out the dialog and shows it at once. When the user confirms, the
 * chosen Date goes to the OnGetListener three ways: as text in the same format, as whole seconds
 * and as the Date itself. The two static helpers compare dates and need no picker instance.
 */
package com.mivivia.function.zulin;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.mivivia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HmsTimePicker {
    private Context context;
    private TimePickerView pvTime;
    /**
     * Only Hour, Day and Month change the columns; any other value keeps all six columns and the
     * full format.
     */
    private int type = Hour;//默认小时

    private String currentDate;//初始化时间

    //指定年、月、日、时、分、秒 是否显示
    //true：显示
    //false：隐藏
    boolean year = true;
    boolean month = true;
    boolean day = true;
    boolean hour = true;
    boolean minute = true;
    boolean second = true;

    /**
     * Used both to parse currentDate and to format the picked date, so the preload string must
     * match the type: with Hour it is yyyy-MM-dd HH.
     */
    String formate = "yyyy-MM-dd HH:mm:ss";//默认

    //type
    public static final int Hour = 1;//日期到小时
    public static final int Day = 2;//日期到天
    /**
     * Month is handled exactly like Day: year, month and day columns with yyyy-MM-dd.
     */
    public static final int Month = 3;

    private OnGetListener onGetListener;

    public static HmsTimePicker init(Context context, String currentDate,int type) {
        return new HmsTimePicker(context, currentDate, type);
    }

    /**
     * Building an instance already shows the dialog, so call setOnGetListener right after; the
     * confirm callback reads the listener only when the user confirms.
     */
    public HmsTimePicker(Context context, String currentDate,int type) {
        this.context = context;
        this.currentDate = currentDate;
        this.type = type;
        initTimePicker();
    }

    private void initTimePicker() {
        if (type == Hour) {
            minute = false;
            second = false;
            formate = "yyyy-MM-dd HH";
        } else if (type == Day || type == Month) {
            hour = false;
            minute = false;
            second = false;
            formate = "yyyy-MM-dd";
        }

        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (onGetListener != null) {
                    // Integer division truncates to whole seconds, e.g. 1,699 ms becomes 1 s.
                    long timeStamp = date.getTime() / 1000;
                    // The text follows formate, so with Hour it drops minutes and seconds even
                    // though the timestamp keeps them.
                    String time = getTime(date);
                    onGetListener.onGet(time + "", timeStamp, date);
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        })
                .setType(new boolean[]{year, month, day, hour, minute, second})
                .isDialog(true)
                .build();

        //默认时间
        if (!TextUtils.isEmpty(currentDate)) {
            try {
                // A currentDate that does not match formate throws ParseException here; it is only
                // logged and setDate is skipped.
                SimpleDateFormat format = new SimpleDateFormat(formate);
                Date date = format.parse(currentDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                pvTime.setDate(calendar);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // These changes must come before show() below, so the first display is already full width
        // at the bottom with the slide animation.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        show();
    }

    //弹窗
    public void show() {
        if (pvTime != null) {
            pvTime.show();
        }
    }

    //关闭弹窗
    public void dismiss() {
        if (pvTime != null) {
            pvTime.dismiss();
        }
    }

    public void setOnGetListener(OnGetListener onGetListener) {
        this.onGetListener = onGetListener;
    }

    //判断日期大小
    public static boolean isDateOneBiggerOrEqual(String date1, String date2) {
        // An empty or null string on either side gives true without parsing anything.
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return true;
        } else {
            boolean isOneBigger = false;
            // Only the day part is compared: both strings must start in yyyy-MM-dd form, and parse
            // stops there, ignoring any trailing time text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//日期格式
            Date dateOne = null;
            Date dateTwo = null;

            // If either string fails to parse, the answer is false.
            try {
                dateOne = sdf.parse(date1);
                dateTwo = sdf.parse(date2);
            } catch (ParseException e) {
                e.printStackTrace();
                return isOneBigger;
            }

            //dateOne在dateTwo之前，返回负整数
            //相同，返回0
            //否则，返回正整数
            if (dateOne.getTime() >= dateTwo.getTime()) {
                isOneBigger = true;
            }

            return isOneBigger;
        }
    }

    /*
    两个有详细时间的判断
     */
    public static boolean isDateOneBigger(Date date1, Date date2) {
        // A null on either side gives true, like the empty-string rule of isDateOneBiggerOrEqual.
        if (date1 == null || date2 == null) {
            return true;
        } else {
            boolean isOneBigger = false;

            // Full millisecond values are compared, so equal instants also return true.
            if (date1.getTime() >= date2.getTime()) {
                isOneBigger = true;
            }
            return isOneBigger;
        }
    }

    public interface OnGetListener {
        /**
         * Receives the formatted text, the time in seconds since the epoch and the raw Date.
         */
        void onGet(String time, long timestamp, Date date);
    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat(formate);
        return format.format(date);
    }


}
