/*
 * Receives results that the WeChat SDK sends back after a login or share request. onCreate
 * registers the app and hands the launching intent to the SDK, which calls onResp here. Share
 * results show a toast. A login code goes to wxAcess, which exchanges it for a WeChat refresh
 * token. wxLogin then trades that token for the app's own tokens, stores them with their expiry,
 * posts a LoginEvent and closes the activity.
 */
package com.dorvero.meet.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvero.meet.R;
import com.dorvero.meet.been.event.LoginEvent;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.base.AbstractActivity;
import com.dorvero.meet.utils.AppUtils;
import com.network.HttpClient;
import com.network.HttpConstant;
import com.network.HttpResultHandler;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.DateUtils;
import com.utils.LocalStoreKeeper;
import com.utils.Utils;
import com.widget.AppToast;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AbstractActivity implements IWXAPIEventHandler {

    // response types: auth login and share message
    private static final int RETURN_MSG_TYPE_LOGIN = ConstantsAPI.COMMAND_SENDAUTH;
    private static final int RETURN_MSG_TYPE_SHARE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;

    /**
     * Set in onCreate and used only there.
     */
    private IWXAPI api = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is registered under the configured app id before handleIntent, which
        // dispatches to onReq or onResp on this object.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it.
        setIntent(intent);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        // No request type has a case, so every incoming request is ignored.
        int action = baseReq.getType();
        switch (action) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Although default sits before ERR_OK, it only matches codes without their own case;
        // ERR_OK still reaches its branch.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_SHARE:
                        AppToast.showText(this, getString(R.string.share_fail), AppToast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
                // There is no break here, so control falls through into the default branch and
                // runs its finish too.
                finish();
            default:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // A null code sends nothing, and the activity just closes.
                        String code = ((SendAuth.Resp) baseResp).code;
                        if(code!=null) {
                            String state =  ((SendAuth.Resp) baseResp).state;
                            wxAcess(code,state);
                        }
                         break;
                    case RETURN_MSG_TYPE_SHARE:
                        AppToast.showText(this, getString(R.string.share_success), AppToast.LENGTH_SHORT);
                        break;
                }
                finish();
                break;
        }
    }

    /**
     * Posts the code, the state echoed back by the SDK and the channel id as spid to the
     * refresh-token endpoint.
     */
    private void wxAcess(String code,String state){
        JSONObject params = new JSONObject();
        params.put("code",code);
        params.put("state",state);
        String spid = Utils.getChannel();
        params.put("spid",spid);

        HttpResultHandler result = new HttpResultHandler(params,true){

            @Override
            public void onSuccess(Object result) {
                JSONObject resultJson = JSON.parseObject(result.toString());
                // Expects an access_info object that holds refresh_token; the token is persisted
                // before wxLogin exchanges it.
                String refreshToken=resultJson.getJSONObject("access_info").getString("refresh_token");
                LocalStoreKeeper.saveInfo(Constants.STORE_WEIXIN_REFRESH_TOKEN, refreshToken);
                WXEntryActivity.this.wxLogin(refreshToken);
            }
        };
        HttpClient.getInstance().request(HttpConstant.OAUTH_WX_APP_REFRESH_TOKEN, result);
    }

    /**
     * Trades a WeChat refresh token for the app's access token, refresh token and lifetime, read
     * from the response's access object.
     */
    public void wxLogin(String refreshToken) {
        JSONObject params = new JSONObject();
        params.put("refresh_token",refreshToken);
        HttpResultHandler resultHandler = new HttpResultHandler(params,true){

            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONObject accessJson=jsonObject.getJSONObject("access");
                String token=accessJson.getString("access_token");
                String refreshToken=accessJson.getString("refresh_token");
                int expires_in=accessJson.getIntValue("expires_in");
                // Expiry is stored as an absolute time, with expires_in added straight to the
                // current timestamp, for example 1000 + 7200 = 8200.
                long endTime=DateUtils.getCurrenTimestamp()+expires_in;
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_EXPIRES_IN,endTime+"");
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_ACCESS_TOKEN,token);
                LocalStoreKeeper.saveInfo(Constants.STORE_APP_REFRESH_TOKEN,refreshToken);
                // Storage and AppUtils are updated before the LoginEvent is posted.
                AppUtils.setAppToken(token);
                EventBus.getDefault().post( new LoginEvent(true));
                // Only success is handled here, so the activity closes only after a completed
                // login.
                WXEntryActivity.this.finish();
            }
        };

        HttpClient.getInstance().request(HttpConstant.LOGIN_WX_APP_REFRESH_TOKEN,resultHandler);
    }






}
