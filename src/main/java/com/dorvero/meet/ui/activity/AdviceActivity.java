/*
 * Collects a free-text feedback message and sends it to the server. initView sets the header and
 * installs a watcher that trims typing past MAX_LENGTH and keeps freeMount showing how many
 * characters remain. The submit handler rejects empty text; otherwise it posts the text as detail
 * and closes the screen once the server answers with success.
 */
package com.dorvero.meet.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dorvero.meet.R;
import com.dorvero.meet.ui.base.AbstractAppCompatActivity;
import com.network.HttpClient;
import com.network.HttpConstant;
import com.network.HttpResultHandler;
import com.utils.Utils;
import com.widget.AppToast;

public class AdviceActivity extends AbstractAppCompatActivity {

    @Bind(R.id.title_back_imgview)
    ImageView titleBackImgview;
    @Bind(R.id.title_center_textview)
    TextView  titleCenterTextview;
    @Bind(R.id.free_mount)
    TextView  freeMount;
    @Bind(R.id.advice_text)
    EditText  adviceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        titleCenterTextview.setText(getResources().getString(R.string.advice));
        titleBackImgview.setVisibility(View.VISIBLE);

        adviceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = adviceText.getSelectionStart();
                selectionEnd = adviceText.getSelectionEnd();
                // temp is the text recorded before the change. If it exceeds MAX_LENGTH, the range
                // from the character just before the cursor through selectionEnd is cut, the text
                // is re-set, and the cursor goes back to the old selection end.
                if (temp.length() > MAX_LENGTH) {
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionEnd;
                    adviceText.setText(s);
                    adviceText.setSelection(tempSelection);
                }

                // Remaining count; for example, 7 characters typed give 120 - 7 = 113.
                freeMount.setText("" + (MAX_LENGTH - s.length()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Bound only to the back image; submit uses the no-argument overload below.
     */
    @OnClick(R.id.title_back_imgview)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_imgview:
                finish();
                break;
            default:
                break;
        }
    }

    private int    selectionStart;
    private int    selectionEnd;
    private CharSequence temp;
    /**
     * Limit shared by the watcher's trimming and the remaining-count label.
     */
    int MAX_LENGTH = 120;

    @OnClick(R.id.submit)
    public void onClick() {
        // Empty input only shows a toast and sends nothing.
        if(Utils.isEmpty(adviceText.getText().toString())){
            AppToast.showText(this, getString(R.string.feed_back_null), AppToast.LENGTH_SHORT);
        }else{
            JSONObject params = new JSONObject();
            params.put("detail", adviceText.getText().toString());
            HttpResultHandler httpResultHandler = new HttpResultHandler(params,true) {
                @Override
                public void onSuccess(Object result) {
                    AppToast.showText(AdviceActivity.this, getString(R.string.thanks_for_feeding_back), AppToast.LENGTH_SHORT);
                    // finish is called only from onSuccess, so the screen stays open in any other
                    // case.
                    finish();
                }
            };
            HttpClient.getInstance().request(HttpConstant.FEED_BACK, httpResultHandler);
        }
    }

}
