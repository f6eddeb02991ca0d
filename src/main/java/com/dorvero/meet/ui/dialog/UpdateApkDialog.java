/*
 * Offers an app update: setVersion, setUpdateText, setVersionCode and setforceUpdate fill the
 * dialog, the ignore button records the skipped version code in local storage, and the update
 * button hides the text and downloads the APK named by setDownLoadName while a progress circle
 * shows. A successful download is written to the app's SD directory and handed to the package
 * installer through the top activity. dismiss decides by three flags: after a finished download it
 * closes, during an optional download it only hides so the download goes on, and a forced update
 * stays open.
 */
package com.dorvero.meet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.meet.R;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.base.ActivityManager;
import com.network.HttpClient;
import com.network.HttpResultHandler;
import com.utils.FileUtils;
import com.utils.LocalStoreKeeper;
import com.utils.Utils;
import com.widget.AppToast;
import com.widget.circleprogress.CircleProgress;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateApkDialog extends Dialog {

    private boolean isLoading = false;

    private boolean isForced = false;

    private boolean isLoadingOver = false;

    /**
     * Defaults to 1 until setVersionCode is called; onCloseClick stores this value as the ignored
     * version.
     */
    private int versionCode = 1;

    private Context context;

    private String downLoadName;

    @Bind(R.id.download_progress)
    CircleProgress downLoadProgress;

    @Bind(R.id.root_view)
    View rootView;

    @Bind(R.id.ignore)
    Button ignore;

    @Bind(R.id.version)
    TextView version;

    @Bind(R.id.text)
    TextView text;

    @OnClick(R.id.ignore)
    void onCloseClick() {
        dismiss();
        LocalStoreKeeper.saveInfo(Constants.STORE_APP_IGNORE_VERSION, versionCode + "");
    }

    @OnClick(R.id.update)
    void onUpdateClick() {
        // rootView here is the bound root_view child, not the whole inflated layout, so the
        // progress circle can show in its place within the same dialog.
        rootView.setVisibility(View.INVISIBLE);
        downLoadProgress.setVisibility(View.VISIBLE);
        downLoadProgress.setProgress(0);

        downLoadApk();
    }

    public UpdateApkDialog(Context context) {
        super(context, R.style.alert_dialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_update_apk, null);
        ButterKnife.bind(this, rootView);
        this.setContentView(rootView);
        downLoadProgress.setProgress(30);
    }

    @Override
    public void dismiss() {

        // With isLoadingOver set the dialog closes for good, even when the update is forced.
        if (isLoadingOver)
            super.dismiss();
        else {

            // An optional download keeps running after the dialog is hidden, since hide keeps the
            // dialog and its bound views alive for the callbacks.
            if (isLoading && !isForced) {
                AppToast.showText(context, "切至后台下载...", AppToast.LENGTH_SHORT);
                super.hide();
                return;
            } else {

                // A forced update ignores dismiss until the download has finished, and
                // Dialog.cancel goes through dismiss, so back presses and outside touches cannot
                // close it either.
                if (isForced)
                    return;

                super.dismiss();
            }
        }
        // Reached only on a real close; the hide and forced paths return earlier, so the bound
        // views stay set for the download callbacks.
        ButterKnife.unbind(this);
    }

    public void setVersion(String versionStr) {
        version.setText(versionStr);
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUpdateText(String updateText) {
        text.setText(updateText);
    }

    public void setforceUpdate(boolean isForced) {
        if (isForced)
            ignore.setVisibility(View.GONE);
        this.isForced = isForced;
    }

    public String getDownLoadName() {
        return downLoadName;
    }

    public void setDownLoadName(String downLoadName) {
        this.downLoadName = downLoadName;
    }

    private void downLoadApk() {

        // Needs setDownLoadName first; an empty name returns at once, leaving the progress circle
        // showing with nothing downloading.
        if (!downLoadName.isEmpty()) {
            isLoading = true;
            HttpClient.getInstance().get(Utils.getServerApkPath(downLoadName), new HttpResultHandler() {
                @Override
                public void onSuccess(Object object) {

                    // Set before writing, so the dismiss in the catch branch below closes the
                    // dialog even for a forced update.
                    isLoadingOver = true;

                    downLoadProgress.setPrefixText("安装中");

                    FileOutputStream fos = null;
                    BufferedOutputStream bos = null;
                    File file = null;
                    try {
                        File dir = new File(FileUtils.getFilesPath());
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // The name comes from the Utils channel and version code, so a later
                        // download with the same values overwrites this file.
                        String fileName = Utils.getChannel() + "-" + Utils.getVersionCode() + ".apk";
                        file = new File(FileUtils.getAppLocalSDDir(), fileName);
                        fos = new FileOutputStream(file);
                        bos = new BufferedOutputStream(fos);
                        bos.write((byte[]) object);

                    } catch(Exception e) {
                        e.printStackTrace();
                        AppToast.showText(getContext(), "下载失败", AppToast.LENGTH_SHORT);
                        dismiss();
                        return;
                    } finally {
                        // Cleared on success and error alike; the buffered stream is closed first
                        // so its data is flushed before the file stream closes.
                        isLoading = false;

                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    openFile(file);
                    dismiss();
                }

                @Override
                public void onProgress(float progress) {
                    // The float is truncated, so a progress of 42.9 shows as 42.
                    downLoadProgress.setProgress((int) progress);
                }

                @Override
                public void onFailure(int code, Object failureResult) {
                    isLoading = false;
                    // Back to the version and its buttons, so a forced update, which stays
                    // open, can be tried again.
                    downLoadProgress.setVisibility(View.GONE);
                    rootView.setVisibility(View.VISIBLE);
                    dismiss();
                    AppToast.showText(getContext(), "下载失败", AppToast.LENGTH_SHORT);
                }
            });
        }
    }

    private void openFile(final File file) {

        if (file != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

            // Starts the installer from the newest registered activity, with a new-task flag.
            ActivityManager.getTopActivity().startActivity(intent);
        }
    }

}
