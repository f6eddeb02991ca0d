/*
 * Shows one conversation as a row in a RecyclerView list: a lock badge, the other member's avatar
 * and name, the unread count, a preview of the last message and its time. The caller stores a
 * Conversation with setMessage and then calls refresh, which reads it and writes to the views
 * bound in the constructor. When the conversation has no cached preview text, refresh asks
 * RongYunManager for the last chat message and fills the preview asynchronously. The callback
 * writes the preview text and received time back into the Conversation, so later refreshes use
 * those cached values.
 */
package com.dorvero.meet.ui.holderview;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvero.meet.R;
import com.dorvero.meet.been.AppMessage;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.been.Role;
import com.dorvero.meet.manager.RongYunManager;
import com.dorvero.meet.manager.UserManager;
import com.dorvero.meet.ui.base.ActivityManager;
import com.dorvero.meet.utils.EmojiUtils;
import com.dorvero.meet.widget.recylerview.OnMessageListener;
import com.daltarix.ImageCache;
import com.daltarix.ImageConsatnts;
import com.utils.DateUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MessagePreView extends RecyclerView.ViewHolder {

	 @Bind(R.id.lock)
	    public ImageView lock;
	    @Bind(R.id.delete)
	    public ImageView delete;
	    @Bind(R.id.menu_view)
	    public LinearLayout menuView;    
	    @Bind(R.id.head_img)
	    ImageView headImg;
	    @Bind(R.id.name)
	    TextView name;
	    @Bind(R.id.text)
	    TextView text;
	    @Bind(R.id.time)
	    TextView time;
	    @Bind(R.id.unread_text)
	    TextView unreadText;
	    @Bind(R.id.lock_tag)
	    ImageView lockTag;
	    @Bind(R.id.main_view)
	    CardView mainView;
	    @Bind(R.id.root_view)
	    public RelativeLayout rootView;
	    /**
	     * Conversation currently shown by this row; while it is null, refresh does nothing.
	     */
	    private Conversation message;

	    public MessagePreView(View itemView) {
	        super(itemView);
	        ButterKnife.bind(this, itemView);
	    }

	    /**
	     * Only stores the conversation; the views change when refresh is called afterwards.
	     */
	    public void setMessage(Conversation _message) {
	        this.message = _message;
	    }

	    public void refresh() {
	        if (message != null) {
	        	
	            // INVISIBLE rather than GONE keeps the badge's space in the layout for unlocked
	            // rows.
	            if (message.is_lock()) {
	                lockTag.setVisibility(View.VISIBLE);
	            } else {
	                lockTag.setVisibility(View.INVISIBLE);
	            }
	        	
	        	
	            Role[] roles = message.getMembers();
	            // show the first member that is not the current user
	            for(int i = 0; i<roles.length; i++){
	            	Role role = roles[i];
	            	if(role == null){
	            		continue;
	            	}
	                // Null members are skipped. If no member passes this test, the avatar and name
	                // stay as last set, which on a recycled row means the previous conversation's
	                // values.
	                if (role.getUser_id() != UserManager.getInstance().getUser().getUser_id()) {
	                    ImageCache.getInstance().loadImage(roles[i].getAvatar(), headImg, ImageConsatnts.IMAGE_SHADE_TYPE.CICRLE);
	                    name.setText(roles[i].getRole_name());
	                    break;
	                }
	            }
	            // The menu is hidden again on every refresh, whatever state the row was left in.
	            menuView.setVisibility(View.INVISIBLE);
	            // Zero hides the badge and frees its space; any other count is shown as its
	            // decimal text, so 5 becomes "5".
	            if (message.getUnread() == 0) {
	                unreadText.setVisibility(View.GONE);
	            } else {
	                unreadText.setText(message.getUnread() + "");
	                unreadText.setVisibility(View.VISIBLE);
	            }
	            if (message.getPreText() == null) {
	                // Captured so the callback can tell whether this row still shows the same
	                // conversation when the result arrives.
	                final Conversation asked = message;
	                // The conversation id is passed as a string along with the IM id. The preview
	                // text is not cleared here, so the row keeps its previous text until the
	                // callback runs.
	                RongYunManager.getInstance().getLastChatMessage(message.getConversation_id() + "", message.getIm_id(), new OnMessageListener() {
	                    @Override
	                    public void onSuccess(AppMessage appMessage) {
	                        // The row may show another conversation by now, whose own bind set its
	                        // preview.
	                        if (asked != MessagePreView.this.message) {
	                            return;
	                        }
	                        if (appMessage != null) {
	                            // This local shadows the field, which is why the Conversation is
	                            // reached through MessagePreView.this.message inside this block.
	                            Message message = appMessage.getMessage();
	                            MessageContent messageContent = message.getContent();
	                            // Text, image and voice messages each set the preview and cache it
	                            // with setPreText. For any other content type the preview is left
	                            // unchanged and preText stays null, so the next refresh fetches
	                            // again.
	                            if (messageContent instanceof TextMessage) {
	                                TextMessage textMessage = (TextMessage) messageContent;
	                                String content = textMessage.getContent();
	                                text.setText(EmojiUtils.getSmiledText(ActivityManager.getCurContext(), content, text));
	                                MessagePreView.this.message.setPreText(content);
	                            } else if (messageContent instanceof ImageMessage) {
	                                String content = "[" + ActivityManager.getCurContext().getResources().getString(R.string.photo) + "]";
	                                text.setText(content);
	                                MessagePreView.this.message.setPreText(content);
	                            } else if (messageContent instanceof VoiceMessage) {
	                                String content = "[" + ActivityManager.getCurContext().getResources().getString(R.string.voice) + "]";
	                                text.setText(content);
	                                MessagePreView.this.message.setPreText(content);
	                            }
	                            // The received time replaces the conversation's last time and
	                            // overwrites the time text that refresh already set from the older
	                            // value.
	                            MessagePreView.this.message.setLastTime(message.getReceivedTime());
	                            time.setText(DateUtils.getTime(ActivityManager.getCurContext(), message.getReceivedTime()));
	                            if (MessagePreView.this.message.is_lock()) {
	                                time.setVisibility(View.INVISIBLE);
	                            } else {
	                                time.setVisibility(View.VISIBLE);
	                            }
	                        } else {
	                            // With no last message the preview is cleared, and preText stays
	                            // null, so the next refresh fetches again.
	                            text.setText(null);
	                        }
	                    }
	                });
	            } else {
	                // Cached text goes through EmojiUtils, like fetched text messages, so cached
	                // image and voice labels are passed through it too.
	                text.setText(EmojiUtils.getSmiledText(ActivityManager.getCurContext(), message.getPreText(), text));
	            }
	            // This runs right after the fetch starts, not after it finishes, so the stored
	            // last time shows first; the callback may replace it later.
	            time.setText(DateUtils.getTime(ActivityManager.getCurContext(), message.getLastTime()));
	            if (message.is_lock()) {
	                time.setVisibility(View.INVISIBLE);
	            } else {
	                time.setVisibility(View.VISIBLE);
	            }
	        }
	    }
}
