/*
 * A ViewPager that pages through fragments built from an array of page classes. It can also drive
 * a row of tabs, each with a normal icon, a chosen icon and a label. The init methods store the
 * pages, the tab container and the resource list, inflate the tabs, and then create the adapter
 * and a page listener. While the user drags, the listener cross-fades the icons of the current tab
 * and its neighbour by background alpha. When a page is selected, it moves the chosen icon and
 * colour to the new tab. Swiping can be switched off, and setCurrentItem still changes the page.
 */
package com.widget.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvero.meet.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * viewpager组件
 */
public class CustomViewerpage extends ViewPager{
	
	
	
	

	/**
	 * 每个切换之间的图表与文字
	 */
	List<ImageView> imageViewList;
	/**
	 * Labels, one per page, while imageViewList holds two entries per page: the normal icon at
	 * index*2 and the chosen icon at index*2+1, so page 2 uses entries 4 and 5.
	 */
	List<TextView> textViewList;
	
	/**
	 * 滑动切换的viewpager
	 */
	FragmentPagerCommonAdapter starPagerAdapter;
	
	/**
	 * 上下文对象
	 */
	FragmentActivity context;
	
	/**
	 * 当前显示的子ViewCalss
	 */
	Class[] subViews;
	
	/**
	 * 存放表示子view的椭圆形，只需在布局的时候加上里面，会自动添加LinearLayout对象
	 */
	LinearLayout focusOvalLinear;
	
	
	/**
	 * 下方显示的集合
	 */
	List<Integer> ovalList;
	
	/**
	 * 权重集合
	 */
	List<Float> weights;
	
	/**
	 * 正常字体的颜色
	 */
	int normalColor;
	
	/**
	 * 选中时的字体颜色
	 */
	int choosedColor;
	
	public CustomViewerpage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	
	public FragmentPagerCommonAdapter getStarPagerAdapter() {
		return starPagerAdapter;
	}
	
	public void setStarPagerAdapter(FragmentPagerCommonAdapter starPagerAdapter) {
		this.starPagerAdapter = starPagerAdapter;
	}
	
	/**
	 * 初始化左右滚动界面
	 * @param context
	 * @param _subViews
	 * @param _ovalView   存储椭圆的地方
	 * @param _ovalist    底部的图标列表 包括正常状态 选中状态  文字信息
	 */
	public void initViewPager(FragmentActivity context, Class[] _subViews, LinearLayout _ovalView, List<Integer> _ovalist)
	{
		// Null weights give every tab an equal weight of 1.
		initViewPager(context, _subViews, _ovalView, _ovalist, null);
	}
	
	/**
	 * 初始化左右滚动界面
	 * @param context
	 * @param _subViews
	 * @param _ovalView
	 * @param _ovalist
	 */
	public void initViewPager(FragmentActivity context, Class[] _subViews, LinearLayout _ovalView, List<Integer> _ovalist, List<Float> _weights)
	{
		// These fields must be set before the calls below, because initOvalViewImages reads
		// context, subViews, ovalList and weights.
		this.context = context;
		this.subViews = _subViews;
		this.focusOvalLinear  = _ovalView;
		this.ovalList = _ovalist;
		this.weights = _weights;
		// Tabs are built first, and then initView creates the adapter and the listener that keeps
		// them updated.
		initOvalViewImages();
		initView(this.context.getSupportFragmentManager());
	}
	
