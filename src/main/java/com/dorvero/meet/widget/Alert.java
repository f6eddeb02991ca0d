/*
 * Wraps SweetAlertDialog in static helpers that show normal, error, warning, success, confirm,
 * two-button and loading dialogs for the current top Activity. Every helper except the loading one
 * first closes any tracked loading dialog, then posts the dialog's creation to the UI thread
 * through the top Activity. Only loading dialogs are recorded in the static alerts list, which
 * lets dismissLoadingDialog, a later showLoadingDialog and removeReferenceDialog find them again.
 * installation empties that list after dismissing what it held, and removeReferenceDialog drops
 * the entries owned by a given Activity.
 */
package com.dorvero.meet.widget;

import android.app.Activity;
import android.content.Context;

import com.dorvero.meet.R;
import com.dorvero.meet.ui.base.ActivityManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 对SweetAlertDialog的一层封装，能够自动弹出提醒框，并在退出 Activity 时销毁相应的提醒框
 */
public class Alert {

    /**
     * 提醒框与 Activity的引用管理
     */
    private static List<SweetAlertDialog> alerts = new ArrayList<>();


    /**
     * 初始化,列表清理，销毁所有Dialog
     */
    public static void installation() {
        // When the list exists, each tracked dialog is dismissed before the list is emptied, so
        // none stays on screen without a reference.
        if (alerts == null) {
            alerts = new ArrayList<>();
        } else {
            for (SweetAlertDialog sweetAlert : alerts) {
                sweetAlert.dismiss();
            }
            alerts.clear();
        }
    }

    /**********************************
     * 以下是各种框的内容
     ***********************************/


    /**
     * 显示对话框
     */
    public static void showDialog(String title) {
        // Single-argument form: the string resource named error becomes the title and the argument
        // becomes the body text.
        showDialog(ActivityManager.getCurContext().getString(R.string.error), title);
    }


