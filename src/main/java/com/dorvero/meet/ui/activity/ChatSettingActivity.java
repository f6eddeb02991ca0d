/*
 * Chat settings screen for one conversation passed in through the intent: it shows the other
 * member's role name, a lock switch, and entries for a remark, a complaint and clearing messages.
 * initView picks the signed-in user's role and the other member from the conversation. The switch
 * listener then sends lock or unlock requests and broadcasts a ConversationEvent on success.
 * onClick dispatches every tap, and report sends the chosen complaint type. onEventMainThread
 * keeps the shown role name in step with rename events, and the activity stays registered on
 * EventBus from onCreate until onDestroy.
 */
package com.dorvero.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorvero.meet.R;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.been.Role;
import com.dorvero.meet.been.User;
import com.dorvero.meet.been.event.ConversationEvent;
import com.dorvero.meet.been.event.MessageEvent;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.manager.RongYunManager;
import com.dorvero.meet.manager.UserManager;
import com.dorvero.meet.ui.base.AbstractAppCompatActivity;
import com.network.HttpClient;
import com.network.HttpConstant;
import com.network.HttpResultHandler;
import com.utils.DateUtils;
import com.widget.AppToast;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatSettingActivity extends AbstractAppCompatActivity {

    @Bind(R.id.title_back_imgview)
    ImageView titleBackImgview;
    @Bind(R.id.title_center_textview)
    TextView titleCenterTextview;
    @Bind(R.id.lock_title)
    TextView lockTitle;
    @Bind(R.id.lock_desc)
    TextView lockDesc;
    @Bind(R.id.lock_img)
    ImageView lockImg;
    @Bind(R.id.lock_switch_bt)
    SwitchButton lockSwitchBt;
    @Bind(R.id.lock_view)
    CardView lockView;
    @Bind(R.id.role_name)
    TextView roleName;
    @Bind(R.id.menu_remark)
    CardView menuRemark;
    @Bind(R.id.menu_report)
    CardView menuReport;
    @Bind(R.id.menu_clear)
    CardView menuClear;

    @Bind(R.id.report_menu)
    LinearLayout reportMenu;
    @Bind(R.id.report_view)
    LinearLayout reportView;
    @Bind(R.id.report_cancel)
    LinearLayout reportCancel;

    /**
     * Read from the intent in initView and changed in place by the lock switch; every request and
     * event here takes its conversation id from it.
     */
    private Conversation conversation;
    /**
     * Filled from conversation.getMembers(): role is the member whose user id matches the
     * signed-in user, and friend is the last member whose id differs.
     */
    Role role,friend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        // Binding must follow setContentView, because the required lookups search the inflated
        // layout, and must come before initView, which reads the fields.
        ButterKnife.bind(this);
        initView();

        // Registered after initView, so no event is delivered before conversation and friend are
        // set; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public void initView(){

        conversation= (Conversation) getIntent().getSerializableExtra(Constants.INTENT_PARAMS_CONVERSATION);

        titleCenterTextview.setText(getResources().getString(R.string.chat_setting));

        titleBackImgview.setVisibility(View.VISIBLE);

        Role[] roles=conversation.getMembers();
        User user=UserManager.getInstance().getUser();
        // Example: members with user ids 7 and 9 and signed-in user 7 give role = the first and
        // friend = the second.
        for (Role member:roles){
            //获取我的角色
            if (user.getUser_id()==member.getUser_id()){
                role=member;
            }else {
                friend =member;
            }
        }
        roleName.setText(friend.getRole_name());
        setLockMode(conversation.is_lock());
        // The initial state is set before the listener is attached, so opening the screen sends no
        // lock or unlock request.
        lockSwitchBt.setChecked(conversation.is_lock());

        lockSwitchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                // The card restyles and the flag changes at once, before the server answers; the
                // request below is picked from this updated flag.
                setLockMode(isChecked);
                conversation.setIs_lock(isChecked);
                JSONObject params = new JSONObject();
                params.put("conversation_id",conversation.getConversation_id());
                HttpResultHandler resultHandler=new HttpResultHandler(params,true) {
                    @Override
                    public void onSuccess(Object result) {

                        // Reads the flag at reply time rather than isChecked, so the toast follows
                        // the latest toggle if the switch moved while a request was pending.
                        if(conversation.is_lock()){
                            AppToast.showText(ChatSettingActivity.this , getResources().getString(R.string.lock_success), AppToast.LENGTH_LONG);

                        }else {
                            AppToast.showText(ChatSettingActivity.this , getResources().getString(R.string.unlock_success), AppToast.LENGTH_LONG);

                        }

                        //通知会话列表发生变化
                        ConversationEvent conversationEvent= new ConversationEvent(ConversationEvent.UPDATE_ACTION.LOCK,conversation.getConversation_id());
                        // The new lock state travels on the event, and this activity's own handler
                        // also receives it.
                        conversationEvent.setLock(conversation.is_lock());
                        EventBus.getDefault().post(conversationEvent);

                        // An already expired conversation closes the screen after a toast: e.g.
                        // expires_in 1000 against a current timestamp of 1200 finishes, while an
                        // equal value does not.
                        if(conversation.getExpires_in()<DateUtils.getCurrenTimestamp()){
                            AppToast.showText(getContext() , getResources().getString(R.string.delete_conversation), AppToast.LENGTH_LONG);
                            finish();
                        }
                    }
                };

                // Both endpoints share the same handler and its single conversation_id parameter.
                if(conversation.is_lock()){
                    HttpClient.getInstance().request(HttpConstant.CONVERSATION_LOCK,resultHandler);
                }else {
                    HttpClient.getInstance().request(HttpConstant.CONVERSATION_UNLOCK,resultHandler);
                }

            }
        });
    }

    /**
     * Locked shows white text and the chat_open image on a system_bar card; unlocked shows
     * system_bar and message_notice text with chat_close on white.
     */
    public void setLockMode(boolean isLock){
        if(isLock){
            lockTitle.setTextColor(getResources().getColor(R.color.white));
            lockDesc.setTextColor(getResources().getColor(R.color.white));
            lockImg.setImageResource(R.drawable.chat_open);
            lockView.setCardBackgroundColor(getResources().getColor(R.color.system_bar));
        }else {
            lockTitle.setTextColor(getResources().getColor(R.color.system_bar));
            lockDesc.setTextColor(getResources().getColor(R.color.message_notice));
            lockImg.setImageResource(R.drawable.chat_close);
            lockView.setCardBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, so a callback that runs after this, such as a pending
        // request's reply, must check them before use.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.menu_remark, R.id.menu_report, R.id.menu_clear,
            R.id.report_porn, R.id.report_ad, R.id.report_discriminate,
            R.id.report_spite, R.id.report_sex, R.id.report_view, R.id.report_cancel,R.id.title_back_imgview})
    public void onClick(View view) {
        // Handles the 11 clickable ids bound for this screen; any other id matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.title_back_imgview:
                finish();
                break;
            case R.id.menu_remark:

                // The whole conversation goes to the remark screen under the same extra key this
                // screen reads.
                Intent intent = new Intent(this, ChatRemarkActivity.class);
                intent.putExtra(Constants.INTENT_PARAMS_CONVERSATION, conversation);
                startActivity(intent);
                break;
            case R.id.menu_report:

                showReport();
                break;
            case R.id.menu_clear:

                // The message store takes the conversation id as a string, hence the
                // concatenation; the MessageEvent that follows tells subscribers which
                // conversation was cleared.
                RongYunManager.getInstance().clearMessage(conversation.getConversation_id()+"");

                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_MESSAGE_ACTION.CLEAR, conversation.getConversation_id()));

                AppToast.showText(this , getResources().getString(R.string.delete_success), AppToast.LENGTH_SHORT);

                break;
            // Tapping the overlay itself or Cancel hides the complaint menu.
            case R.id.report_view:
            case R.id.report_cancel:
                reportView.setVisibility(View.GONE);
                break;
            // Each option sends its localized label as the complaint title.
            case R.id.report_porn:
                report(getString(R.string.report_porn));
                break;
            case R.id.report_ad:
                report(getString(R.string.report_ad));
                break;
            case R.id.report_discriminate:
                report(getString(R.string.report_discriminate));
                break;
            case R.id.report_spite:
                report(getString(R.string.report_spite));
                break;
            case R.id.report_sex:
                report(getString(R.string.report_sex));
                break;
        }
    }

    /**
     * 投诉
     */
    public void report(String type) {

        // Sends conversation_id, plus the chosen label as title, to the complaint endpoint. Only
        // onSuccess hides the overlay, so after a failed request the menu stays open.
        JSONObject params = new JSONObject();
        params.put("conversation_id", conversation.getConversation_id());
        params.put("title",type);

        HttpResultHandler resultHandler = new HttpResultHandler(params, true) {
            @Override
            public void onSuccess(Object result) {

                AppToast.showText(getContext(), getString(R.string.report_success), AppToast.LENGTH_SHORT);

                // The screen may have been closed, and its views unbound, before the reply.
                if (reportView != null) {
                    reportView.setVisibility(View.GONE);
                }

            }
        };

        HttpClient.getInstance().request(HttpConstant.CHAT_COMPLAINT, resultHandler);
    }

    /**
     * 显示菜单
     */
    public void showReport() {
        // The overlay is made visible first so that the 800 ms BounceInUp on reportMenu can be
        // seen.
        reportView.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.BounceInUp).
                duration(800).
                playOn(reportMenu);
    }

    @Subscribe public void onEventMainThread(ConversationEvent conversationEvent) {

        // The label changes only when both the role id and the conversation id match. friend is
        // updated too, so later reads see the new name.
        if(friend!=null&& friend.getRole_id()==conversationEvent.getRoleId()&&conversation.getConversation_id()==conversationEvent.getConversationId()){
            friend.setRole_name(conversationEvent.getRoleName());
            roleName.setText(conversationEvent.getRoleName());
        }
    }
}
