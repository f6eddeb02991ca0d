/*
 * Binds the login screen's views to LoginActivity for ButterKnife. bind looks up each view by id
 * in source, casts it into the matching field of target, and for the clickable ones installs a
 * debouncing listener that forwards to target.onClick. unbind later clears the same fields. bind
 * must run before the activity reads any of those fields, and unbind is what LoginActivity's late
 * callbacks detect through a null phoneCodeBt.
 */
package com.dorvero.meet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvero.meet.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs one lookup per field in a fixed order. If any id is absent from the layout, the lookup
     * throws and binding stops at that field, leaving the later fields unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached to the view just found,
        // before the variable is overwritten by the next lookup.
        View view;
        // findRequiredView throws rather than returning null for a missing id. The description
        // string only names the field in that error message.
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");

        view = finder.findRequiredView(source, R.id.delete_phone, "field 'deletePhone' and method 'onClick'");
        target.deletePhone = finder.castView(view, R.id.delete_phone, "field 'deletePhone'");
        // Every clickable view gets its own listener instance, but all of them call the same
        // target.onClick, which tells the views apart by getId(). The debouncing base class drops
        // a rapid second click, so a double tap sends one request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The listener goes on the button view itself. Calling setClickable(false) on phoneCodeBt
        // therefore stops these forwarded clicks while a code countdown runs.
        view = finder.findRequiredView(source, R.id.phone_code_bt, "field 'phoneCodeBt' and method 'onClick'");
        target.phoneCodeBt = finder.castView(view, R.id.phone_code_bt, "field 'phoneCodeBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.phone_code, "field 'phoneCode'");
        target.phoneCode = finder.castView(view, R.id.phone_code, "field 'phoneCode'");

        view = finder.findRequiredView(source, R.id.delete_code, "field 'deleteCode' and method 'onClick'");
        target.deleteCode = finder.castView(view, R.id.delete_code, "field 'deleteCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.code_view, "field 'codeView'");
        target.codeView = finder.castView(view, R.id.code_view, "field 'codeView'");

        view = finder.findRequiredView(source, R.id.catview, "field 'catview'");
        target.catview = finder.castView(view, R.id.catview, "field 'catview'");

        view = finder.findRequiredView(source, R.id.login_bt, "field 'loginBt' and method 'onClick'");
        target.loginBt = finder.castView(view, R.id.login_bt, "field 'loginBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.wchat_login, "field 'wchatLogin' and method 'onClick'");
        target.wchatLogin = finder.castView(view, R.id.wchat_login, "field 'wchatLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'onClick'");
        target.qqLogin = finder.castView(view, R.id.qq_login, "field 'qqLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.weibo_login, "field 'weiboLogin' and method 'onClick'");
        target.weiboLogin = finder.castView(view, R.id.weibo_login, "field 'weiboLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.logo_img, "field 'logoImg'");
        target.logoImg = finder.castView(view, R.id.logo_img, "field 'logoImg'");

        view = finder.findRequiredView(source, R.id.phone_login_view, "field 'phoneLoginView'");
        target.phoneLoginView = finder.castView(view, R.id.phone_login_view, "field 'phoneLoginView'");

        view = finder.findRequiredView(source, R.id.third_login_view, "field 'thirdLoginView'");
        target.thirdLoginView = finder.castView(view, R.id.third_login_view, "field 'thirdLoginView'");

        // Declared for both a field and a click handler, so the description mentions both, as with
        // the other clickable views.
        view = finder.findRequiredView(source, R.id.rule, "field 'rule' and method 'onClick'");
        target.rule = finder.castView(view, R.id.rule, "field 'rule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Nulls every field set in bind, and in the same order. The click listeners stay attached to
     * the views. LoginActivity's handler and HTTP callbacks check phoneCodeBt for null to know the
     * views have gone.
     */
    @Override
    public void unbind(T target) {
        target.phone = null;
        target.deletePhone = null;
        target.phoneCodeBt = null;
        target.phoneCode = null;
        target.deleteCode = null;
        target.codeView = null;
        target.catview = null;
        target.loginBt = null;
        target.wchatLogin = null;
        target.qqLogin = null;
        target.weiboLogin = null;
        target.logoImg = null;
        target.phoneLoginView = null;
        target.thirdLoginView = null;
        target.rule = null;
    }
}