    /**
     * 显示对话框
     */
    public static void showDialog(final String title, final String subtitle) {
        // This runs on the caller's thread before the dialog is posted, so the loading dialog is
        // closed first. Nothing is shown when there is no top Activity or it is finishing.
        dismissLoadingDialog();
        Activity activity = ActivityManager.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built on the context from getCurContext, while the top
                    // Activity only supplies the UI thread. These dialogs are not added to alerts,
                    // so the list-based methods cannot dismiss them.
                    Context context = ActivityManager.getCurContext();
                    SweetAlertDialog sweetAlert = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlert.setTitleText(title);
                    sweetAlert.setContentText(subtitle);
                    sweetAlert.setConfirmText(context.getString(R.string.confirm));
                    sweetAlert.show();
                }
            });
        }
    }

    /**
     * 显示载入对话框
     */
    public static void showLoadingDialog(boolean canceable) {
        // A null text makes the overload fall back to the loading string resource.
        showLoadingDialog(canceable,null);
    }

    /**
     * 显示载入对话框
     */
    public static void showLoadingDialog(boolean canceable, String loadingText) {
        boolean isExistLoading = false;
        // If a loading dialog is already tracked, no second one is created. Dialogs of other
        // types met before it are dismissed.
        for (SweetAlertDialog sweetAlert : alerts) {
            if (sweetAlert.getAlerType() == SweetAlertDialog.PROGRESS_TYPE) {
                return;
            } else {
                sweetAlert.dismiss();
            }
        }

        // Reached only when no tracked progress dialog was found, because finding one returns
        // early. Unlike the other helpers, this builds and shows the dialog on the calling thread,
        // and it adds the dialog to alerts so it can be dismissed later.
        if (!isExistLoading) {
            Context alertcontext = ActivityManager.getCurContext();
            SweetAlertDialog loadingAlert = new SweetAlertDialog(alertcontext, SweetAlertDialog.PROGRESS_TYPE);
            loadingAlert.getProgressHelper().setBarColor(alertcontext.getResources().getColor(R.color.success_stroke_color));
            loadingAlert.setTitleText(loadingText == null ? alertcontext.getString(R.string.loading) : loadingText);
            // canceable decides whether the back key can close the dialog. A dialog closed that
            // way stays in alerts until dismissLoadingDialog or removeReferenceDialog removes it.
            loadingAlert.setCancelable(canceable);
            loadingAlert.show();
            alerts.add(loadingAlert);
        }
    }

    /**
     * 隐藏载入对话框
     */
    public static void dismissLoadingDialog() {
        int size = alerts.size();
        // Walks from the end so that remove(i) shifts only entries already visited. For example,
        // with three dialogs, removing index 2 leaves indexes 0 and 1 in place. Every
        // progress-type entry is dismissed and removed, not only the latest one.
        for (int i = size - 1; i > -1; i--) {
            SweetAlertDialog sweetAlert = alerts.get(i);
            if (sweetAlert.getAlerType() == SweetAlertDialog.PROGRESS_TYPE) {
                sweetAlert.dismiss();
                alerts.remove(i);
            }
        }
    }

    /**
     * 当 Activity退出的时候，从管理列表中删除关联的 Aleart
     *
     * @param activity
     */
    public static void removeReferenceDialog(Activity activity) {
        // Uses the same backward walk as dismissLoadingDialog. Matching compares getOwnerActivity
        // by identity, so only dialogs whose owner is this exact Activity are removed.
        int size = alerts.size();
        for (int i = size - 1; i > -1; i--) {
            SweetAlertDialog sweetAlert = alerts.get(i);
            Activity ownerActivity = sweetAlert.getOwnerActivity();
            if (ownerActivity == activity) {
                sweetAlert.dismiss();
                alerts.remove(i);
            }
        }
    }

    /**
     * 显示错误框
     */
    public static void showErrorDialog(final String error) {
        dismissLoadingDialog();
        Activity activity = ActivityManager.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title is always the error string resource, and the argument becomes the
                    // body.
                    Context appContext = ActivityManager.getCurContext();
                    SweetAlertDialog sweetAlert = new SweetAlertDialog(appContext, SweetAlertDialog.ERROR_TYPE);
                    sweetAlert.setTitleText(appContext.getString(R.string.error));
                    sweetAlert.setContentText(error);
                    sweetAlert.show();
                }
            });
        }

    }


    /**
     * 警告提示框
     *
     * @param warninfo 提示信息
     */
    public static void showWarnDialog(final String warninfo) {
        dismissLoadingDialog();
        Activity activity = ActivityManager.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = ActivityManager.getCurContext();
                    SweetAlertDialog sweetAlert = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlert.setTitleText(context.getString(R.string.warn));
                    sweetAlert.setContentText(warninfo);
                    sweetAlert.setConfirmText(context.getString(R.string.confirm));
                    sweetAlert.show();
                }
            });
        }

    }


    /***
     * 警告提示框
     *
     * @param warninfo              显示的提示信息
     * @param onConfirmlListener    点击确定按钮的事件
     */
    public static void showWarnDialog(final String warninfo, final SweetAlertDialog.OnSweetClickListener onConfirmlListener) {
        dismissLoadingDialog();
        Activity activity = ActivityManager.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context appContext = ActivityManager.getCurContext();
                    SweetAlertDialog sweetAlert = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE);
                    // This overload uses a fixed title literal instead of the warn string
                    // resource, and it attaches the confirm listener only when one is given.
                    sweetAlert.setTitleText("温馨提示");
                    sweetAlert.setContentText(warninfo);
                    sweetAlert.setConfirmText(appContext.getString(R.string.confirm));
                    if (onConfirmlListener != null) {
                        sweetAlert.setConfirmClickListener(onConfirmlListener);
                    }
                    sweetAlert.show();
                }
            });
        }

    }


    /**
     * 操作成功提示
     *
     * @param subString 提示的内容信息
     */
    public static void showSuccessDialog(String subString, SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        showSuccessDialog(ActivityManager.getCurContext().getString(R.string.error), subString, onSweetClickListener);
    }

    /**
     * 操作成功提示
     *
     * @param success   标题
     * @param subString 提示的内容信息
     */
    public static void showSuccessDialog(final String success, final String subString, final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        dismissLoadingDialog();
        // The top Activity is used directly, with no null or finishing check, so a top Activity
        // must exist when this is called.
        ActivityManager.getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context appContext = ActivityManager.getCurContext();
                SweetAlertDialog sweetAlert = new SweetAlertDialog(appContext, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlert.setTitleText(success);
                sweetAlert.setContentText(subString);
                sweetAlert.setConfirmText(appContext.getString(R.string.confirm));
                if (onSweetClickListener != null) {
                    sweetAlert.setConfirmClickListener(onSweetClickListener);
                }
                sweetAlert.show();
            }
        });


    }

    /**
     * 两个按键的对话框 (确定，取消)
     *
     * @param success        标题
     * @param subString      内容
     * @param confirmString  确定按键文本
     * @param onConfirmListener    确定按键的事件响应
     * @param onCancelListener      取消按键的事件响应
     */
    public static void show2BtnsDialog(final String success, final String subString, final String confirmString, final SweetAlertDialog.OnSweetClickListener onConfirmListener, SweetAlertDialog.OnSweetClickListener onCancelListener) {
        dismissLoadingDialog();
        // Has the same precondition as showSuccessDialog. The cancel label is a fixed literal,
        // while the confirm text comes from the caller; the dialog uses WARNING_TYPE.
        ActivityManager.getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context appContext = ActivityManager.getCurContext();
                SweetAlertDialog sweetAlert = new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE);
                sweetAlert.setTitleText(success);
                sweetAlert.setContentText(subString);
                sweetAlert.setConfirmText(confirmString);
                sweetAlert.setCancelText("取消");
                if (onConfirmListener != null) {
                    sweetAlert.setConfirmClickListener(onConfirmListener);
                }
                if (onCancelListener != null) {
                    sweetAlert.setCancelClickListener(onCancelListener);
                }
                sweetAlert.show();
            }
        });
    }


    /**
     * 确认提示框
     *
     * @param title                     标题内容
     * @param confirmString             确认提示内容
     * @param listener                  点击确认按钮的事件
     */
    public static void showConfirmDialog(final String title, final String confirmString, final SweetAlertDialog.OnSweetClickListener listener) {
        dismissLoadingDialog();
        ActivityManager.getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = ActivityManager.getCurContext();
                SweetAlertDialog sweetAlert = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
                // Unlike the other helpers, this sets the listener even when it is null and turns
                // the cancel button on explicitly; the setters are chained because each one
                // returns the dialog.
                sweetAlert.setTitleText(title)
                        .setContentText(confirmString)
                        .setCancelText(context.getString(R.string.cancel))
                        .setConfirmText(context.getString(R.string.confirm))
                        .showCancelButton(true)
                        .setConfirmClickListener(listener)
                        .show();
            }
        });
    }
}
