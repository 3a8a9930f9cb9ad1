/*
 * A swipe-back About screen generated from the pelvotia_about layout. Once its views are bound, it
 * underlines the web text, and the back button finishes the activity. Resume and pause report page
 * start and end to MobclickAgent.
 */
package com.pelvotia.menu;

import android.graphics.Paint;
import android.widget.TextView;

import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于界面
 */
@EActivity(R.layout.pelvotia_about)
public class MPAboutActivity extends SwipeBackActivity {


    @ViewById(R.id.about_web_text)
    TextView web_text;

    @AfterViews
    public void init(){
        web_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Click(R.id.btn_back)
    public void back(){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one given to onPageEnd in onPause so the pair
        // is recorded together.
        MobclickAgent.onPageStart("MPAboutActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPAboutActivity");
        MobclickAgent.onPause(this);
    }
}
