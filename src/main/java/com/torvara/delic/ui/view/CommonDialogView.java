/*
 * Static helpers that each build and show one styled modal AlertDialog over the activity returned
 * by Basic.getActivity(), then wire the dialog's buttons to caller callbacks. Every helper follows
 * the same order: return if the activity is finishing, dismiss any dialog still showing, create
 * and show a new one, and only then replace the window content with a layout such as
 * dialog_style_1. All helpers share the static dlg, so opening a dialog through one helper closes
 * the one opened by any other. Click handlers dismiss whatever dialog dlg holds when the click
 * happens.
 */
package com.torvara.delic.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.adapter.DayWeekAdapter;
import com.torvara.delic.base.Basic;
import com.torvara.delic.location.APIClient;
import com.torvara.delic.model.MyLocation;
import com.torvara.delic.ui.view.timeselector.TimeSelectorYMD;
import com.torvara.delic.ui.view.timeselector.Utils.DateUtil;
import com.torvara.delic.util.AppUtil;
import com.torvara.delic.util.GlideUtils;
import com.torvara.delic.util.PriceUtils;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

public class CommonDialogView extends Basic {

    /**
     * The single dialog this class owns; each show helper replaces it, and every button handler
     * dismisses through it rather than through a reference of its own.
     */
    private static AlertDialog dlg;
    private DialogClickListener dialogClickListener;

    /**
     * Callback for the two-button styles; doConfirm always runs after the dialog is dismissed,
     * while doCancel is invoked only by the styles whose cancel button forwards to it.
     */
    public interface DialogClickListener {
        void doConfirm();

        void doCancel();
    }

    /**
     * Receives "" when the immediate option is chosen, or the picked date as yyyy-MM-dd text.
     */
    public interface CloseTimeListener {
        void onResult(String value);
    }

    /**
     * Receives the entered text, trimmed and never empty.
     */
    public interface DialogEditListener {
        void onResult(String value);
    }

    /**
     * Receives the selection array that DayWeekAdapter.getSelect() returns when confirm is
     * pressed.
     */
    public interface WeekTimeClickListener {
        void timeConfirm(String[] times);
    }

    /**
     * A choice dialog with plain-text content and the layout's default button labels, because
     * empty label strings leave the buttons unchanged.
     */
    public static void show(String content, String contentSubs, DialogClickListener dialogClickListener) {
        show(content, dialogClickListener, true, false, "", "", contentSubs);
    }

    /**
     * A single-button notice whose listener does nothing, so confirm only closes the dialog.
     */
    public static void showMsg(String msg) {
        show(msg, new DialogClickListener() {

            @Override
            public void doConfirm() {
            }

            @Override
            public void doCancel() {

            }
        }, false, false, "", "", "");
    }

    public static void showMsg(String msg, DialogClickListener dialogClickListener) {
        show(msg, dialogClickListener, false, false, "", "", "");
    }

