/*
 * A ViewPager that shows a list of Views through ExpressionPagerAdapter. It can also keep a row of
 * dot images in a LinearLayout in step with the selected page. initViewPager must be called after
 * construction: it rebuilds the dots, creates or refreshes the adapter, then highlights dot 0. A
 * page listener, attached only when the adapter is first created, moves the highlight from
 * oldIndex to the new page, and tapping a dot jumps to its page. When scrollble is false, touch
 * paging is blocked.
 */
package com.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class CommonViewpager extends ViewPager{

    Context context;
    /**
     * Starts as an empty list so size() works before initViewPager supplies the real views.
     */
    List<View> subViews=new LinkedList<View>();
    LinearLayout focusOvalLinear;
    /**
     * focusIn and focusOut are the drawable resource ids for the selected and unselected dot.
     */
    int focusIn;
    int focusOut;
    /**
     * Tracks the dot currently highlighted, so the next selection can reset it to focusOut.
     */
    int oldIndex=0;
    int curIndex=0;
    boolean scrollble=true;
    ExpressionPagerAdapter expressionPagerAdapter;
    List<Integer> ovalList;

    public CommonViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViewPager(Context context,List<View> subViews,LinearLayout focusOvalLinear,int focusIn,int focusOut){
        this.context=context;
        this.subViews=subViews;
        this.focusOvalLinear=focusOvalLinear;
        this.focusIn=focusIn;
        this.focusOut=focusOut;
        initOvalViewImages();
        intView();
        initOvalImages(0);
    }

    /**
     * Leaves focusOvalLinear, focusIn and focusOut as they were. On a first call they are null and
     * 0, so no dots are drawn; after the other overload, the old dot row is rebuilt for the new
     * list.
     */
    public void initViewPager(Context context,List<View> subViews){
        this.context=context;
        this.subViews=subViews;
        initOvalViewImages();
        intView();
        initOvalImages(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true to consume the event, so the pager never sees a drag and stays on its page.
        if(!scrollble){
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views receive every touch while paging is disabled.
        return scrollble ? super.onInterceptTouchEvent(ev) : false;
    }

    public void intView(){
        // The adapter and listener are created once. Later calls only swap the views and notify,
        // so listeners are never stacked.
        if(expressionPagerAdapter==null) {
            expressionPagerAdapter=new ExpressionPagerAdapter(subViews);
            setAdapter(expressionPagerAdapter);
            setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The modulo keeps the index within the view count; for example, with 5 views,
                    // position 7 gives dot 2.
                    curIndex=position%subViews.size();
                    hideOvalImage(oldIndex);
                    showOvalImage(curIndex);
                    oldIndex=curIndex;
                }
            });
        }

        else {
            expressionPagerAdapter.setViews(subViews);
            expressionPagerAdapter.notifyDataSetChanged();
        }
    }

    public void initOvalViewImages(){
        if(focusOvalLinear!=null) {
            focusOvalLinear.removeAllViews();
            // One dot is added per sub view, with 5 px of margin on each side, and each starts as
            // focusOut.
            for(int i=0,size=subViews.size();i<size;i++){
                final int index=i;
                ImageView image=new ImageView(context);
                LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setMargins(5,0,5,0);
                image.setLayoutParams(layout);
                image.setImageResource(focusOut);
                if(focusOvalLinear!=null) {
                    focusOvalLinear.addView(image);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Smooth-scrolls to the dot's page. The resulting onPageSelected then
                        // updates the highlights.
                        setCurrentItem(index,true);
                    }
                });
            }
        }
    }

    public void initOvalImages(int index){
        // Setting oldIndex here makes the next page change un-highlight the dot shown as selected.
        oldIndex=index;
        if(focusOvalLinear!=null) {
            int size = focusOvalLinear.getChildCount();
            for (int i = 0; i < size; i++) {
                    ImageView normalImage = (ImageView) focusOvalLinear.getChildAt(i);
                if (index == i) {
                    normalImage.setImageResource(focusIn);
                } else {
                    normalImage.setImageResource(focusOut);
                }
            }
        }
    }
    public ImageView getOvalImage(int index){
        // A missing layout or an out-of-range index returns null, so show and hide return false
        // instead of throwing.
        if(focusOvalLinear!=null && index<focusOvalLinear.getChildCount() && index>=0) {
            return (ImageView)focusOvalLinear.getChildAt(index);
        }
        return null;
    }

    public boolean showOvalImage(int index){
        boolean result=false;
        ImageView image=getOvalImage(index);
        if(image!=null){
            image.setImageResource(focusIn);
            result=true;
        }
        return result;
    }

    public boolean hideOvalImage(int index){
        boolean result=false;
        ImageView image=getOvalImage(index);
        if(image!=null){
            image.setImageResource(focusOut);
            result=true;
        }
        return result;
    }

    public ExpressionPagerAdapter getExpressionPagerAdapter() {
        return expressionPagerAdapter;
    }

    /**
     * Only replaces the field and does not call setAdapter. A later intView then updates this
     * object through setViews instead of creating and attaching its own.
     */
    public void setExpressionPagerAdapter(ExpressionPagerAdapter expressionPagerAdapter) {
        this.expressionPagerAdapter = expressionPagerAdapter;
    }
}
