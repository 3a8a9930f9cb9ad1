/*
 * Shows the description, icon and title of one task, chosen by the position that the task center
 * list passes in its Intent extras. AndroidAnnotations injects the views and calls init once the
 * layout is in place, and init hands the extras to ModiftyTaskDetail.
 */
package com.pelvotia.menu.task;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvotia.menu.R;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pelvotia_task_detail)
public class MPTaskCnterDetailActivity extends SwipeBackActivity {

    @ViewById
    TextView task_detail_content;    //任务内容
    @ViewById
    ImageView task_detail_img;        //任务图标
    @ViewById
    TextView task_detail_txtName;    //任务名称
    @ViewById
    TextView task_detail_done;        //显示任务(以完成)
    @ViewById
    Button btn_right;
    @ViewById
    Button btn_back;
    @ViewById
    TextView tv_navigate_title;
    @ViewById
    ProgressBar task_detail_progress_view;
    @ViewById
    ImageView task_detail_progress_bg;

    @AfterViews
    void init() {
        tv_navigate_title.setText("任务详情");
        btn_right.setVisibility(View.INVISIBLE);

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These are the extras from the list click in MPTaskCenterActivity.
        Bundle bundle = getIntent().getExtras();

        ModiftyTaskDetail(bundle);

    }

    void ModiftyTaskDetail(Bundle bundle) {

        // Bundle.getInt returns 0 when position is absent, so a missing value shows the first
        // task.
        switch (bundle.getInt("position")) {
            case 0:
                task_detail_content.setText(R.string.everyday_uploads);
                task_detail_img.setBackgroundResource(R.drawable.img_task01);
                task_detail_txtName.setText("上传奖励");
                task_detail_done.setVisibility(View.VISIBLE);
                break;
            case 1:
                task_detail_content.setText(R.string.ten_day);
                task_detail_img.setBackgroundResource(R.drawable.img_task02);
                task_detail_txtName.setText("十全大补");
                task_detail_done.setVisibility(View.VISIBLE);
                // Only the second task turns on the progress image and bar.
                task_detail_progress_bg.setVisibility(View.VISIBLE);
                task_detail_progress_view.setVisibility(View.VISIBLE);
                break;
            case 2:
                task_detail_content.setText(R.string.travel_Korea);
                task_detail_img.setBackgroundResource(R.drawable.imgtask03);
                task_detail_txtName.setText("畅游韩国");
                task_detail_done.setVisibility(View.VISIBLE);
                break;
            // Position 3 and the default case leave the done label alone, so its visibility is
            // whatever the layout gives.
            case 3:
                task_detail_content.setText(R.string.app_friends);
                task_detail_img.setBackgroundResource(R.drawable.img_task02);
                task_detail_txtName.setText("街友最划算");
                break;
            // Every other position, 4 and above or negative, shows the shop text.
            default:
                task_detail_content.setText(R.string.app_shop);
                task_detail_img.setBackgroundResource(R.drawable.img_task02);
                task_detail_txtName.setText("店员最划算");
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so that the two can be paired.
        MobclickAgent.onPageStart("MPTaskCnterDetailActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPTaskCnterDetailActivity");
        MobclickAgent.onPause(this);
    }
}
