/*
 * Builds an emoji keyboard panel. initialize inflates a layout that holds an outer pager and a
 * horizontal strip of category icons, then loads text-emoji templates (type 0) and, if loadPicture
 * is set, picture templates (type 1) from TemplateManager. Each template becomes one outer page,
 * which is a nested pager of GridViews with dot indicators, and its icon path goes into ovalList
 * in the same step, so strip position i matches page i. Tapping an icon flips the outer pager, and
 * swiping the pager highlights the matching icon. Text-emoji grids write into bindEditText, and
 * their last cell deletes backwards.
 */
package com.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvero.meet.R;
import com.dorvero.meet.been.Emoji;
import com.dorvero.meet.been.template.EmojiTemplate;
import com.dorvero.meet.manager.TemplateManager;
import com.dorvero.meet.ui.base.DividerItemDecoration;
import com.dorvero.meet.utils.EmojiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情viewerpage
 *
 */
public class ExpressionPageviewer extends RelativeLayout {
    /**每个表情页显示的表情数量*/
    private int everyPageCount = 24;
    /**每排表情的数量*/
    private int rowEmojiMount = 8;

    /**
     * Adapter for the category strip. Its positions line up with outer pages because each icon and
     * its page are appended in the same loop pass.
     */
    private ExpressionOvalAdapter expressionOvalAdapter;
    /**分页*/
    private CommonViewpager viewerpage;
    private RecyclerView oval;
    /**
     * Holds one view per template, text templates first, and is handed whole to the outer pager.
     */
    private List<View> expressionViews;
    /**
     * Maps each template name to its emoji list. Each page is built right after its put, so a
     * later template with the same name replaces only the map entry, not pages already built.
     */
    private Map<String, List<Emoji>> reslist;
    /**表情类型*/
    private List<String> ovalList;
    /**标识表情删除*/
    private String DELETE_EXPRESSION = "delete_expression.png";
    /**是否加载图片表情*/
    private boolean loadPicture = true;
    /**绑定编辑框*/
    private EditText bindEditText;
    private Context context;
    
    public EditText getBindEditText() {
        return bindEditText;
    }

    public void setBindEditText(EditText bindEditText) {
        this.bindEditText = bindEditText;
    }

    public int getEveryPageCount() {
        return everyPageCount;
    }

    /**
     * Read only inside initialize by the text-emoji loader, so a call made afterward leaves built
     * pages unchanged. Picture pages ignore this value.
     */
    public void setEveryPageCount(int everyPageCount) {
        this.everyPageCount = everyPageCount;
    }

    public boolean isLoadPicture() {
        return loadPicture;
    }

    /**
     * Must be set before initialize to skip picture templates.
     */
    public void setLoadPicture(boolean loadPicture) {
        this.loadPicture = loadPicture;
    }

    

