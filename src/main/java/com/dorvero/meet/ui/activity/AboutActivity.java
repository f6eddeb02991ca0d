/*
 * Shows the app's about screen. onCreate inflates the layout, binds the views and runs initView,
 * which fills the title and version label and starts an asynchronous version check; its reply may
 * reveal a new-version entry and prepare an update dialog. A single onClick handles every bound
 * tap: it shows or hides a share panel and sends a fixed title, description, link and logo bitmap
 * to QQ, Qzone, WeChat or Weibo through helper classes. Share outcomes come back as toasts through
 * three listeners. QQ and Qzone results arrive through onActivityResult and Weibo results through
 * onNewIntent.
 */
package com.dorvero.meet.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorvero.meet.R;
import com.dorvero.meet.ui.base.AbstractAppCompatActivity;
import com.dorvero.meet.ui.dialog.UpdateApkDialog;
import com.dorvero.meet.utils.AppUtils;
import com.network.HttpClient;
import com.network.HttpResultHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.QQShareUtil;
import com.utils.Utils;
import com.utils.WeChatShareUtil;
import com.utils.WeiBoShareUtil;
import com.widget.AppToast;

import java.util.ArrayList;

public class AboutActivity extends AbstractAppCompatActivity {

    @Bind(R.id.title_back_imgview)
    ImageView titleBackImgview;
    @Bind(R.id.title_center_textview)
    TextView  titleCenterTextview;
    @Bind(R.id.version_name)
    TextView  versionName;
    @Bind(R.id.new_version)
    TextView  newVersion;
    @Bind(R.id.share_menu_view)
    LinearLayout shareView;
    @Bind(R.id.share_root_view)
    LinearLayout shareRootView;