	/**
	 * Nests the pages in the given fragment through its child fragment manager. No tab row or icon
	 * list is set here, so the listener's tab updates run only if focusOvalLinear was set
	 * beforehand.
	 */
	public void initViewPager(Fragment context, Class<?>[] _subViews)
	{
		this.subViews = _subViews;
		this.initFragmentView(context.getChildFragmentManager());
	}
	
	
	/**
	 * 初始化左右滚动界面
	 * @param context
	 * @param _subViews
	 * @param _ovalView   存储椭圆的地方
	 * @param _defaultOvalRid  正常图片 
	 * @param _choosedOvalRid  选中图片
	 */
	public void initViewPager(FragmentActivity context, Class[] _subViews, LinearLayout _ovalView, int _defaultOvalRid, int _choosedOvalRid)
	{
		this.context = context;
		this.subViews = _subViews;
		this.focusOvalLinear  = _ovalView;
		// Tabs are built here only if ovalList was already set, for example through setOvalList.
		initOvalViewImages();
		initView(this.context.getSupportFragmentManager());
	}
	
	
	public int getNormalColor() {
		return normalColor;
	}



	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}



	public int getChoosedColor() {
		return choosedColor;
	}



	public void setChoosedColor(int choosedColor) {
		this.choosedColor = choosedColor;
	}
	
	


	/**
	 * When false, the two touch overrides below stop the pager from taking swipes.
	 */
	boolean scrollble = true;
	public boolean isScrollble() {
		return scrollble;
	}



	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}



	public Class[] getSubViews() {
		return subViews;
	}



	public void setSubViews(Class[] subViews) {
		this.subViews = subViews;
	}



	public List<Integer> getOvalList() {
		return ovalList;
	}



	public void setOvalList(List<Integer> ovalList) {
		this.ovalList = ovalList;
	}



	public LinearLayout getFocusOvalLinear() {
		return focusOvalLinear;
	}



	public void setFocusOvalLinear(LinearLayout focusOvalLinear) {
		this.focusOvalLinear = focusOvalLinear;
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    // Returning false without calling super means the pager neither consumes nor intercepts
	    // the gesture, so swipes do not change the page, but setCurrentItem still works.
	    return scrollble ? super.onTouchEvent(ev) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    return scrollble ? super.onInterceptTouchEvent(ev) : false;
	}


	public void initFragmentView(FragmentManager fr)
	{
		initView(fr);
	}
	/**
	 * 初始化适配器与页面切换监听
	 * @param fr
	 */
	public void initView(FragmentManager fr)
	{
		// A new adapter is created on each call and makes the pages from subViews through the
		// given manager.
		starPagerAdapter = new FragmentPagerCommonAdapter(fr, subViews);
		this.setAdapter(starPagerAdapter);
		this.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(focusOvalLinear != null)
				{
					// The modulo keeps the index within the page count.
					curIndex = position % subViews.length;
					// The previous tab goes back to its normal icon and colour, and the new tab
					// shows its chosen icon. oldIndex then records the new tab for the next change
					// and for the settling branch of onPageScrolled.
					showOvalImage(oldIndex);
					hideOvalImageChoosed(oldIndex);
					setOvalTextNormal(oldIndex);
					showOvalImageChoosed(curIndex);
					hideOvalImage(curIndex);
					setOvalTextChoosed(curIndex);
					oldIndex = curIndex;
					isScrollingBack = false;
					starPagerAdapter.setFragmentsUpdate(curIndex);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(focusOvalLinear != null)
				{
					// This local curIndex is the pager's current item and hides the field of the
					// same name. nextIndex stays equal to it when no neighbour exists, which skips
					// the fade below.
					int curIndex = getCurrentItem(), nextIndex = curIndex;
					int size = focusOvalLinear.getChildCount(), aplha = 0, freeAplha = 255;
					// While the pager settles after a release, the neighbour is taken relative to
					// oldIndex, the last selected tab, instead of the current item.
					if(isScrollingBack && positionOffsetPixels > 0) {
						// When position equals the current item, the view is moving toward the
						// next page and alpha falls as the offset grows: offset 0.25 gives aplha
						// 191 and freeAplha 64.
						if(curIndex == position) {
							right = true; left = false;
							nextIndex = oldIndex + 1 < size ? oldIndex + 1 : nextIndex;
							aplha = (int) ((1.0 - positionOffset) * 255.0);
							freeAplha = 255 - aplha;
						}
						// When position is below the current item, the previous page is coming
						// into view: offset 0.75 gives aplha 191 and freeAplha 64, so the previous
						// tab brightens as the offset shrinks.
						if(curIndex > position) {
							right = false; left = true;
							nextIndex = oldIndex - 1 >= 0 ? oldIndex - 1 : nextIndex;
							aplha = (int) (positionOffset * 255);
							freeAplha = 255 - aplha;
						}
					} else if(isScrolling && positionOffsetPixels > 0) {
						if(curIndex == position) {
							right = true; left = false;
							nextIndex = curIndex + 1 < size ? curIndex + 1 : nextIndex;
							aplha = (int) ((1.0 - positionOffset) * 255.0);
							freeAplha = 255 - aplha;
						}
						if(curIndex > position) {
							right = false; left = true;
							nextIndex = curIndex - 1 >= 0 ? curIndex - 1 : nextIndex;
							aplha = (int) (positionOffset * 255);
							freeAplha = 255 - aplha;
						}
					} else {
						// With no drag or settle, or a zero pixel offset, nextIndex stays the
						// current item and the icons are left as they are.
						right = left = false;
					}
					// Cross-fade: the neighbour's chosen icon gets freeAplha and its normal icon
					// gets aplha, and the current tab gets the reverse, so each tab's two alphas
					// add up to 255.
					if(curIndex != nextIndex) {
						setOvalImageChoosedAlpha(nextIndex, freeAplha);
						setOvalImageAlpha(nextIndex, aplha);
						setOvalImageChoosedAlpha(curIndex, aplha);
						setOvalImageAlpha(curIndex, freeAplha);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Both flags are cleared on every state change so that only the new state's branch
				// applies; idle leaves both false.
				isScrollingBack = isScrolling = false;
				if(state == ViewPager.SCROLL_STATE_DRAGGING) {
					isScrolling = true;
				}else if(state == ViewPager.SCROLL_STATE_IDLE) {
					isScrolling = false;
				}else if(state == ViewPager.SCROLL_STATE_SETTLING) {
					// Settling switches onPageScrolled to its oldIndex-based branch.
					right = left = isScrolling = false;
					isScrollingBack = true;
				}
			}
		});
	}
	
	/**
	 * Tab indices shared with the page listener; oldIndex is the last selected tab.
	 */
	int oldIndex = 0, curIndex = 0;
	/**
	 * Scroll flags written by the page listener: isScrolling is set while dragging and
	 * isScrollingBack while settling.
	 */
	boolean left = false, right = false, isScrolling = false, isScrollingBack = false;

	/**
	 * 初始化椭圆的背景图
	 */
	public void initOvalViewImages()
	{
		// Without an icon list no tabs are made and the lists stay null, so the getters below
		// return null and the show and hide methods return false.
		if(ovalList != null)
		{
			imageViewList = new ArrayList<ImageView>();
			textViewList = new ArrayList<TextView>();
			// One tab per page. ovalList must hold three resource ids per page (normal icon,
			// chosen icon and label text), so page 1 reads entries 3, 4 and 5.
			int size = subViews.length;
			for(int i = 0; i < size; i ++)
			{
				// Copied into a final local so that the click listener captures this tab's page.
				final int index = i;
				LinearLayout view =(LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_home, null);
				// If weights is shorter than the page count, the later tabs get no layout params
				// of their own. With no weights, each tab gets zero width and weight 1, so the
				// tabs share the row equally.
				if(weights != null)
				{
					if(weights.size() > i)
					{
						view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weights.get(i)));
					}
				}else
				{
					view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
					
				int normalResId = ovalList.get(i * 3);
				ImageView normalImg = (ImageView)view.findViewById(R.id.homeImage);
				normalImg.setBackgroundResource(normalResId);

				int pressedResId = ovalList.get(i * 3 + 1);
				ImageView chooseImg = (ImageView)view.findViewById(R.id.homeImageS);
				chooseImg.setBackgroundResource(pressedResId);
				
				int textResId = ovalList.get(i * 3 + 2);
				String text = context.getString(textResId);
				TextView textView = (TextView)view.findViewById(R.id.item_text);
				textView.setText(text);
				if(focusOvalLinear != null)
					focusOvalLinear.addView(view);
				imageViewList.add(normalImg);
				imageViewList.add(chooseImg);
				textViewList.add(textView);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking a tab scrolls smoothly to its page.
						setCurrentItem(index, true);
					}
				});
			}
		}
	}
	
	
	@Override
	public void setCurrentItem(int item) {
		// Routes to the two-argument form without animation so that the adapter update there also
		// runs.
		setCurrentItem(item, false);
	}
	
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		// The adapter is told the current page after every programmatic change, so an init method
		// must have created starPagerAdapter first.
		starPagerAdapter.setFragmentsUpdate(item);
	}



	/**
	 * 设置图表
	 * @param index
	 */
	public void initOvalImages(int index)
	{
		// Marks index as current in the adapter. That tab then shows its chosen icon and colour,
		// and every other tab shows its normal ones.
		starPagerAdapter.setFragmentsUpdate(index);
		if(imageViewList != null)
		{
			int size = imageViewList.size() / 2;
			for(int i = 0; i < size; i ++)
			{
				if(index == i)
				{
					showOvalImageChoosed(index);
					hideOvalImage(index);
					setOvalTextChoosed(index);
				}else
				{
					hideOvalImageChoosed(i);
					showOvalImage(i);
					setOvalTextNormal(i);
				}
			}
		}
	}
	
	/**
	 * 获取要隐藏的图片
	 * @param index
	 * @return
	 */
	public ImageView getOvalImage(int index)
	{
		// Returns a tab's normal icon, or null for a negative index, an index past the last pair,
		// or when no tabs were built.
		return imageViewList != null && index < imageViewList.size() / 2 && index >= 0 ? imageViewList.get(index * 2) : null;
	}
	
	/**
	 * 获取要显示的图片
	 * @param index
	 * @return
	 */
	public ImageView getOvalImageChoosed(int index)
	{
		// Uses the same bounds as getOvalImage but returns the second entry of the pair.
		return imageViewList != null && index < imageViewList.size() / 2 && index >= 0 ? imageViewList.get(index * 2  + 1 )  : null;
	}

	public TextView getOvalText(int index) {
		return textViewList != null && index < textViewList.size() && index >= 0 ? textViewList.get(index ) :  null;
	}
	
	public void setOvalTextChoosed(int index)
	{
		// A colour of 0 counts as not set and leaves the label unchanged; out-of-range indices are
		// ignored.
		if(choosedColor != 0 &&  textViewList != null && index < textViewList.size() && index >= 0)
		{
			TextView textView = textViewList.get(index);
			textView.setTextColor(choosedColor);
		}	
	}
	
	public void setOvalTextNormal(int index)
	{
		if(normalColor != 0 && textViewList != null && index < textViewList.size() && index >= 0)
		{
			TextView textView = textViewList.get(index);
			textView.setTextColor(normalColor);
		}
	}
	
	/**
	 * Showing and hiding change only the background drawable's alpha, so both icons stay in the
	 * layout; the return value tells whether the tab exists.
	 */
	public boolean showOvalImageChoosed(int index)
	{
		ImageView image = getOvalImageChoosed(index);
		boolean result = false;
		if(image != null)
		{
			image.getBackground().setAlpha(255);
			result = true;
		}			
		return result;
	}
	
	public boolean hideOvalImageChoosed(int index)
	{
		ImageView image = getOvalImageChoosed(index);
		boolean result = false;
		if(image != null)
		{
			image.getBackground().setAlpha(0);
			result = true;
		}
		return result;
	}
	
	public boolean showOvalImage(int index)
	{
		ImageView image = getOvalImage(index);
		boolean result = false;
		if(image != null)
		{
			image.getBackground().setAlpha(255);
			result = true;
		}
		return result;
	}
	
	public boolean hideOvalImage(int index)
	{
		ImageView image = getOvalImage(index);
		boolean result = false;
		if(image != null)
		{
			image.getBackground().setAlpha(0);
			result = true;
		}
		return result;
	}
	
	/**
	 * Used by the drag cross-fade; alpha runs from 0 (hidden) to 255 (fully shown).
	 */
	public boolean setOvalImageAlpha(int index, int alpha)
	{
		ImageView image = getOvalImage(index);
		boolean result = false;
		if(image != null)
		{
			image.getBackground().setAlpha(alpha);
			result = true;
		}
		return result;
	}
	
	public boolean setOvalImageChoosedAlpha(int index, int alpha)
	{
		ImageView image = getOvalImageChoosed(index);
		boolean result = false;
		if(image != null)
		{
			image.getBackground().setAlpha(alpha);
			result = true;
		}
		return result;
	}
	
	
	public void replaceImage(int index, ImageView norImg, ImageView chooseImg)
	{
		// Both slots of the pair must exist: index 1 needs at least four entries.
		if(imageViewList != null && (index + 1) * 2 <= imageViewList.size())
		{
			// The new images take the old ones' place in the tab; its label stays.
			ViewGroup iconFrame = (ViewGroup)imageViewList.get(index * 2).getParent();
			// Every child of that frame is removed, so afterwards the new pair are its only
			// children.
			iconFrame.removeAllViews();
			// 第一次删除后，选中图片前移到 index * 2
			imageViewList.remove(index * 2);
			imageViewList.remove(index * 2);
			// Inserting at index*2 and index*2+1 keeps the normal-then-chosen order that the
			// getters rely on.
			imageViewList.add(index * 2, norImg);
			imageViewList.add(index * 2 + 1, chooseImg);
			iconFrame.addView(norImg);
			iconFrame.addView(chooseImg);
			// Reapplies the selection alphas and colours so that the new icons match the current
			// tab.
			initOvalImages(curIndex);
		}
	}
	
}