    public ExpressionPageviewer(Context context) {
        this(context,null);
    }
    /**
     * Does no view setup; fields such as viewerpage stay null until initialize runs.
     */
    public ExpressionPageviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }



	public int getRowEmojiMount() {
		return rowEmojiMount;
	}

	/**
	 * Sets the column count of text-emoji grids only; picture grids use 6 columns. It is read when
	 * initialize builds the grids.
	 */
	public void setRowEmojiMount(int rowEmojiMount) {
		this.rowEmojiMount = rowEmojiMount;
	}

	/**
	 * The lists must exist before the adapter is built, and both loaders must finish before the
	 * pages are handed to the outer pager.
	 */
	public void initialize(){
        expressionViews = new ArrayList<View>();
        ovalList = new ArrayList<String>();
        LayoutInflater.from(context).inflate(R.layout.widget_expression_pageview,this,true);
        viewerpage = (CommonViewpager) findViewById(R.id.vPager);
        oval = (RecyclerView) findViewById(R.id.emoji_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        oval.setLayoutManager(linearLayoutManager);
        // ovalList is still empty here. The loaders below add to it, and the notifyDataSetChanged
        // at the end of this method asks the strip to redraw.
        expressionOvalAdapter = new ExpressionOvalAdapter( context,ovalList);
        oval.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL));
        oval.setAdapter(expressionOvalAdapter);
        expressionOvalAdapter.setOnItemClickListener(new ExpressionOvalAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The strip position is used directly as the outer page index.
                viewerpage.setCurrentItem(postion);
            }
        });

        // Created before the loaders, which put each template's list and read it back at once.
        reslist = new HashMap<String, List<Emoji>>();


        // Text templates go first, so they take the lowest page and strip indices.
        initTextEmojiExpression();
        if(loadPicture){
            initImageEmojiExpression();
        }
        
        // The pages are handed over only after both loaders have appended theirs.
        viewerpage.initViewPager(getContext(),expressionViews);
        viewerpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
		        // Keeps the highlighted icon in step when the user swipes instead of tapping.
		        expressionOvalAdapter.setDefaultOval(position);
		        expressionOvalAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        expressionOvalAdapter.notifyDataSetChanged();
    }

    private void initImageEmojiExpression() {
        // Picture pages use a fixed 18 cells (6 columns by 3 rows) with no delete cell.
        List<EmojiTemplate> emojiTemplates = TemplateManager.getInstance().getEmojiTemplate(1);

        for (EmojiTemplate emojiTemplate : emojiTemplates){
            reslist.put(emojiTemplate.getName(),emojiTemplate.getEmoji());
            // The folder "emoji/<name>/" serves both as the grid's root path and as the prefix of
            // the strip icon.
            StringBuilder stringBuilder = new StringBuilder("emoji/");
            stringBuilder.append(emojiTemplate.getName()).append("/");
            initExpressionImagesPageview(emojiTemplate.getName(),18,stringBuilder.toString());
            ovalList.add(stringBuilder.toString() + emojiTemplate.getImage());
        }
    }

    private void initTextEmojiExpression() {
        // Type 0 templates are paged by everyPageCount, with one cell on each page kept for
        // delete.
        List<EmojiTemplate> emojiTemplates = TemplateManager.getInstance().getEmojiTemplate(0);

        for (EmojiTemplate emojiTemplate : emojiTemplates){
            reslist.put(emojiTemplate.getName(),emojiTemplate.getEmoji());
            StringBuilder stringBuilder = new StringBuilder("emoji/");
            stringBuilder.append(emojiTemplate.getName()).append("/");
            initExpressionPageview(emojiTemplate.getName(),everyPageCount,stringBuilder.toString());
            ovalList.add(stringBuilder.toString() + emojiTemplate.getImage());
        }

    }

    /**
     * 初始化表情
     * @param key
     * @param everyPageCount
     * @param rootPath
     */
    private void initExpressionPageview(String key, int everyPageCount, String rootPath){
        // Each template gets its own inflated copy of the grid layout, with a nested pager and a
        // dot row.
        View subView = LayoutInflater.from(context).inflate(R.layout.widget_expression_grideview, null,false);
        CommonViewpager subPageviewer = (CommonViewpager) subView.findViewById(R.id.vPager);
        LinearLayout subOval = (LinearLayout) subView.findViewById(R.id.face_oval_layout);
        // The caller puts this key just before the call, so the lookup finds the list.
        List<Emoji> lists = reslist.get(key);
        // An empty list gives zero pages. everyPageCount must be above 1 or the division throws.
        int size = lists.size();
        // ceil(x) 返回不小于 x 的最小整数。
        // Each page holds everyPageCount - 1 emojis and the delete cell.
        int pageCount = size/(everyPageCount-1)+(size%(everyPageCount-1)==0?0:1);
        final List<View> views = new ArrayList<View>();
        // With the default 24 and 50 emojis, pageCount is 50/23 = 2, plus 1 for the remainder,
        // giving 3 pages that cover indices 0–22, 23–45 and 46–49.
        for(int i=0;i<pageCount;i++){
            // 10(所有表情的数量)/7(每页显示的数量)=2 .... 3(最后一页显示的数量)
            int startIndex = i*(everyPageCount-1);
            int endIndex = startIndex+everyPageCount-1;
            // Clamps the last page; subList's end is exclusive, so endIndex may equal size.
            if(endIndex>=size){
                endIndex = size;
            }
            List<Emoji> subList = new ArrayList<Emoji>();
            subList.addAll(lists.subList(startIndex, endIndex));
            //添加的一个删除图标
            Emoji deleteEmoji = new Emoji();
            deleteEmoji.setImage(DELETE_EXPRESSION);
            deleteEmoji.setName(DELETE_EXPRESSION);
            // The click listener in getGridChildView treats the code "-1" as the delete key.
            deleteEmoji.setCode("-1");
            // The delete cell is always last, so a full page has exactly everyPageCount cells.
            subList.add(deleteEmoji);
            // With the defaults, 24 cells over 8 columns fill these 3 rows.
            View gv = getGridChildView(subList, rootPath, 3);
            views.add(gv);
        }

        // The nested pager draws one dot per grid page in subOval, using the chosen and normal
        // drawables.
        subPageviewer.initViewPager(getContext(),views,subOval, R.drawable.oval_choose, R.drawable.oval_normal);

        // Appended in the same order as the caller's ovalList.add, which keeps strip and page
        // indices aligned.
        expressionViews.add(subView);
    }
    
    /**
     * 初始化表情
     * @param key
     * @param everyPageCount
     * @param rootPath
     */
    private void initExpressionImagesPageview(String key, int everyPageCount, String rootPath){
        View subView = LayoutInflater.from(context).inflate(R.layout.widget_expression_grideview, null,false);
        CommonViewpager subPageviewer = (CommonViewpager) subView.findViewById(R.id.vPager);
        LinearLayout subOval = (LinearLayout) subView.findViewById(R.id.face_oval_layout);
        List<Emoji> lists = reslist.get(key);
        int size = lists.size();
        // No delete cell here, so every cell holds an emoji; 40 emojis at 18 per page give pages
        // of 18, 18 and 4.
        int pageCount = size/everyPageCount+(size%everyPageCount==0?0:1);
        final List<View> views = new ArrayList<View>();
        for(int i=0;i<pageCount;i++){
            // 10/7=2 .... 3
            int startIndex = i*(everyPageCount);
            int endIndex = startIndex+everyPageCount;
            // Clamps the last page the same way as for text emojis.
            if(endIndex>=size){
                endIndex = size;
            }
            List<Emoji> subList = new ArrayList<Emoji>();
            subList.addAll(lists.subList(startIndex, endIndex));
            View gv = getGridImageView(key,subList, rootPath);
            views.add(gv);
        }

        subPageviewer.initViewPager(getContext(),views,subOval, R.drawable.oval_choose, R.drawable.oval_normal);

        expressionViews.add(subView);
    }


    private View getGridImageView(String key,List<Emoji> list,String rootPaht){
        //创建GridView
        GridView view = new GridView(getContext()){
            // Move events are reported as handled without reaching the GridView, so the grid does
            // not scroll on drag. Down and up events still pass through, so taps still select
            // cells.
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return ev.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(ev);
            }
        };
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //每排显示多少个
        view.setNumColumns(6);
        //设置Adapter
        final ExpressionImagesAdapter expressionAdapter = new ExpressionImagesAdapter(context,1,list);
        // 3 rows of 6 columns matches the 18 cells per picture page.
        expressionAdapter.setRow(3);
        expressionAdapter.setRootPath(rootPaht);
        view.setAdapter(expressionAdapter);
        //设置监听
        view.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        return view;
    }

    /**
     * 创建GridView
     * @param list
     * @param rootPath
     * @return
     */
    private View getGridChildView(List<Emoji> list, String rootPath, int rows){
        //创建GridView
        GridView gridView = new GridView(getContext()){
            // Same move-event swallowing as the picture grid.
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return ev.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(ev);
            }
        };
        gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //每排显示多少个
        gridView.setNumColumns(rowEmojiMount);
        //设置Adapter
        final ExpressionImagesAdapter expressionAdapter = new ExpressionImagesAdapter(context,1,list);
        expressionAdapter.setRootPath(rootPath);
        // rows comes from the caller, which passes 3.
        expressionAdapter.setRow(rows);
        gridView.setAdapter(expressionAdapter);
        //设置监听
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no bound EditText, a tap does nothing.
                if(bindEditText!=null){
                    Emoji emoji = (Emoji)expressionAdapter.getItem(position);
                    try {
                        // Only the delete cell appended in initExpressionPageview carries "-1";
                        // every other cell inserts its emoji at the end of the text.
                        if(!emoji.getCode().equals("-1")){
                            //添加表情
                            bindEditText.append(EmojiUtils.addSmiledText(getContext(), emoji.getCodePoint(),bindEditText));
                        }else{
                            //删除键的作用
                            if(TextUtils.isEmpty(bindEditText.getText())){
                                // Empty text leaves nothing to delete.
                                return;
                            }
                            // Deletion works backward from the selection start; at position 0
                            // nothing is removed.
                            int selection = bindEditText.getSelectionStart();
                            if(selection>0){
                                String text = bindEditText.getText().toString();
                                String subText = text.substring(0, selection);
                                // If the text from the last "0x" up to the cursor is a key
                                // EmojiUtils knows, the whole token is removed in one press;
                                // otherwise only one character goes. For "ab" with the cursor at
                                // 2, no "0x" is found and only "b" is removed.
                                int start = subText.lastIndexOf("0x");
                                if(start!=-1){
                                    CharSequence charSequence = subText.substring(start, selection);
                                    if(EmojiUtils.containsKey(charSequence.toString())){
                                        bindEditText.getEditableText().delete(start, selection);
                                    }else{
                                        bindEditText.getEditableText().delete(selection-1, selection);
                                    }
                                }else {
                                    bindEditText.getEditableText().delete(selection-1, selection);
                                }

                            }
                        }
                    } catch (Exception e){
                        // A failure while inserting or deleting is logged, and the tap has no
                        // further effect.
                        Log.e("error", e.toString());
                    }
                 
                }
            }
        });
        return gridView;
    }
}
