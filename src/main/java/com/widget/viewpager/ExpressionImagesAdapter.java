/*
 * Supplies one ImageView for each Emoji, decoded from the assets at rootPath plus the item's image
 * name. Each cell takes the parent's height divided by row, so the given number of rows fill the
 * page.
 */
package com.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dorvero.meet.been.Emoji;
import com.utils.FileUtils;

import java.util.List;

/**
 * The emojis of one panel page as images from the assets, each cell a row's height so that the
 * given number of rows fill the page.
 */
public class ExpressionImagesAdapter extends ArrayAdapter<Emoji> {

    /**
     * The number of rows that share the parent's height; 1 by default.
     */
    private int row = 1;
    private String rootPath = "";

    public ExpressionImagesAdapter(Context context, int resource, List<Emoji> objects) {
        super(context, resource, objects);
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // Before layout the parent's height is 0, so cells wrap their content; a 300 px grid with
        // 3 rows gets 100 px cells.
        int height = parent.getHeight() > 0 ? parent.getHeight() / row : AbsListView.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageBitmap(FileUtils.getImageFromAssetsFile(rootPath + getItem(position).getImage()));
        return imageView;
    }
}
