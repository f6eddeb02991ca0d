/*
 * Hosts a two-tab pager, with the conversation list and a personal page, and starts the IM
 * connection; once that succeeds, the first page is asked to reload. ConversationFragment fetches
 * the list from the server and fills each row's unread count from RongYunManager. It then keeps
 * rows current through EventBus events for renames, locks, validity, new messages, cleared
 * histories and unread counts. Its swipe menu deletes or locks a conversation on the server and
 * changes the row only after the request succeeds. MineFragment opens the settings, about and
 * feedback screens and logs out.
 */
package com.dorvero.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dorvero.meet.R;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.been.Role;
import com.dorvero.meet.been.event.ConversationEvent;
import com.dorvero.meet.been.event.MessageEvent;
import com.dorvero.meet.been.event.ReceiveEvent;
import com.dorvero.meet.been.event.UnreadMessageEvent;
import com.dorvero.meet.config.Constants;
import com.dorvero.meet.manager.RongYunManager;
import com.dorvero.meet.manager.UserManager;
import com.dorvero.meet.ui.adapter.LeaveMessageAdapter;
import com.dorvero.meet.ui.base.AbstractFragment;
import com.dorvero.meet.ui.base.AbstractFragmentActivity;
import com.dorvero.meet.utils.AppUtils;
import com.dorvero.meet.widget.recylerview.OnItemMenuClickListener;
import com.dorvero.meet.widget.recylerview.SlideDeleteRecyler;
import com.dorvero.meet.widget.recylerview.SlideMaterialRefreshLayout;
import com.listener.SynDataListener;
import com.network.HttpClient;
import com.network.HttpConstant;
import com.network.HttpResultHandler;
import com.widget.AppToast;
import com.widget.viewpager.CustomViewerpage;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main screen: the conversation list and the page with settings, about, feedback and logout, one
 * tab each. Connects the IM on start.
 */
public class MainActivity extends AbstractFragmentActivity {

