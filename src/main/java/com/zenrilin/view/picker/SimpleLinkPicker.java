/*
 * Wraps the picker library's options dialog for one, two or three levels of linked string lists.
 * Construction stores the lists and, if the first list has items, builds the dialog and shows it
 * at once; otherwise it shows a no-data toast and leaves the dialog null. The number of levels is
 * chosen by which of the lists are non-null. Confirmed selections and wheel changes are passed on
 * to the two listener fields. Every public method checks the dialog for null, so none of them does
 * anything when no dialog was built.
 */
package com.zenrilin.view.picker;

import android.content.Context;
import android.view.View;

import com.zenrilin.utils.Utils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

@Deprecated
public class SimpleLinkPicker {
    /**
     * The built dialog; it stays null when construction found an empty first list, and every
     * public method below checks it before use.
     */
    private OptionsPickerView pvNoLinkOptions;
    private OptionsPickerBuilder optionsPickerBuilder;
    private Context context;
    private String title;
    private List<String> optionList1;//一级数据集合
    /**
     * In the linked form each inner list holds the second-level options for the first-level item
     * at the same index, and the third level nests one step further.
     */
    private List<List<String>> optionList2;//二级数据集合
    private List<List<List<String>>> optionList3;//三级数据集合
    private OnGetPickOptionListener onGetPickOptionListener;
    private OnOptionsChangeListener optionsChangeListener;


    /**
     * The one- and two-list overloads pass null for the missing levels, which decides in load
     * which picker form is used.
     */
    public static SimpleLinkPicker init(Context context, String title, List<String> optionList1) {
        return new SimpleLinkPicker(context, title, optionList1, null, null);
    }

    public static SimpleLinkPicker init(Context context, String title, List<String> optionList1, List<List<String>> optionList2) {
        return new SimpleLinkPicker(context, title, optionList1, optionList2, null);
    }

    public static SimpleLinkPicker init(Context context, String title, List<String> optionList1, List<List<String>> optionList2, List<List<List<String>>> optionList3) {
        return new SimpleLinkPicker(context, title, optionList1, optionList2, optionList3);
    }


    public SimpleLinkPicker(Context context, String title, List<String> optionList1, List<List<String>> optionList2, List<List<List<String>>> optionList3) {
        this.context = context;
        this.title = title;
        this.optionList1 = optionList1;
        this.optionList2 = optionList2;
        this.optionList3 = optionList3;
        // Only a first list with items builds and shows the dialog; otherwise a no-data toast is
        // shown and the dialog stays null.
        if (Utils.getListSize(optionList1) > 0) {
            load();
        } else {
            Utils.showToast(context, "暂无数据");
        }
    }


    private void load() {
        // Both callbacks read the listener fields when they fire, so listeners set after
        // construction still receive selections even though the dialog is already showing.
        optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (onGetPickOptionListener != null) {
                    onGetPickOptionListener.onGetPickOption(options1, option2, options3);
                }
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        if (optionsChangeListener != null) {
                            optionsChangeListener.onOptionsChanged(options1, options2, options3);
                        }
                    }
                });
        pvNoLinkOptions = optionsPickerBuilder.build();
        // The overload is chosen by which lists are non-null, checked in level order: lists (A, B,
        // null) give a two-level picker, while (A, null, C) matches no branch and the dialog opens
        // without data.
        if (optionList1 != null && optionList2 == null && optionList3 == null) {
            pvNoLinkOptions.setPicker(optionList1);
        } else if (optionList1 != null && optionList2 != null && optionList3 == null) {
            pvNoLinkOptions.setPicker(optionList1, optionList2);
        } else if (optionList1 != null && optionList2 != null && optionList3 != null) {
            pvNoLinkOptions.setPicker(optionList1, optionList2, optionList3);
        }
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null.
        pvNoLinkOptions.setTitleText(title+"");


        // The dialog is shown as part of construction, so callers need not call show after init.
        pvNoLinkOptions.show();
    }

    /**
     * 设置
     *
     * @param optionList1
     * @param optionList2
     */
    public void resetData(List<String> optionList1, List<List<String>> optionList2) {
        // Replaces the data with one or two levels; level 3 is always cleared. Without a picker
        // from construction (pvNoLinkOptions is null when the first list was empty) it is built,
        // and shown, once the new first list has items.
        this.optionList1 = optionList1;
        this.optionList2 = optionList2;
        this.optionList3 = null;
        if (pvNoLinkOptions == null) {
            if (Utils.getListSize(optionList1) > 0) {
                load();
            }
            return;
        }
        if (optionList1 != null && optionList2 == null && optionList3 == null) {
            pvNoLinkOptions.setPicker(this.optionList1);
        } else if (optionList1 != null && optionList2 != null && optionList3 == null) {
            pvNoLinkOptions.setPicker(optionList1, optionList2);
        } else if (optionList1 != null && optionList2 != null && optionList3 != null) {
            pvNoLinkOptions.setPicker(optionList1, optionList2, optionList3);
        }
        notifyAlls();
        notifys();
    }

    public void notifyAlls() {
        if (pvNoLinkOptions != null) {
            Thread thread = Thread.currentThread();
            synchronized (thread) {
                try {
                    pvNoLinkOptions.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifys() {
        if (pvNoLinkOptions != null) {
            Thread thread = Thread.currentThread();
            synchronized (thread) {
                try {
                    pvNoLinkOptions.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reports false when no dialog was built.
     */
    public boolean isShowing() {
        if (pvNoLinkOptions != null) {
            return pvNoLinkOptions.isShowing();
        } else {
            return false;
        }
    }

    public void show() {
        if (pvNoLinkOptions != null) {
            pvNoLinkOptions.show();
        }
    }

    public void dismiss() {
        if (pvNoLinkOptions != null) {
            pvNoLinkOptions.dismiss();
        }
    }

    public void dismissImmediately() {
        if (pvNoLinkOptions != null) {
            pvNoLinkOptions.dismissImmediately();
        }
    }

    /**
     * Only the first-level index is passed on.
     */
    public void setSelectOptions(int options1) {
        if (pvNoLinkOptions != null) {
            pvNoLinkOptions.setSelectOptions(options1);
        }
    }

    public interface OnGetPickOptionListener {
        void onGetPickOption(int Position1, int Position2, int Position3);
    }

    public interface OnOptionsChangeListener {
        void onOptionsChanged(int options1, int options2, int options3);
    }

    /**
     * Receives each scroll change of the wheels, as the indices of the three levels.
     */
    public void setOptionsSelectChangeListener(OnOptionsChangeListener optionsChangeListener) {
        this.optionsChangeListener = optionsChangeListener;
    }

    /**
     * Receives the indices confirmed by the dialog's submit action.
     */
    public void setGetPickOptionListener(OnGetPickOptionListener onGetPickOptionListener) {
        this.onGetPickOptionListener = onGetPickOptionListener;
    }


}
