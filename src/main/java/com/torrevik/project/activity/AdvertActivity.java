/*
 * Runs a timed splash advertisement whose image URL, duration in seconds and click target arrive
 * as intent extras. The image is loaded with Glide, and a CountDownTimer shows the remaining
 * seconds. When the countdown ends or the skip area is tapped, ContainerActivity opens and this
 * screen closes. Tapping the image instead opens ContainerActivity with AdvertIntentActivity
 * stacked above it. A back press within 1800 ms of the previous one ends the whole process, using
 * a static flag that a Timer task clears.
 */
package com.torrevik.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.widget.ClickImageView;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertActivity extends BaseActivity {
    private String articleDetail;
    private long MAX_TIME;
    private CountDownTimer mCountDownTimer;
    private int recLen;
    private TextView tv_second;
    private boolean isPause = false;
    private long curTime = 0;
    /**
     * Static, so the pending-exit state is shared by every instance; onDestroy resets it so that a
     * later splash does not start already armed.
     */
    private static Boolean isExit = false;
    Timer tExit = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isExit = false;
        }
    };

    private ClickImageView iv_advertising;
    private RelativeLayout layout_skip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);

        // initview must come before initCountDownTimer because it sets MAX_TIME; otherwise the
        // timer would be built with 0 ms.
        initview();

        layout_skip = (RelativeLayout) findViewById(R.id.layout_skip);
        layout_skip.setVisibility(View.VISIBLE);

        initCountDownTimer(MAX_TIME);
        mCountDownTimer.start();

        layout_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountDownTimer.cancel();
                Intent in = new Intent(AdvertActivity.this, ContainerActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.activity_in ,R.anim.activity_out);
                AdvertActivity.this.finish();
            }
        });
    }

    private void initview() {
        String img = getIntent().getStringExtra("img");
        iv_advertising = (ClickImageView) findViewById(R.id.iv_advertising);
        Glide.with(this).load(img).into(iv_advertising);
        // The duration defaults to 3 seconds when the extra is missing, so MAX_TIME becomes 3000
        // ms.
        recLen = getIntent().getIntExtra("second", 3);
        MAX_TIME = recLen * 1000;
        final String url = getIntent().getStringExtra("linkurl");
        tv_second = (TextView) findViewById(R.id.tv_second);
        iv_advertising.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountDownTimer.cancel();
                Intent intentIndex = new Intent(AdvertActivity.this, ContainerActivity.class);
                Intent intentAdvertisement = new Intent(AdvertActivity.this, AdvertIntentActivity.class);
                intentAdvertisement.putExtra("url",url);
                intentAdvertisement.putExtra("img",img);
                // startActivities puts the last intent on top, so AdvertIntentActivity is shown
                // and backing out of it lands on ContainerActivity.
                Intent[] intents = { intentIndex, intentAdvertisement};
                startActivities(intents);
                AdvertActivity.this.finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(AdvertActivity.this, ImbaApp.getInstance().getResources().getString(R.string.act_main_doubleclick_exit), Toast.LENGTH_LONG).show();
            task = null;
            // A TimerTask can be scheduled only once, so each first press builds a fresh task for
            // the 1800 ms reset.
            task = new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            };
            tExit.schedule(task, 1800);
        } else {
            finish();
            System.exit(0);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        tExit.cancel();
        isExit = false;
        super.onDestroy();
    }

    public void initCountDownTimer(long millisInFuture) {
        // Ticks every 1000 ms, and each tick stores the remaining time and clears isPause.
        mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                curTime = millisUntilFinished;
                // Integer division truncates, so 2999 ms left shows as 2.
                tv_second.setText(""+(millisUntilFinished / 1000));
                isPause = false;
            }

            @Override
            public void onFinish() {
                Intent in = new Intent(AdvertActivity.this, ContainerActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.activity_in ,R.anim.activity_out);
                AdvertActivity.this.finish();
            }
        };

    }
}