    /**
     * Stays null until a version reply reports a newer build, so tapping new_version before that
     * does nothing.
     */
    UpdateApkDialog updateApkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // Decoded before any click can arrive, since the WeChat and Weibo branches of onClick pass
        // logoBitmap as the shared image.
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        titleCenterTextview.setText(getResources().getString(R.string.about));
        titleBackImgview.setVisibility(View.VISIBLE);
        String name = Utils.getVersionName();
        versionName.setText("v"+name);
        Utils.getVersionCode();
        versionCheck();

    }

    /**
     * Fetches the server's version description so its vc code can be compared with the installed
     * version code. The request is only started here; the handler runs later, when the reply
     * arrives.
     */
    private  void versionCheck() {

        HttpResultHandler httpResultHandler = new HttpResultHandler() {
            @Override
            public void onSuccess(Object result) {

                try {
                    // The reply is cast to a byte array and read as UTF-8 JSON. It carries vc, f,
                    // p, vn and t; p, vn and t go to the dialog as download name, version name and
                    // update text.
                    String versionStr = new String((byte[]) result, "UTF8");
                    JSONObject version = JSON.parseObject(versionStr);

                    int curVersionCode = Utils.getVersionCode();
                    int nVersion = version.getInteger("vc");
                    // Worked case: installed code 12 and vc 14 give 12 < 14, so the label is shown
                    // and the dialog filled. A vc equal to or below 12 leaves both untouched. A
                    // missing vc unboxes null and throws, which, like any other failure in this
                    // block, is caught and dropped.
                    if (curVersionCode < nVersion){
                        // Only an f value of exactly 1 forces the update; 0, any other number, or
                        // a missing key (getIntValue yields 0) does not.
                        boolean forceUpdate = version.getIntValue("f") == 1;
                        newVersion.setVisibility(View.VISIBLE);
                        updateApkDialog = new UpdateApkDialog(AboutActivity.this);
                        updateApkDialog.setDownLoadName(version.getString("p"));
                        updateApkDialog.setVersion(version.getString("vn"));
                        updateApkDialog.setVersionCode(version.getInteger("vc"));
                        updateApkDialog.setforceUpdate(forceUpdate);
                        updateApkDialog.setUpdateText(version.getString("t"));
                    }
                }
                catch (Exception e) {
                }
            }
        };

        HttpClient.getInstance().get(AppUtils.getServerVersionPath(), httpResultHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Serves the ten bound ids by branching on the tapped view's id; ids with no case, such as
     * appraise_view, fall to default and do nothing.
     */
    @OnClick({R.id.title_back_imgview, R.id.appraise_view, R.id.wchat_zone,R.id.wchat, R.id.qq, R.id.qq_zone,R.id.menu_share
            ,R.id.share_root_view,R.id.weibo,R.id.new_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_imgview:
                finish();
                break;
            case R.id.new_version:
                if(updateApkDialog != null)
                updateApkDialog.show();
                break;
            case R.id.menu_share:
                // The panel root is made visible before the 1000 ms slide-in plays on the inner
                // menu. Tapping the root itself (share_root_view) hides the panel again.
                shareRootView.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInUp).duration(1000).playOn(shareView);
                break;
            case R.id.share_root_view:
            case R.id.cancel_share:
                shareRootView.setVisibility(View.GONE);
                break;
            case R.id.qq:
                QQShareUtil.getInstance(this).shareToQQ(shareTitle,desc,link,"http://photo.meet.example/meet.png",QQShareListener);
                break;
            case R.id.qq_zone:
                // Qzone takes a list of image addresses rather than one, so the single image
                // address is wrapped in a new list on each tap.
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add("http://photo.meet.example/meet.png");
                QQShareUtil.getInstance(this).shareToQzone(shareTitle,desc,link,imgs,QQZoneShareListener);
                break;
            case R.id.wchat_zone:
                WeChatShareUtil.getInstance(this).shareUrl(link,desc,logoBitmap, desc, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.wchat:
                WeChatShareUtil.getInstance(this).shareUrl(link,desc,logoBitmap, desc, SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.shoucang:
                WeChatShareUtil.getInstance(this).shareUrl(link,shareTitle,logoBitmap, desc, SendMessageToWX.Req.WXSceneFavorite);
                break;
            case R.id.weibo:
                // Creates the Weibo helper on first use, so onNewIntent can forward results only
                // after a Weibo share has been started.
                initWBShare();
                weiBoShareUtil.shareWeb(shareTitle, desc, link, logoBitmap);
                break;
            default:
                break;
        }
    }

    /**
     * Share payload used by the share branches of onClick. The text and link fields are fixed;
     * logoBitmap is set in initView.
     */
    Bitmap logoBitmap;
    String shareTitle = "初见";
    String desc = "来自初见.邂逅有趣的人";
    String link = "http://share.meet.example/static/tg.html";
    WeiBoShareUtil weiBoShareUtil;

    /**
     * Reports QQ outcomes, and a cancel shows the same failure text as an error. The listener is
     * passed both to the share call and to Tencent.onActivityResultData, which delivers the
     * result.
     */
    IUiListener QQShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            AppToast.showText(AboutActivity.this,getString(R.string.share_success), AppToast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError uiError) {
            AppToast.showText(AboutActivity.this, getString(R.string.share_fail), AppToast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
            AppToast.showText(AboutActivity.this, getString(R.string.share_fail), AppToast.LENGTH_SHORT);
        }
    };

    /**
     * Same toasts as QQShareListener, kept separate so Qzone results under their own request code
     * reach their own listener.
     */
    IUiListener QQZoneShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            AppToast.showText(AboutActivity.this,getString(R.string.share_success), AppToast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError uiError) {
            AppToast.showText(AboutActivity.this, getString(R.string.share_fail), AppToast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
            AppToast.showText(AboutActivity.this, getString(R.string.share_fail), AppToast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ share result
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQShareListener);
        }

        // QZone share result
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQZoneShareListener);
        }
        // super runs after the routing, so the base class still sees every result, including the
        // two handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initWBShare(){
        if(weiBoShareUtil == null){
            weiBoShareUtil =  new WeiBoShareUtil(this, new WeiBoShareUtil.WbShareListener() {
                @Override
                public void OnSuccess() {
                    AppToast.showText(AboutActivity.this,getString(R.string.share_success), AppToast.LENGTH_SHORT);
                }

                @Override
                public void OnFail() {
                    AppToast.showText(AboutActivity.this,getString(R.string.share_fail), AppToast.LENGTH_SHORT);
                }

                @Override
                public void OnCancel() {
                    AppToast.showText(AboutActivity.this,getString(R.string.share_fail), AppToast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the incoming intent to the Weibo helper, once initWBShare has built it.
        if (weiBoShareUtil != null) {
            weiBoShareUtil.onNewIntent(intent);
        }
    }

}
