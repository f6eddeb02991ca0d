/*
 * Wires the footer holder's text view: bind looks up footer_text in the source, failing if it is
 * absent, and casts it into footerText, while unbind clears that field again.
 */
package com.dorvero.meet.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvero.meet.R;

@SuppressWarnings("ALL")
public class LeaveMessageAdapter$MessageFooterHolder$$ViewBinder<T extends LeaveMessageAdapter.MessageFooterHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.footer_text, "field 'footerText'");
        target.footerText = finder.castView(view, R.id.footer_text, "field 'footerText'");
    }

    @Override
    public void unbind(T target) {
        target.footerText = null;
    }
}
