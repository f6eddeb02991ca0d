/*
 * Shows a list of asset image paths as a row of tiles and decodes each bitmap when its tile is
 * bound. The tile at defaultOval gets the mine_bg colour and the others white. Each tile stores
 * its position as a tag. The adapter itself handles the clicks and passes the view and that
 * position to the registered listener.
 */
package com.widget.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvero.meet.R;
import com.utils.FileUtils;

import java.util.List;

public class ExpressionOvalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener{
  private List<String> ovalList;
  private Context mContext;
  private int defaultOval =0;

  private OnRecyclerViewItemClickListener mOnItemClickListener =null;
  public ExpressionOvalAdapter(Context context, List<String> data){
    this.mContext = context;
    this.ovalList = data;
  }

  @Override public void onClick(View v) {
    if (mOnItemClickListener != null) {
      //注意这里使用getTag方法获取数据
      mOnItemClickListener.onItemClick(v,(int)v.getTag());
    }
  }
  public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
  }
  public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
    this.mOnItemClickListener = listener;
  }

  /**
   * The new highlight appears only when tiles are bound again, because nothing here refreshes the
   * list.
   */
  public void setDefaultOval(int defaultOval) {
    this.defaultOval = defaultOval;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_row_expression,parent,false);
    OvalViewHolder holder = new OvalViewHolder(view);
    // Sizes the tile from the parent's height at a 3:2 width-to-height ratio, so height 80 gives
    // width 120. If the parent has no height yet, the inflated size is kept.
    if(parent.getHeight()>0){
      int h = parent.getHeight();
      int w = (int) (h*1.5);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
      holder.itemView.setLayoutParams(layoutParams);
    }

    // One listener, the adapter itself, serves every tile and tells them apart by the tag set in
    // onBindViewHolder.
    holder.itemView.setOnClickListener(this);
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if(ovalList != null&&ovalList.size()>0){
      String imagePath = ovalList.get(position);
      OvalViewHolder ovalViewHolder = (OvalViewHolder) holder;
      Bitmap bitmap = FileUtils.getImageFromAssetsFile(imagePath);
      ovalViewHolder.ovalImage.setImageBitmap(bitmap);
      if(position ==defaultOval){
        ovalViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.mine_bg));
      }else {
        ovalViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
      }


      // Read back in onClick as the clicked position.
      ovalViewHolder.itemView.setTag(position);
    }
  }

  @Override public int getItemCount() {
    return ovalList == null?0:ovalList.size();
  }

  class OvalViewHolder extends RecyclerView.ViewHolder {
      @Bind(R.id.iv_expression) ImageView ovalImage;

    public OvalViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this,itemView);
    }
  }

}