    CustomViewerpage pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (CustomViewerpage) findViewById(R.id.main_pager);
        pager.setNormalColor(getResources().getColor(R.color.message_notice));
        pager.setChoosedColor(getResources().getColor(R.color.system_bar));
        // Per tab, and in the order of the fragment classes, the list holds the normal icon, the
        // chosen icon and the title.
        pager.initViewPager(this, new Class[]{ConversationFragment.class, MineFragment.class},
                (LinearLayout) findViewById(R.id.main_tabs),
                Arrays.asList(R.drawable.tab_message, R.drawable.tab_message_chosen, R.string.message_list,
                        R.drawable.tab_mine, R.drawable.tab_mine_chosen, R.string.mine));
        pager.initOvalImages(0);
        // RongYunManager sets the signed-in user before it connects, so when this callback runs,
        // the conversation page's user check passes. Item 0 is that page, because
        // ConversationFragment comes first in the class array. An IM connect error shows a dialog
        // without calling back, which leaves the list empty until a pull.
        RongYunManager.getInstance().connect(new SynDataListener() {
            @Override
            public void success(Object o) {
                ((AbstractFragment) pager.getStarPagerAdapter().getItem(0)).onReloadView();
            }
        });
    }

    /**
     * The conversation list. It loads once the IM has connected and the signed-in user is known,
     * and again on each pull.
     */
    public static class ConversationFragment extends AbstractFragment implements OnItemMenuClickListener {

        LeaveMessageAdapter adapter;
        SlideMaterialRefreshLayout refreshLayout;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            initializeContentView(inflater, R.layout.fragment_conversation, container);
            ((TextView) findViewById(R.id.title_center_textview)).setText(R.string.message_list);
            refreshLayout = (SlideMaterialRefreshLayout) findViewById(R.id.conversation_refresh);
            SlideDeleteRecyler list = (SlideDeleteRecyler) findViewById(R.id.conversation_list);
            refreshLayout.setContentView(list);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new LeaveMessageAdapter(getActivity());
            list.setAdapter(adapter);
            // This fragment handles row clicks and the delete and lock menu actions.
            list.setOnItemMenuClickListener(this);
            refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // A pull loads straight away, skipping onReloadView's checks.
                    load();
                }
            });
            // It is registered here and unregistered in onDestroyView, so events arrive only while
            // the adapter and views exist, and EventBus never sees a double registration.
            EventBus.getDefault().register(this);
            // Loads now only if the user is already known, for example when the view is recreated
            // after connecting; otherwise MainActivity's connect callback starts the load.
            onReloadView();
            return getRootView();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            EventBus.getDefault().unregister(this);
        }

        @Override
        public void onReloadView() {
            // The root-view check covers a connect callback that arrives before the view is built;
            // the user check waits until the token request has succeeded.
            if (getRootView() != null && UserManager.getInstance().getUser() != null) {
                load();
            }
        }

        /**
         * Fetches the list, takes each conversation's unread count from RongYunManager's local
         * counts, and replaces the adapter's rows in place.
         */
        void load() {
            HttpClient.getInstance().request(HttpConstant.CONVERSATION_LIST, new HttpResultHandler() {
                @Override
                public void onSuccess(Object result) {
                    // Stopping the refresh on both success and failure keeps the pull spinner from
                    // hanging.
                    refreshLayout.finishRefresh();
                    List<Conversation> conversations = JSON.parseArray(String.valueOf(result), Conversation.class);
                    for (Conversation conversation : conversations) {
                        conversation.setUnread(RongYunManager.getInstance().getUnreadCount(conversation.getConversation_id()));
                    }
                    // Clearing and refilling shifts positions, which is why the menu and event
                    // handlers look rows up by id instead of keeping positions.
                    adapter.getData().clear();
                    adapter.addData(conversations);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int errorCode, Object error_msg) {
                    refreshLayout.finishRefresh();
                    super.onFailure(errorCode, error_msg);
                }
            });
        }

        /**
         * Linear search by conversation id; it returns -1 when the row is absent, for example
         * after a deletion or before the list loads.
         */
        private int indexOf(int conversationId) {
            List<Conversation> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getConversation_id() == conversationId) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onItemClick(View view, int position) {
            Conversation conversation = adapter.getConversation(position);
            if (conversation != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra(Constants.INTENT_PARAMS_CONVERSATION, conversation);
                startActivity(intent);
            }
        }

        @Override
        public void onDeleteClick(int position) {
            final Conversation conversation = adapter.getConversation(position);
            if (conversation == null) {
                return;
            }
            JSONObject params = new JSONObject();
            params.put("conversation_id", conversation.getConversation_id());
            HttpClient.getInstance().request(HttpConstant.CONVERSATION_DELETE, new HttpResultHandler(params, true) {
                @Override
                public void onSuccess(Object result) {
                    // The row is found again by id when the reply arrives, since a reload or
                    // another removal may have moved it after the click; a row that is already
                    // gone is skipped.
                    int index = indexOf(conversation.getConversation_id());
                    if (index >= 0) {
                        adapter.removeData(index);
                        adapter.notifyDataSetChanged();
                    }
                    // Drops the locally kept messages, the unread count and the IM history; the id
                    // is passed as text because clearMessage parses it back to a number.
                    RongYunManager.getInstance().clearMessage(conversation.getConversation_id() + "");
                    AppToast.showText(getActivity(), getString(R.string.delete_success), AppToast.LENGTH_SHORT);
                }
            });
        }

        @Override
        public void onLockClick(int position) {
            final Conversation conversation = adapter.getConversation(position);
            if (conversation == null) {
                return;
            }
            // Toggles the current state: a locked conversation goes to the unlock endpoint and an
            // unlocked one to the lock endpoint.
            final boolean lock = !conversation.is_lock();
            JSONObject params = new JSONObject();
            params.put("conversation_id", conversation.getConversation_id());
            HttpClient.getInstance().request(lock ? HttpConstant.CONVERSATION_LOCK : HttpConstant.CONVERSATION_UNLOCK,
                    new HttpResultHandler(params, true) {
                        @Override
                        public void onSuccess(Object result) {
                            // The flag changes only after the server agrees, so a failed request
                            // leaves the row as it was.
                            conversation.setIs_lock(lock);
                            adapter.notifyDataSetChanged();
                            AppToast.showText(getActivity(), getString(lock ? R.string.lock_success : R.string.unlock_success), AppToast.LENGTH_SHORT);
                        }
                    });
        }

        @Subscribe
        public void onEventMainThread(ConversationEvent event) {
            // Events for conversations not in the list are dropped.
            int index = indexOf(event.getConversationId());
            if (index < 0) {
                return;
            }
            Conversation conversation = adapter.getData().get(index);
            switch (event.getAction()) {
                case ROLE_INFO:
                    // Renames every member with the event's role id. When that member is not the
                    // signed-in user, the conversation title follows: renaming the partner to Ann
                    // makes the title Ann, while renaming oneself changes only the member.
                    for (Role role : conversation.getMembers()) {
                        if (role.getRole_id() == event.getRoleId()) {
                            role.setRole_name(event.getRoleName());
                            // the partner's name is the conversation's title
                            if (role.getUser_id() != UserManager.getInstance().getUser().getUser_id()) {
                                conversation.setTitle(event.getRoleName());
                            }
                        }
                    }
                    break;
                case LOCK:
                    conversation.setIs_lock(event.isLock());
                    break;
                case VALID:
                    // Only an invalid conversation is removed; a valid one stays in place.
                    if (!event.isValid()) {
                        adapter.removeData(index);
                    }
                    break;
            }
            // Redraws the whole list after any action, since a removal shifts rows.
            adapter.notifyDataSetChanged();
        }

        @Subscribe
        public void onEventMainThread(ReceiveEvent event) {
            // Both incoming messages and our own messages accepted by the IM refresh the row's
            // preview.
            refreshPreview(event.getAppMessage().getConversationId());
        }

        @Subscribe
        public void onEventMainThread(MessageEvent event) {
            if (event.getAction() == MessageEvent.EVENT_MESSAGE_ACTION.CLEAR) {
                // A CLEAR event carries the conversation id as text in its extra; text that is not
                // a number makes Integer.valueOf throw.
                refreshPreview(Integer.valueOf(event.getExtra().toString()));
            }
        }

        private void refreshPreview(int conversationId) {
            int index = indexOf(conversationId);
            if (index >= 0) {
                // the row fetches the newest message again
                adapter.getData().get(index).setPreText(null);
                adapter.notifyItemChanged(index);
            }
        }

        @Subscribe
        public void onEventMainThread(UnreadMessageEvent event) {
            int index = indexOf(event.getConversationId());
            if (index >= 0) {
                // The event carries the total count, not an increment: RongYunManager posts the
                // new total for each unread message and 0 when all are read.
                adapter.getData().get(index).setUnread(event.getUnread());
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Settings, about, feedback and logout.
     */
    public static class MineFragment extends AbstractFragment implements View.OnClickListener {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            initializeContentView(inflater, R.layout.fragment_mine, container);
            ((TextView) findViewById(R.id.title_center_textview)).setText(R.string.mine);
            // All four entries share this listener, and onClick tells them apart by view id.
            for (int id : new int[]{R.id.setting_entry, R.id.about_entry, R.id.advice_entry, R.id.logout_entry}) {
                findViewById(id).setOnClickListener(this);
            }
            return getRootView();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.setting_entry:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.about_entry:
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                    break;
                case R.id.advice_entry:
                    startActivity(new Intent(getActivity(), AdviceActivity.class));
                    break;
                case R.id.logout_entry:
                    // Logout waits for the server. On success it clears stored data, then
                    // disconnects the IM and empties RongYunManager's process-wide message and
                    // unread caches so the next account starts with none, then opens login.
                    HttpClient.getInstance().request(HttpConstant.LOGIN_OUT, new HttpResultHandler(true) {
                        @Override
                        public void onSuccess(Object result) {
                            AppUtils.clearAppStoreData();
                            RongYunManager.getInstance().destroy();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            // Finishing the main screen keeps Back from returning to it after
                            // logout.
                            getActivity().finish();
                        }
                    });
                    break;
            }
        }
    }
}
