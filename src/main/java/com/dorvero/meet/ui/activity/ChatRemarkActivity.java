/*
 * Lets the user set a remark for the other member of a chat. initView reads the conversation from
 * the starting intent and splits its members into the logged-in user's role and the friend's role.
 * The submit tap sends the remark for that conversation to the server; on success it shows a
 * toast, posts a ConversationEvent carrying the friend's role id, and closes. The conversation
 * extra and the member split must both be in place before submit is tapped.
 */
package com.dorvero.meet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dorvero.meet.R;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.been.Role;
import com.dorvero.meet.been.User;
import com.dorvero.meet.been.event.ConversationEvent;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.manager.UserManager;
import com.dorvero.meet.ui.base.AbstractAppCompatActivity;
import com.network.HttpClient;
import com.network.HttpConstant;
import com.network.HttpResultHandler;
import com.utils.Utils;
import com.widget.AppToast;

import org.greenrobot.eventbus.EventBus;

public class ChatRemarkActivity extends AbstractAppCompatActivity {

    @Bind(R.id.title_back_imgview)
    ImageView titleBackImgview;
    @Bind(R.id.title_center_textview)
    TextView  titleCenterTextview;
    @Bind(R.id.editText)
    EditText  remark;

    /**
     * Set in initView from the intent; role and friend are derived from its members.
     */
    Conversation conversation;
    Role         role;
    Role         friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // The activity requires this extra; without it conversation is null and the members lookup
        // below throws.
        conversation = (Conversation) getIntent().getSerializableExtra(Constants.INTENT_PARAMS_CONVERSATION);
        titleBackImgview.setVisibility(View.VISIBLE);
        titleCenterTextview.setText(getString(R.string.add_remark));
        Role[] roles = conversation.getMembers();
        User user = UserManager.getInstance().getUser();

        // Each member matching the logged-in user's id becomes role, and every other member
        // becomes friend, so with more than two members the last non-matching one wins. For
        // example, members [user 5, user 9] with user 5 logged in give role = user 5's role and
        // friend = user 9's role.
        for (Role member : roles) {
            if(user.getUser_id() == member.getUser_id()){
                role = member;
            }else {
                friend = member;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.title_back_imgview,R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_imgview:
                finish();
                break;
            case R.id.submit:
                if (Utils.isEmpty(remark.getText().toString())){
                    AppToast.showText(this, getString(R.string.remark_is_null), AppToast.LENGTH_SHORT);
                }else {
                    // Captured as final so the success handler, which runs later, can read it.
                    final String remarkText = remark.getText().toString();
                    JSONObject params = new JSONObject();
                    // The request carries only the conversation id and the remark text.
                    params.put("conversation_id",conversation.getConversation_id());
                    params.put("remarks",remarkText);
                    HttpResultHandler httpResultHandler = new HttpResultHandler(params,true) {
                        @Override
                        public void onSuccess(Object result) {
                            AppToast.showText(ChatRemarkActivity.this, getString(R.string.remark_success), AppToast.LENGTH_SHORT);
                            // The event carries the remark as it was sent, which still stands when
                            // the screen has been left before the reply. Listeners update the
                            // friend's role in this conversation from it.
                            ConversationEvent roleEvent = new ConversationEvent(ConversationEvent.UPDATE_ACTION.ROLE_INFO
                                    ,friend.getRole_id(),conversation.getConversation_id(),remarkText);
                            EventBus.getDefault().post(roleEvent);
                            finish();
                        }
                    };
                    HttpClient.getInstance().request(HttpConstant.CHAT_REMARK, httpResultHandler);
                }
                break;
            default:
                break;
        }
    }

}
