/*
 * Binds the update dialog's views: each required id is looked up in the source and cast into its
 * field, failing if missing, while the ignore and update buttons get debounced click listeners
 * that call onCloseClick and onUpdateClick. unbind clears the five fields but leaves the listeners
 * on the views.
 */
package com.dorvero.meet.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;
import com.widget.circleprogress.CircleProgress;

@SuppressWarnings("ALL")
public class UpdateApkDialog$$ViewBinder<T extends UpdateApkDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.download_progress, "field 'downLoadProgress'");
        target.downLoadProgress = finder.castView(view, R.id.download_progress, "field 'downLoadProgress'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.rootView = view;
        view = finder.findRequiredView(source, R.id.ignore, "field 'ignore' and method 'onCloseClick'");
        target.ignore = finder.castView(view, R.id.ignore, "field 'ignore'");
        // The debouncing listener drops further clicks that arrive before the first is handled, so
        // a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        view = finder.findRequiredView(source, R.id.version, "field 'version'");
        target.version = finder.castView(view, R.id.version, "field 'version'");
        view = finder.findRequiredView(source, R.id.text, "field 'text'");
        target.text = finder.castView(view, R.id.text, "field 'text'");
        // The update button has no field, so it is looked up only to attach its listener and
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.update, "method 'onUpdateClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onUpdateClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.downLoadProgress = null;
        target.rootView = null;
        target.ignore = null;
        target.version = null;
        target.text = null;
    }
}