    /**
     * Builds the dialog_style_1 dialog; isChoice adds a cancel button, isHtmlContent renders
     * content as HTML, an empty cancelText or confirmText keeps the layout's label, and
     * contentSubs fills an optional second line.
     */
    public static void show(String content, final DialogClickListener dialogClickListener,
                            boolean isChoice, boolean isHtmlContent, String cancelText, String
                                    confirmText,
                            String contentSubs) {
        // A finishing activity can no longer host a window, so no dialog is created in that case.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        // The content view is set after show() because AlertDialog installs its own layout when it
        // is first shown and would replace one set earlier.
        dlg = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_style_1);
        dlg.getWindow().findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the listener open another dialog through
                // this class; dismissing afterward would close the new dialog, since dlg would
                // then point to it.
                dlg.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.doConfirm();
                }
            }

        });
        // Both label overrides apply only to non-empty text, so callers pass "" to keep the
        // defaults.
        if (!TextUtils.isEmpty(confirmText)) {
            Button button = dlg.getWindow().findViewById(R.id.btn_confirm);
            button.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            Button button = dlg.getWindow().findViewById(R.id.btn_cancel);
            button.setText(cancelText);
        }

        // The cancel button is made visible and wired only for choice dialogs, and it only
        // dismisses: doCancel is never called from this style.
        if (isChoice) {
            dlg.getWindow().findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
            dlg.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        }

        // The secondary line is revealed only when it has text.
        if (!TextUtils.isEmpty(contentSubs)) {
            dlg.getWindow().findViewById(R.id.content_subs).setVisibility(View.VISIBLE);
            ((TextView) dlg.getWindow().findViewById(R.id.content_subs)).setText(contentSubs);
        }

        TextView content_tv = dlg.getWindow().findViewById(R.id.content);
        // Html.fromHtml turns markup into styled text; otherwise the string is shown as is, tags
        // included.
        if (isHtmlContent) {
            content_tv.setText(Html.fromHtml(content));
        } else {
            content_tv.setText(content);
        }
    }

    /**
     * Text-entry dialog prefilled with name; confirm hands back the trimmed input, and cancel
     * simply closes the dialog.
     */
    public static void showEnter(String name, final DialogEditListener dialogClickListener) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_style_5);
        try {
            final EditText content = dlg.getWindow().findViewById(R.id.et_content);
            content.setText(name);
            // Moves the cursor to the end of the prefilled text; a null or empty name leaves the
            // selection alone.
            if (!TextUtils.isEmpty(name)) {
                content.setSelection(name.length());
            }
            dlg.getWindow().findViewById(R.id.btn_confirm).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only input shows a toast and keeps the dialog open, so
                    // the listener never receives empty text.
                    if (TextUtils.isEmpty(content.getText().toString().trim())) {
                        AppUtil.showToast(R.string.cate_enter_empty);
                    } else {
                        dlg.dismiss();
                        if (dialogClickListener != null) {
                            dialogClickListener.onResult(content.getText().toString().trim());
                        }
                    }
                }
            });
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no editable view, which keeps
            // the soft keyboard away; clearing it lets the keyboard appear for the EditText.
            dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dlg.getWindow().findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
            dlg.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }

            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Dialog offering either an immediate close or a date typed through a date picker; the choice
     * is sent to closeTimeListener, which must be non-null since it is called without a check.
     */
    public static void showClose(Context context, final CloseTimeListener closeTimeListener) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_style_6);
        try {
            dlg.getWindow().findViewById(R.id.close_top).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });


            final MultipleRadioGroup selectorParent = dlg.findViewById(R.id
                    .close_selector_parent);
            final EditText closeContent = dlg.findViewById(R.id
                    .close_time_content);
            // The date field is needed only for the non-immediate choice, so it is hidden while
            // the immediate option is checked.
            selectorParent.setOnCheckedChangeListener(new MultipleRadioGroup
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(MultipleRadioGroup group, int checkedId) {
                    if (checkedId == R.id.close_selector_immediately) {
                        closeContent.setVisibility(View.GONE);
                    } else {
                        closeContent.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Clicking the immediate option before any user input makes it the starting choice.
            dlg.getWindow().findViewById(R.id.close_selector_immediately).performClick();
            // The same close_time_content field as closeContent, found again through the window.
            final EditText content = dlg.getWindow().findViewById(R.id.close_time_content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The picker is bounded by DateUtil.getCurrentDay() and
                        // getCurrentDayEnd(), and the chosen date is written into the field with
                        // the yyyy-MM-dd pattern.
                        TimeSelectorYMD timeSelector = new TimeSelectorYMD(context, new
                                TimeSelectorYMD.ResultHandler() {
                                    @Override
                                    public void handle(Date time) {
                                        content.setText(DateUtil.format(time, "yyyy-MM-dd"));
                                    }
                                }, DateUtil.getCurrentDay(), DateUtil.getCurrentDayEnd());
                        timeSelector.setMode(TimeSelectorYMD.MODE.YMD);
                        timeSelector.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dlg.getWindow().findViewById(R.id.btn_confirm).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Immediate sends "", and any other choice sends the field text; an empty
                    // field shows a toast and returns before the dismiss, so the dialog stays
                    // open.
                    int checkedId = selectorParent.getCheckedRadioButtonId();
                    if (checkedId == R.id.close_selector_immediately) {
                        closeTimeListener.onResult("");
                    } else {
                        String value = content.getText().toString();
                        if (TextUtils.isEmpty(value)) {
                            AppUtil.showToast(R.string.mine_open_time_empty);
                            return;
                        }
                        closeTimeListener.onResult(value);
                    }
                    dlg.dismiss();
                }
            });
            dlg.getWindow().findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
            dlg.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }

            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Message dialog using dialog_style_4 with no listener, no title and the default button
     * labels.
     */
    public static void showMsgStyle2(String content) {
        showMsgStyle2(content, null, "", "");
    }

    public static void showMsgStyle2(final String content, DialogClickListener
            dialogClickListener) {
        showMsgStyle2(content, dialogClickListener, "", "");
    }

    public static void showMsgStyle2(final String content, DialogClickListener
            dialogClickListener, String cancelText, String confirmText) {
        // Delegates with an empty title, so the title view stays hidden.
        showMsgStyle2(content, "", dialogClickListener, cancelText, confirmText);
    }

    /**
     * Builds a dialog_style_7 dialog with a title; when isShowCancel is false the cancel button is
     * hidden, confirm no longer dismisses, and back or outside touches are ignored, so the dialog
     * stays up after confirm.
     */
    public static void showUpdateDialog(String title, final String content, final
    DialogClickListener dialogClickListener, String cancelText, String confirmText, final boolean
                                                isShowCancel) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_style_7);
        dlg.getWindow().findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With isShowCancel false the dialog remains open after doConfirm runs.
                if (isShowCancel) {
                    dlg.dismiss();
                }
                if (dialogClickListener != null) {
                    dialogClickListener.doConfirm();
                }
            }

        });
        dlg.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }

        });
        if (!TextUtils.isEmpty(title)) {
            ((TextView) dlg.getWindow().findViewById(R.id.title)).setText(title);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            ((TextView) dlg.getWindow().findViewById(R.id.btn_cancel)).setText(cancelText);
        }
        if (!isShowCancel) {
            dlg.getWindow().findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            ((TextView) dlg.getWindow().findViewById(R.id.btn_confirm)).setText(confirmText);
        }
        TextView content_tv = dlg.getWindow().findViewById(R.id.content);

        content_tv.setText(content);
        // Neither an outside touch nor the back key closes this dialog; only the buttons do.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
    }

    /**
     * Full style-4 builder; both buttons dismiss first and then forward to doConfirm or doCancel,
     * and any exception while building is printed and swallowed, leaving whatever part of the
     * dialog was already shown.
     */
    public static void showMsgStyle2(final String content, String title, final
    DialogClickListener dialogClickListener, String cancelText, String confirmText) {
        try {
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            dlg = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
            dlg.show();
            dlg.getWindow().setContentView(R.layout.dialog_style_4);
            dlg.getWindow().findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.doConfirm();
                    }
                }

            });
            dlg.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.doCancel();
                    }
                }
            });

            // The title view is set and revealed only for non-empty titles.
            if (!TextUtils.isEmpty(title)) {
                ((TextView) dlg.getWindow().findViewById(R.id.content_title)).setText(title);
                dlg.getWindow().findViewById(R.id.content_title).setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(cancelText)) {
                ((TextView) dlg.getWindow().findViewById(R.id.btn_cancel)).setText(cancelText);
            }

            if (!TextUtils.isEmpty(confirmText)) {
                ((TextView) dlg.getWindow().findViewById(R.id.btn_confirm)).setText(confirmText);
            }
            TextView content_tv = dlg.getWindow().findViewById(R.id.content);
            content_tv.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirmation dialog showing money after PriceUtils.getFormatPrice formats it; both buttons
     * dismiss and then forward to the listener.
     */
    public static void showConfirmSettle(final String money, final
    DialogClickListener dialogClickListener) {
        try {
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            dlg = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
            dlg.show();
            dlg.getWindow().setContentView(R.layout.dialog_style_8);
            dlg.getWindow().findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.doConfirm();
                    }
                }

            });
            dlg.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.doCancel();
                    }
                }
            });

            TextView money_tv = dlg.getWindow().findViewById(R.id.fiance_money);
            money_tv.setText(PriceUtils.getFormatPrice(money));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows times as a horizontal list through DayWeekAdapter; confirm dismisses and passes the
     * adapter's current selection, while cancel only dismisses.
     */
    public static void showWeekSelect(Context context, List<String> times,
                                      final WeekTimeClickListener listener) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        dlg.show();
        dlg.getWindow().setContentView(R.layout.dialog_style_3);
        RecyclerView display = dlg.getWindow().findViewById(R.id.recyle_display);
        // A HORIZONTAL divider decoration suits the horizontal layout manager set next, drawing
        // separators between neighbouring items.
        display.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration
                .HORIZONTAL));
        display.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .HORIZONTAL, false));
        final DayWeekAdapter adapter = new DayWeekAdapter(times);
        display.setAdapter(adapter);

        dlg.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }

        });
        dlg.getWindow().findViewById(R.id.btn_confirm).setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (listener != null) {
                    listener.timeConfirm(adapter.getSelect());
                }
            }

        });
    }

    /**
     * Shows a static map image centred on location plus its name; both buttons dismiss and forward
     * to the listener, and any exception is printed and swallowed.
     */
    public static void showLocationSelect(final MyLocation location, final float zoom,
                                          final DialogClickListener dialogClickListener) {
        try {
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            }
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            dlg = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
            dlg.show();
            dlg.getWindow().setContentView(R.layout.dialog_style_9);
            dlg.getWindow().findViewById(R.id.btn_confirm).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.doConfirm();
                    }
                }

            });
            dlg.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.doCancel();
                    }
                }
            });


            ImageView mapView = dlg.getWindow().findViewById(R.id.webview);
            // Latitude and longitude are passed as strings so MessageFormat keeps every digit; a
            // Double would be formatted to three decimals, turning 31.23045 into 31.23. The zoom
            // cast truncates, so 15.7 becomes 15. {0} and {1} are used twice, once for the centre
            // and once for the marker.
            GlideUtils.loadEmpty(mapView, MessageFormat
                    .format(APIClient.getBaseUrl() + "staticmap?center={0},{1}&zoom={2}&size=400x200&maptype=roadmap&markers=color:blue%7Clabel:C%7C{0},{1}&maptype=roadmap&key=YOUR_API_KEY",
                            location.getLatitude() + "", location
                            .getLongitude() + "", (int) zoom));

            TextView title = dlg.getWindow().findViewById(R.id.title);
            // Name and detail address go on two lines only when the name is non-empty and differs
            // from the address; otherwise only the name is shown, which may be empty.
            if (!TextUtils.isEmpty(location.getName()) && !location.getName().equals(location
                    .getDetailAddr())) {
                title.setText(location.getName() + "\n" + location.getDetailAddr());
            } else {
                title.setText(location.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
