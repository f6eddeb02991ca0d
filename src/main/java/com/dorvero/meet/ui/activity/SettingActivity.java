/*
 * Shows three toggle cards, for shake, night and message detail, and keeps each switch, its stored
 * string flag and its card styling in agreement. onCreate inflates the layout, binds the fields
 * and then runs initView, which attaches the change listeners and only afterwards reads the stored
 * flags to set each switch and style its card. Each listener writes "true" or "false" to
 * LocalStoreKeeper and restyles its card through the matching set...Mode method. The night switch
 * also sets or removes quiet hours on RongIMClient, and the back image closes the screen.
 */
package com.dorvero.meet.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.meet.R;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.ui.base.AbstractAppCompatActivity;
import com.utils.LocalStoreKeeper;
import com.kyleduo.switchbutton.SwitchButton;

import io.rong.imlib.RongIMClient;

public class SettingActivity extends AbstractAppCompatActivity {


    @Bind(R.id.shake_switch_bt)
    SwitchButton shakeSwitchBt;
    @Bind(R.id.night_switch_bt)
    SwitchButton nightSwitchBt;
    @Bind(R.id.message_switch_bt)
    SwitchButton messageSwitchBt;


    /**
     * Cards whose background color shows the on or off state; only the set...Mode methods change
     * it.
     */
    @Bind(R.id.shake_view)
    CardView shakeView;
    @Bind(R.id.night_view)
    CardView nightView;
    @Bind(R.id.message_view)
    CardView messageView;

    @Bind(R.id.title_back_imgview)
    ImageView back;
    @Bind(R.id.title_center_textview)
    TextView title;

    @Bind(R.id.shake_title)
    TextView shakeTitle;
    @Bind(R.id.shake_desc)
    TextView shakeDesc;

    @Bind(R.id.night_title)
    TextView nightTitle;
    @Bind(R.id.night_desc)
    TextView nightDesc;

    @Bind(R.id.message_title)
    TextView messageTitle;
    @Bind(R.id.message_desc)
    TextView messageDesc;

    @Bind(R.id.shake_img)
    ImageView shakeImg;
    @Bind(R.id.night_img)
    ImageView nightImg;
    @Bind(R.id.message_img)
    ImageView messageImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout, and must precede initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    /***
     * 初始化控件
     */
    public void initView(){
        // The shared title bar shows the setting name and a back button on this screen.
        title.setText(getString(R.string.setting));
        back.setVisibility(View.VISIBLE);

        // Listeners go on before the stored states are applied below, so a change callback raised
        // by setChecked just writes the value it read back to storage.
        shakeSwitchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_AUTH_SHAKE, "true");
                }else{
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_AUTH_SHAKE, "false");
                }
                setShakeMode(isChecked);
            }
        });
        nightSwitchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_AUTH_NIGHT, "true");

                    // Quiet hours are set with the fixed start "22:00" and the argument 60. Both
                    // callbacks are empty, so the stored flag and the card style change whatever
                    // the result.
                    RongIMClient.getInstance().setNotificationQuietHours("22:00", 60, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });

                }else{
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_AUTH_NIGHT,"false");

                    // Turning the switch off removes the quiet hours; here too the callbacks
                    // ignore the result.
                    RongIMClient.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });

                }
                setNightMode(isChecked);
            }
        });
        messageSwitchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_AUTH_MESSAGE_DETAIL, "true");

                }else{
                    LocalStoreKeeper.saveInfo(Constants.STORE_APP_AUTH_MESSAGE_DETAIL,"false");

                }
                setMessageMode(isChecked);
            }
        });

        // A missing key defaults to "true", so on a first launch all three options show as on.
        // Boolean.valueOf yields true only for "true" in any letter case, so any other stored text
        // reads as off.
        boolean isShake = Boolean.valueOf(LocalStoreKeeper.getInfo(Constants.STORE_APP_AUTH_SHAKE, "true"));
        shakeSwitchBt.setChecked(isShake);
        // Styling is applied directly because setChecked raises no change callback when the switch
        // is already in that state, and the card would then keep its layout look.
        setShakeMode(isShake);

        // The RongIMClient call for night mode lives only in the listener, so applying the stored
        // state here reaches RongIMClient only if setChecked raises a change callback.
        boolean isSilence = Boolean.valueOf(LocalStoreKeeper.getInfo(Constants.STORE_APP_AUTH_NIGHT, "true"));
        nightSwitchBt.setChecked(isSilence);
        setNightMode(isSilence);

        boolean isDetail = Boolean.valueOf(LocalStoreKeeper.getInfo(Constants.STORE_APP_AUTH_MESSAGE_DETAIL, "true"));
        messageSwitchBt.setChecked(isDetail);
        setMessageMode(isDetail);

    }

    /***
     * 设置震动开关
     * @param isChecked
     */
    public void setShakeMode(boolean isChecked){
        // Checked gives white text and the "open" icon on a system_bar card. Unchecked gives
        // system_bar title text, message_notice description text and the "close" icon on a white
        // card.
        if(isChecked){
            shakeTitle.setTextColor(getResources().getColor(R.color.white));
            shakeDesc.setTextColor(getResources().getColor(R.color.white));
            shakeImg.setImageResource(R.drawable.shake_open);
            shakeView.setCardBackgroundColor(getResources().getColor(R.color.system_bar));

        }else{
            shakeTitle.setTextColor(getResources().getColor(R.color.system_bar));
            shakeDesc.setTextColor(getResources().getColor(R.color.message_notice));
            shakeImg.setImageResource(R.drawable.shake_close);
            shakeView.setCardBackgroundColor(getResources().getColor(R.color.white));

        }
    }

    /***
     * 设置消息开关
     * @param isChecked
     */
    public void setMessageMode(boolean isChecked){
        // Same scheme as setShakeMode, with the message icons.
        if(isChecked){
            messageTitle.setTextColor(getResources().getColor(R.color.white));
            messageDesc.setTextColor(getResources().getColor(R.color.white));
            messageImg.setImageResource(R.drawable.message_open);
            messageView.setCardBackgroundColor(getResources().getColor(R.color.system_bar));

        }else{
            messageTitle.setTextColor(getResources().getColor(R.color.system_bar));
            messageDesc.setTextColor(getResources().getColor(R.color.message_notice));
            messageImg.setImageResource(R.drawable.message_close);
            messageView.setCardBackgroundColor(getResources().getColor(R.color.white));

        }
    }

    /***
     * 设置静默开关
     * @param isChecked
     */
    public void setNightMode(boolean isChecked){
        // Same scheme as setShakeMode, with menu_night in place of system_bar as the accent color.
        if(isChecked){
            nightTitle.setTextColor(getResources().getColor(R.color.white));
            nightDesc.setTextColor(getResources().getColor(R.color.white));
            nightImg.setImageResource(R.drawable.night_open);
            nightView.setCardBackgroundColor(getResources().getColor(R.color.menu_night));

        }else{
            nightTitle.setTextColor(getResources().getColor(R.color.menu_night));
            nightDesc.setTextColor(getResources().getColor(R.color.message_notice));
            nightImg.setImageResource(R.drawable.night_close);
            nightView.setCardBackgroundColor(getResources().getColor(R.color.white));

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base teardown, so no view field may be used after
        // this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void finish() {

        // Adds nothing to the base finish; the back button's onClick ends here.
        super.finish();
    }



    @OnClick({R.id.title_back_imgview})
    public void onClick(View v) {
        // Only the back image id is listed in @OnClick, so the single case closes the screen and
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.title_back_imgview:
                finish();
                break;
        }
    }
}
