/*
 * Feeds a RecyclerView a list of conversations followed by one extra footer row. Callers change
 * the list through the add and remove methods, which do not notify the view themselves.
 * getItemCount reports one more than the list size, so getItemViewType marks the position at or
 * past the list end as the footer. onCreateViewHolder picks the message or footer layout from that
 * type, and onBindViewHolder fills only the message rows.
 */
package com.dorvero.meet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvero.meet.R;
import com.dorvero.meet.been.Conversation;
import com.dorvero.meet.ui.holderview.MessagePreView;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    List<Conversation> data = new ArrayList<>();
    int ITEM_TYPE_FOOTER = 1;
    int ITEM_TYPE_NORMAL = 0;

    public LeaveMessageAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<Conversation> getData(){
        return data;
    }

    public void addData(Conversation message){
        data.add(message);
    }

    public void addData(int position,Conversation message){
        data.add(position,message);
    }

    public void removeData(int position){
        data.remove(position);
    }

    public void addData(List<Conversation> messages){
        data.addAll(messages);
    }

    public Conversation getConversation(int i){
        // Returns null rather than throwing when i is at or past the list end, for example at the
        // footer position equal to data.size(); a negative i still throws.
        return i >= data.size()?null:data.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == ITEM_TYPE_NORMAL?new MessagePreView(mLayoutInflater.inflate(R.layout.item_message,parent,false)):new MessageFooterHolder(mLayoutInflater.inflate(R.layout.item_message_footer, parent, false));
    }

    @Override
    public int getItemViewType(int position) {

        return position < data.size() ? ITEM_TYPE_NORMAL : ITEM_TYPE_FOOTER;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof MessagePreView){
            ((MessagePreView) holder).setMessage(data.get(position));
            ((MessagePreView) holder).refresh();
        }
    }

    @Override
    public int getItemCount() {

        // The extra one is the footer row: with 3 conversations there are 4 rows and position 3 is
        // the footer, and an empty list still shows the footer alone.
        return data.size() + 1;
    }

    class MessageFooterHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.footer_text)
        TextView footerText;

        public MessageFooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }
}
