/*
 * Runs the main screen of a health tapping game. Each tap on the big button raises a temporary
 * bonus. A background loop thread posts a message every 100 ms, and the main-thread handler uses
 * it to move the progress bar one step toward the stored index plus that bonus. A 200 ms timer and
 * a countdown drain the bonus back to zero. When the bar falls back to the stored index, the round
 * ends and a result dialog shows the round's peak score and a title. The four feature tiles open
 * other screens or installed apps, grant a one-time bonus per tile (persisted as a bit set) and
 * refresh a ranking fetched on a background thread.
 */
package com.eldevan.healthcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.ui.HeightManager;
import com.eldevan.common.widget.CommonDownloadDialog;
import com.eldevan.common.widget.InstallFromAssets;
import com.eldevan.common.widget.TopBarView;
import com.eldevan.healthcenter.library.ActivityLibraryMain;
import com.eldevan.healthcenter.network.MyHttp;
import com.eldevan.healthcenter.setting.ActivitySetting;
import com.eldevan.healthcenter.tool.BoolOfFourPart;
import com.eldevan.healthcenter.tool.FlagUtil;
import com.eldevan.healthcenter.tool.Util;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMain extends BaseActivity implements OnClickListener {
    private static final String TAG = "ActivityMain";

    private static final int MSG_ALL_INDEX = 0x01;
    private static final int MSG_USER_RANKING = 0x02;
    private static final int MSG_HIDE_TIP = 0x03;
    private static final int MSG_SHORT_TIME = 0x04;
    private static final int MSG_LONG_TIME = 0x05;

    private static final String PACKAGE_NAME_CHUNYU = "me.chunyu.CYElder";
    private static final String PACKAGE_NAME_ALARM = "com.eldevan.healthalarm";
    private static final String PACKAGE_NAME_NEWS = "com.eldevan.healthNews";

    private Context mContext;

    private FontManagerImpl mFontManager;
    private HeightManager mHeightManager;

    private ImageView mDynamicScoreFigure;
    private TextSwitcher mTextSwitcher;
    /**
     * Counts taps after the first one in the current round and picks the shrinking bonus per tap.
     * It is static, so it is shared by every instance of this activity, and it is reset to 0 when
     * a round starts.
     */
    private static int mTempClickCounts;
    /**
     * Fraction returned by the ranking request. It is written on LoadRankingThread and read by the
     * handler, where it is scaled to a percentage.
     */
    private double mRanking;
    private int mTypedValue;
    private int mTextSize5;
    private int mTextSize7;

    private int mWidth;
    private int mHeight;

    private ProgressBar mProgressBar;
    private TextView mHealthAlarmTv;
    private TextView mHealthLibraryTv;
    private TextView mHealthConsultTv;
    private TextView mHealthNewsTv;
    private ImageView mHealthAlarmIcon;
    private ImageView mHealthLibraryIcon;
    private ImageView mHealthConsultIcon;
    private ImageView mHealthNewsIcon;
    private ImageView mBigBtn;
    private Timer mShortTimer;
    private TimerTask mShortTask;
    private CountDownTimer mCountDownTimer;
    private Dialog mShowOffDialog;
    private Button mShowOffButton;
    private Button mOnceAgainButton;
    private TextView mTvHealthIndex;
    private TextView mInfoHighScores;
    /**
     * Keeps the loop thread posting progress messages. The handler clears it when the bar drops
     * back to the stored index, and onDestroy also clears it.
     */
    private volatile boolean mRun = false;
    /**
     * True from the first tap of a round until the round ends. It decides whether a tap starts a
     * new round or adds to the bonus, and it stops a pending hideTip from switching the text
     * during a round.
     */
    private volatile boolean mHasBegin = false;
    /**
     * Identifies the current loop thread. A replaced thread sees that it is no longer this one and
     * leaves its loop.
     */
    private volatile Thread mLoopThread;

    private int mTotalClickCounts;
    private int mHealthIndex;
    /**
     * Bit set read by BoolOfFourPart that records which of the four tiles have already granted
     * their bonus.
     */
    private int mFourPartsClicked;

    private long mDate;
    /**
     * Highest score reached in the current round. It sets the countdown length and the dialog
     * title, and it is reset to 0 once the dialog is prepared.
     */
    private int mShowOffTopScore = 0;
    /**
     * Best score across rounds. It is loaded from preferences, raised live by the handler, and
     * saved when the result dialog is closed.
     */
    private int mHighScores = 0;
    /**
     * Temporary bonus on top of mHealthIndex. Taps raise it, the short timer lowers it by 1 every
     * 200 ms, and the countdown lowers it by 5 per tick, never below 0.
     */
    private int mTempHealthIndex;
    private Dialog mFirstRunDialog;
    private TopBarView titleBar;

    /**
     * Latest displayed round score, mHealthIndex plus the bonus. It keeps its value between
     * progress messages, so the ranking and image checks use the last value computed while the bar
     * was still above the index.
     */
    private int scores;
    private SoundEffect mSound;

    private String mHealthTitle;
    private SpannableString mSpannableString;
    private TextView mShowOffScore;
    private TextView mShowOffTitle;
    /**
     * Countdown length in ms. It is derived from how far the round's peak rose above the stored
     * index.
     */
    private long mTimingLength = 0;
    private String mIMEI;

    private static final int REQUEST_CODE_CHOOSE_ICON = 1;
    private static final String SP_HEAD_ICON = "headIconIndex";

    /**
     * Every message is handled on the main looper, so the view updates here are made on the UI
     * thread even when a Timer or worker thread posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Posted every 200 ms by mShortTask while a round runs. Each message takes 1 off
                // the bonus, and it stops at 0.
                case MSG_SHORT_TIME:
                    if (mTempHealthIndex > 0) {
                        mTempHealthIndex--;
                    } else {
                        mTempHealthIndex = 0;
                    }
                    break;
                case MSG_LONG_TIME:
                    // Integer division gives one 200 ms tick per 5 points above the stored index.
                    // Example: peak 80 and index 60 give (20/5)*200 = 800 ms, which is four ticks
                    // that each subtract 5.
                    mTimingLength = ((mShowOffTopScore - mHealthIndex) / 5) * 200;
                    // Arrives 1500 ms after the last tap, because every tap removes the pending
                    // message and posts it again. So the countdown only begins once tapping
                    // pauses.
                    mCountDownTimer = new CountDownTimer(mTimingLength, 200) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Once the countdown runs, the 5-point drain per tick replaces the
                            // 1-point drain of the short timer.
                            mShortTimer.cancel();
                            if (mTempHealthIndex > 5) {
                                mTempHealthIndex -= 5;
                            } else {
                                mTempHealthIndex = 0;
                            }
                        }

                        @Override
                        public void onFinish() {
                            mTempHealthIndex = 0;
                            mShortTimer.cancel();
                            int titleId;
                            // Colors the number in green from character 4 up to, but not
                            // including, the last character of the formatted string. This relies
                            // on the layout of the string_show_score format.
                            String topScoreString = String.format(getString(R.string.string_show_score),
                                    mShowOffTopScore);
                            SpannableString scoreSpanString = new SpannableString(topScoreString);
                            scoreSpanString.setSpan(new ForegroundColorSpan(Color.GREEN), 4, topScoreString.length()
                                    - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mShowOffScore.setText(scoreSpanString);
                            // Score bands here match the image bands in MSG_ALL_INDEX: up to 29,
                            // 30–59, 60–99, 100–149, then 150 and above. Example: a peak of 75
                            // gives string_zhuangjia.
                            if (mShowOffTopScore <= 29) {
                                titleId = R.string.string_xinxiu;

                            } else if (29 < mShowOffTopScore && mShowOffTopScore <= 59) {
                                titleId = R.string.string_daren;

                            } else if (59 < mShowOffTopScore && mShowOffTopScore <= 99) {
                                titleId = R.string.string_zhuangjia;
                            } else if (99 < mShowOffTopScore && mShowOffTopScore <= 149) {
                                titleId = R.string.string_dashi;
                            } else {
                                titleId = R.string.string_zhishen;
                            }
                            mHealthTitle = getString(titleId);
                            mSpannableString = new SpannableString(String.format(getString(R.string.string_show_title), mHealthTitle));
                            mSpannableString.setSpan(new ForegroundColorSpan(Color.GREEN), 3, 7,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mShowOffTitle.setText(mSpannableString);
                            // Shares a plain-text message built from the best score and the title
                            // through the system chooser. It reads the fields at click time, not
                            // when the listener is attached.
                            mShowOffButton.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                                    String url = String.format(
                                            getString(R.string.share_content_for_health_play),
                                            mHighScores, mHealthTitle);
                                    intent.putExtra(Intent.EXTRA_TEXT, url);

                                    startActivity(Intent.createChooser(intent, getString(R.string.shareApp)));
                                }
                            });
                            // Closing the dialog this way saves mHighScores to preferences and
                            // redraws the red best-score line. Cancelling the dialog also runs
                            // this path through performClick.
                            mOnceAgainButton.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    mShowOffDialog.dismiss();
                                    String topScoreString = String.format(getString(R.string.string_high_scores),
                                            mHighScores);
                                    MySPUtils.saveData(mContext, FlagUtil.SP_HIGH_SCORE, mHighScores);
                                    SpannableString scoreSpanInfo = new SpannableString(topScoreString);
                                    scoreSpanInfo.setSpan(new ForegroundColorSpan(Color.RED), 4, topScoreString
                                            .length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mInfoHighScores.setText(scoreSpanInfo);

                                }
                            });
                            // Reset so the next round measures its own peak.
                            mShowOffTopScore = 0;
                            // The dialog is not shown when the activity is already finishing.
                            if (!isFinishing()) {
                                mShowOffDialog.show();
                            }

                        }
                    };
                    // first cancel mShortTimer because it is still running
                    mShortTimer.cancel();
                    mCountDownTimer.start();
                    break;
                case MSG_HIDE_TIP:
                    updateText(0);
                    break;
                case MSG_ALL_INDEX:
                    // Each loop tick moves the bar at most one step. The target is the stored
                    // index plus the current bonus.
                    int proNum = mProgressBar.getProgress();
                    int tempIndex = mHealthIndex + mTempHealthIndex;
                    // The round goes on while the bar stays above the stored index. The first tap
                    // adds 1 to the bar, so this holds at the start of a round.
                    if (proNum > mHealthIndex) {
                        scores = tempIndex;
                        if (scores > proNum) {
                            mProgressBar.incrementProgressBy(1);
                        } else if (scores < proNum) {
                            mProgressBar.incrementProgressBy(-1);
                        }

                        mTvHealthIndex.setText(String.format(getString(R.string.healthIndex), scores));
                    } else {
                        // The bar has drained back to the index, so the loop thread stops, the bar
                        // snaps to the stored value and the tip text is swapped in for 3 seconds.
                        mRun = false;
                        mHasBegin = false;
                        mTvHealthIndex.setText(String.format(getString(R.string.healthIndex), mHealthIndex));
                        mProgressBar.setProgress(mHealthIndex);
                        updateText(1);
                        hideTip();

                    }
                    // Both peaks follow the last computed score, so the round peak and the best
                    // score can grow on any tick.
                    if (mShowOffTopScore < scores) {
                        mShowOffTopScore = scores;
                    }
                    if (mHighScores < scores) {
                        mHighScores = scores;
                    }

                    // Picks the round-figure image from the current score using the same bands as
                    // the dialog titles. Example: a score of 120 selects health_pic_bing_tree.
                    int img;
                    if (scores <= 29) {
                        img = R.drawable.health_pic_grass;
                    } else if (scores > 29 && scores <= 59) {
                        img = R.drawable.health_pic_sapling;
                    } else if (scores > 59 && scores <= 99) {
                        img = R.drawable.health_pic_small_tree;
                    } else if (scores > 99 && scores <= 149) {
                        img = R.drawable.health_pic_bing_tree;
                    } else {
                        img = R.drawable.health_pic_angel;
                    }
                    // Any failure while decoding or rounding the bitmap is swallowed, and the
                    // figure keeps its previous background.
                    try{
                        Bitmap tmp=BitmapFactory.decodeResource(getResources(),
                                img);
                    Bitmap user_bitmap =Util.getRoundedCornerBitmap(tmp);
                    if(user_bitmap!=null){
                    mDynamicScoreFigure.setBackgroundDrawable(new BitmapDrawable(user_bitmap));
                    }
                    }catch (Exception e) {
        
                    }

                        break;

                    case MSG_USER_RANKING:

                        // A ranking of 0 or less is not displayed. Otherwise the fraction becomes
                        // a whole percent, capped at 99. Example: 0.873 becomes 87, and 1.0
                        // becomes 99.
                        if (mRanking > 0) {
                            int ranking = (int) (mRanking * 100);
                            if (ranking >= 100) {
                                ranking = 99;
                            }
                            String strRanking = String.format(getString(R.string.userRanking), ranking);
                            SpannableStringBuilder builder = new SpannableStringBuilder(
                                    strRanking + getString(R.string.userPercent));
                            ForegroundColorSpan mySpan = new ForegroundColorSpan(Color.argb(255, 255, 0, 0));
                            // The red span covers the percent digits starting at character 7. It
                            // is one character wider for two-digit values, which relies on the
                            // layout of the userRanking format.
                            if (ranking > 9) {
                                builder.setSpan(mySpan, 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                builder.setSpan(mySpan, 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            mTextSwitcher.setText(builder);
                        }
                        break;
                }
                super.handleMessage(msg);
            }

        };

    private int mTextSize4;

    private LinearLayout hc_healthAlarm;

    private LinearLayout hc_healthAdvisory;

    private LinearLayout hc_healthLibrary;

    private LinearLayout hc_healthNews;

    /**
     * 隐藏提示信息
     */
    private void hideTip() {
        // Waits 3 seconds on a plain thread and then asks the handler to switch the tip back to
        // the tap count. Nothing is posted if a new round has begun in the meantime.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    if (!mHasBegin) {
                        mHandler.sendEmptyMessage(MSG_HIDE_TIP);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the request is rejected.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        mContext = this;

        mFontManager = FontManagerImpl.getInstance(mContext);
        mHeightManager = HeightManager.getInstance(mContext);

        mTypedValue = TypedValue.COMPLEX_UNIT_PX;

        mTextSize4 = mFontManager.getGeneralHintSize();
        mTextSize5 = mFontManager.getGeneralSize(FontManagerImpl.TEXT_LEVEL_5);
        mTextSize7 = mFontManager.getButtonGeneralSize();

        mWidth = mHeightManager.getScreenWidth();
        mHeight = mHeightManager.getScreenHeight();

        // The order below matters. Sizes from the managers are read first, initData loads the
        // values that findViews draws, and showAgainDialog must create the dialog views before any
        // countdown can use them.
        initTitleBar();

        initData();

        mSound = new SoundEffect(mContext);

        // setListener attaches this activity as the big button's listener. The anonymous listener
        // below replaces it, so taps on the big button never reach onClick.
        findViews();
        initViewForAllIndex();
        setListener();

        firstStart();

        showAgainDialog();

        // Plays a sound and restarts the 1500 ms wait before the countdown, cancelling any
        // countdown already running, so repeated taps keep the round going.
        mBigBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSound.playSoundForButton();
                mHandler.removeMessages(MSG_LONG_TIME);
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mHandler.sendEmptyMessageDelayed(MSG_LONG_TIME, 1500);
                // The first tap of a round sets the bonus to 6, moves the bar one step so the
                // loop's continue check holds, and starts the loop thread and the 200 ms bonus
                // drain.
                if (!mHasBegin) {
                    mHasBegin = true;
                    mRun = true;
                    mTempClickCounts = 0;
                    mTempHealthIndex = 6;
                    mProgressBar.incrementProgressBy(1);
                    mLoopThread = new Thread(mRunnable);
                    mLoopThread.start();
                    mShortTimer = new Timer();
                    mShortTask = new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = MSG_SHORT_TIME;
                            mHandler.sendMessage(message);
                        };
                    };
                    mShortTimer.schedule(mShortTask, 200, 200);
                } else {
                    // Later taps add less and less. The 2nd tap of the round adds 6, the 3rd adds
                    // 5, and so on down to 1 from the 7th tap on. Example: seven taps give
                    // 6+6+5+4+3+2+1 = 27 before draining.
                    mTempClickCounts++;
                    if (mTempClickCounts == 1) {
                        mTempHealthIndex += 6;
                    } else if (mTempClickCounts == 2) {
                        mTempHealthIndex += 5;
                    } else if (mTempClickCounts == 3) {
                        mTempHealthIndex += 4;
                    } else if (mTempClickCounts == 4) {
                        mTempHealthIndex += 3;
                    } else if (mTempClickCounts == 5) {
                        mTempHealthIndex += 2;
                    } else {
                        mTempHealthIndex += 1;
                    }
                }
                // The daily tap count goes up on every tap, including the first. The text
                // switcher's animations are removed so the number changes in place.
                mTotalClickCounts++;
                mTextSwitcher.setInAnimation(null);
                mTextSwitcher.setOutAnimation(null);
                mTextSwitcher.setText(getString(R.string.todayClickCounts) + mTotalClickCounts);
            }
        });
        // The device id identifies the user for the ranking request, and LoadRankingThread falls
        // back to the Wi-Fi MAC address when it is null.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mIMEI = telephonyManager.getDeviceId();
        new LoadRankingThread().start();

    }

    /**
     * With 1, shows the tap count at once and then animates the function tip in from the bottom.
     * Any other value does the reverse, animating the tap count in from the top.
     */
    private void updateText(int which) {
        if (which == 1) {
            mTextSwitcher.setCurrentText(getString(R.string.todayClickCounts) + mTotalClickCounts);

            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.in_bottom));

            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.out_top));

            mTextSwitcher.setText(getString(R.string.functionTip));
        } else {
            mTextSwitcher.setCurrentText(getString(R.string.functionTip));
            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.in_top));

            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.out_bottom));

            mTextSwitcher.setText(getString(R.string.todayClickCounts) + mTotalClickCounts);

        }
    }

    // save the total click counts in SharedPreference
    @Override
    protected void onPause() {
        // Saves the tap count every time the activity leaves the foreground, so the value read by
        // initData survives a restart.
        MySPUtils.saveData(mContext, FlagUtil.SP_CLICK_COUNTS, mTotalClickCounts);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-reads the stored index on every return, so bonuses saved while another screen was
        // open show on the bar.
        initViewForAllIndex();
        super.onResume();
    }

    /**
     * Loop body for mLoopThread. It sleeps 100 ms and then posts one progress message, so the bar
     * moves at most about ten steps per second.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Comparing with mLoopThread makes an older thread exit as soon as a new round assigns
            // a new one.
            while (mRun && Thread.currentThread() == mLoopThread) {
                try {
                    Thread.sleep(100);
                    mHandler.sendEmptyMessage(MSG_ALL_INDEX);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /*
     * findViews() initialize the layout and better not use mTextSwitcher funcition in this method
     */
    private void findViews() {
        // Sizes below are fractions of the screen size read in onCreate, and the bar's range is
        // fixed at 0–100.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        LinearLayout.LayoutParams progressBarParams=(LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        progressBarParams.width=(int) (mWidth*0.1145);
        mProgressBar.setLayoutParams(progressBarParams);
        mProgressBar.setMax(100);
        mHealthAlarmTv = (TextView) findViewById(R.id.info_healthAlarm);
        mHealthLibraryTv = (TextView) findViewById(R.id.info_healthLibrary);
        mHealthConsultTv = (TextView) findViewById(R.id.info_healthConsult);
        mHealthNewsTv = (TextView) findViewById(R.id.info_healthNews);

        mHealthAlarmTv.setTextSize(mTypedValue, mTextSize7);
        mHealthLibraryTv.setTextSize(mTypedValue, mTextSize7);
        mHealthConsultTv.setTextSize(mTypedValue, mTextSize7);
        mHealthNewsTv.setTextSize(mTypedValue, mTextSize7);

        mHealthAlarmIcon = (ImageView) findViewById(R.id.icon_healthAlarm);
        mHealthLibraryIcon = (ImageView) findViewById(R.id.icon_healthLibrary);
        mHealthConsultIcon = (ImageView) findViewById(R.id.icon_healthConsult);
        mHealthNewsIcon = (ImageView) findViewById(R.id.icon_healthNews);

        // One LayoutParams object, taken from the news icon, is shared by all four icons, so they
        // all get a width of 19% of the screen.
        LinearLayout.LayoutParams iconSize = (LinearLayout.LayoutParams) mHealthNewsIcon.getLayoutParams();
        iconSize.width = (int) (mWidth * 0.19);
        mHealthAlarmIcon.setLayoutParams(iconSize);
        mHealthLibraryIcon.setLayoutParams(iconSize);
        mHealthConsultIcon.setLayoutParams(iconSize);
        mHealthNewsIcon.setLayoutParams(iconSize);

        mBigBtn = (ImageView) findViewById(R.id.imgV_big_btn);

        RelativeLayout.LayoutParams bigBtnSize = (RelativeLayout.LayoutParams) mBigBtn.getLayoutParams();
        // The big button is kept square, at 34.375% of the screen width on each side.
        bigBtnSize.width = (int) (mWidth * 0.34375);
        bigBtnSize.height = bigBtnSize.width;
        mBigBtn.setLayoutParams(bigBtnSize);
        
        // The factory must be set before the first setText, because TextSwitcher builds its two
        // child TextViews from it.
        mTextSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
        
        RelativeLayout.LayoutParams textSwit = (RelativeLayout.LayoutParams) mTextSwitcher.getLayoutParams();
        textSwit.height = (int) (mHeight * 0.11);
        textSwit.width = (int) (mWidth * 0.45);
        mTextSwitcher.setLayoutParams(textSwit);
        
        // add switcher for click counts
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView tv = new TextView(mContext);
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv.setTextSize(mTypedValue, mTextSize4);
                tv.setTextColor(Color.WHITE);
				int shadowColor = 0x4c000000;
				tv.setShadowLayer(5, 0, 5, shadowColor);
                return tv;
            }
        });
        // Shows the tap count loaded by initData. The function tip only appears after a round
        // ends.
        mTextSwitcher.setText(getString(R.string.todayClickCounts) + mTotalClickCounts);

        mTvHealthIndex = (TextView) this.findViewById(R.id.tv_healthIndex);
        mInfoHighScores = (TextView) this.findViewById(R.id.info_high_scores);

        mTvHealthIndex.setTextSize(mTypedValue, mTextSize4);
        mInfoHighScores.setTextSize(mTypedValue, mTextSize4);

        // The best score is shown with its digits in red, from character 4 up to the last
        // character, as in the dialog's once-again path.
        String topScoreString = String.format(getString(R.string.string_high_scores), mHighScores);
        SpannableString scoreSpanString = new SpannableString(topScoreString);
        scoreSpanString.setSpan(new ForegroundColorSpan(Color.RED), 4, topScoreString.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfoHighScores.setText(scoreSpanString);

        // 首先获得用户选择的图标信息
        SharedPreferences sp = getSharedPreferences(MySPUtils.SP_NAME, Context.MODE_PRIVATE);
        // -1 means the user has not picked a head icon yet, so the layout's default image stays.
        int headIconIndex = sp.getInt(SP_HEAD_ICON, -1);

        // health healthAlarm icon for healthAlarm or install the healthAlarm app for user
        this.hc_healthAlarm = (LinearLayout) this.findViewById(R.id.hc_health_alarm);

        // health healthAdvisory for launching or installing the healthAdvisory app
        this.hc_healthAdvisory = (LinearLayout) this.findViewById(R.id.hc_health_consult);
        
        // health library
        this.hc_healthLibrary = (LinearLayout) this.findViewById(R.id.hc_health_library);

        // health hcHealthNews for viewing health news
        this.hc_healthNews = (LinearLayout) this.findViewById(R.id.hc_health_news);
        
        // The same ImageView shows the chosen head icon as its image and the score-band picture as
        // its background.
        mDynamicScoreFigure = (ImageView) findViewById(R.id.imgV_userIcon);
        if (headIconIndex > -1) {
            mDynamicScoreFigure.setImageResource(FlagUtil.headIconId[headIconIndex]);
        }
        // The figure takes 30% of the screen height and 40% of its width.
        RelativeLayout.LayoutParams image=(RelativeLayout.LayoutParams) mDynamicScoreFigure.getLayoutParams();
        image.height=(int) (mHeight*0.3);
        image.width=(int) (mWidth*0.4);
        mDynamicScoreFigure.setLayoutParams(image);
    }

    /**
     * Routes the four tiles and the user figure to onClick. The big button's entry is later
     * replaced in onCreate.
     */
    private void setListener() {
        hc_healthAlarm.setOnClickListener(this);
        hc_healthAdvisory.setOnClickListener(this);
        hc_healthLibrary.setOnClickListener(this);
        hc_healthNews.setOnClickListener(this);
        mBigBtn.setOnClickListener(this);
        mDynamicScoreFigure.setOnClickListener(this);
    }
    

    /**
     * Back closes this activity, and the option icon opens the settings screen.
     */
    private void initTitleBar() {
        titleBar = (TopBarView) this.findViewById(R.id.topBarView_title_hc_main);
        titleBar.updateBackgroundResource(R.drawable.main_title_bg);
        titleBar.setTitleColor(getResources().getColor(R.color.main_title_color));
		int shadowColor = getResources().getColor(R.color.title_shadow_color);
		titleBar.getTitleTextView().setShadowLayer(2, 1, 1, shadowColor);
		titleBar.getTitleTextView().getPaint().setFakeBoldText(true);
		titleBar.setTitle(R.string.app_name);
        titleBar.setTitleSize();
        titleBar.setCancelImageRes(R.drawable.title_back);
        titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
            @Override
            public void onCancelClickListener() {
                finish();
            }
        });
        titleBar.setOptionLayoutVisible(true);
        titleBar.setOptionImageRes(R.drawable.title_menu);
        titleBar.setOnOptionListener(new TopBarView.OnOptionClickListener() {
            @Override
            public void onOptionClickListener() {
                Intent inSetting = new Intent(ActivityMain.this, ActivitySetting.class);
                startActivity(inSetting);
            }
        });
    }

    /**
     * Uses its own preferences file, "share", to decide on first launch. On first launch it stores
     * a starting index of 60 and shows the guide dialog over the whole screen.
     */
    private void firstStart() {
        SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            // Seeds the stored index so the first visit starts from 60.
            MySPUtils.saveData(mContext, FlagUtil.SP_HEALTH_INDEX, 60);
            mFirstRunDialog = new Dialog(this, R.style.MyDialog);
            View myView = LayoutInflater.from(this).inflate(R.layout.dialog_operationguide, null);
            mFirstRunDialog.setContentView(myView);
            mFirstRunDialog.setCanceledOnTouchOutside(true);
            // The window attributes are changed after show(), so the full-screen size applies to
            // the displayed window.
            mFirstRunDialog.show();
            // 5.调用Window.getAttributes()获得LayoutParams对象
            WindowManager.LayoutParams lp = mFirstRunDialog.getWindow().getAttributes();
            // 6.设置大小
            lp.width = mWidth; // 宽度
            lp.height = mHeight; // 高度
            // 7.将属性设置给窗体
            mFirstRunDialog.getWindow().setAttributes(lp);
            // A tap anywhere on the guide closes it.
            myView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mFirstRunDialog.dismiss();
                }
            });
            // commit writes the flag synchronously, so the guide appears only once even if the
            // process dies right after.
            editor.putBoolean("isFirstRun", false);
            editor.commit();
        }
    }

    /**
     * Builds the result dialog once per activity and keeps references to its views. The
     * countdown's onFinish fills these views and attaches the button listeners before showing the
     * dialog.
     */
    private void showAgainDialog() {
        mShowOffDialog = new Dialog(this, R.style.MyDialog);
        Window window = mShowOffDialog.getWindow();
        window.setContentView(R.layout.dialogshow_off_again);
        WindowManager.LayoutParams dialog = window.getAttributes();
        // 6.设置大小
        dialog.height = (int) (mHeight * 0.4);
        // The dialog is 40% of the screen height and 90% of its width, and its y offset is changed
        // below.
        dialog.width = (int) (mWidth * 0.9); // 宽度
        window.setAttributes(dialog);
        mShowOffDialog.setCanceledOnTouchOutside(true);
        // closing the dialog by touching outside it or by back keeps the high score as once-again does
        mShowOffDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            // Cancelling by the back key or a tap outside goes through the once-again listener,
            // which onFinish always attaches before the dialog is shown, so the best score is
            // saved either way.
            @Override
            public void onCancel(DialogInterface dialog) {
                mOnceAgainButton.performClick();
            }
        });
        mShowOffScore = (TextView) window.findViewById(R.id.info_show_score);
        mShowOffTitle = (TextView) window.findViewById(R.id.info_show_title);
        mShowOffButton = (Button) window.findViewById(R.id.btn_show_off);
        mOnceAgainButton = (Button) window.findViewById(R.id.info_once_again);
        mShowOffScore.setTextSize(mTypedValue, mTextSize5);
        mShowOffTitle.setTextSize(mTypedValue, mTextSize5);
        mShowOffButton.setTextSize(mTypedValue, mTextSize5);
        mOnceAgainButton.setTextSize(mTypedValue, mTextSize5);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Shifts the dialog window by 80 pixels along y from its gravity position.
        lp.y = -80;
        window.setAttributes(lp);

    }

    @Override
    public void onDestroy() {
        // Lets the loop thread leave its while loop after its current sleep.
        mRun = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // A fresh Intent is built per click and only used by the branches that open an activity of
        // this app.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Opens the head-icon chooser, whose result arrives in onActivityResult with
            // REQUEST_CODE_CHOOSE_ICON.
            case R.id.imgV_userIcon:
                intent.setClass(this, ActivityHeadIcon.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_ICON);
                break;

            case R.id.hc_health_alarm:
                handleClickAlarm(PACKAGE_NAME_ALARM);
                break;

            case R.id.hc_health_library:
                intent.setClass(mContext, ActivityLibraryMain.class);
                startActivity(intent);
                // The library and news tiles grant their bonus when the screen is opened. The
                // alarm and consult tiles only grant it after an external app launches.
                increaseHealthIndex(FlagUtil.PART_LIBRARY);
                break;

            case R.id.hc_health_consult:
                handleClickConsult(PACKAGE_NAME_CHUNYU);
                break;

            case R.id.hc_health_news:
                intent.setClass(mContext, ActivityNews.class);
                startActivity(intent);
                increaseHealthIndex(FlagUtil.PART_NEWS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and so is a missing or -1 "index" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_ICON:
                    // The index selects an entry in FlagUtil.headIconId. It is stored under
                    // SP_HEAD_ICON, so findViews restores the same icon on the next start.
                    int index = data.getIntExtra("index", -1);
                    if (index > -1) {
                        int headIconId = FlagUtil.headIconId[index];
                        mDynamicScoreFigure.setImageResource(headIconId);

                        // 记录用户选中的图标
                        SharedPreferences sp = getSharedPreferences(MySPUtils.SP_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt(SP_HEAD_ICON, index);
                        editor.commit();
                    }
                    break;
            }
        }
    }

    /**
     * Runs the ranking request off the main thread. It then asks the handler to redraw the ranking
     * text from mRanking.
     */
    private class LoadRankingThread extends Thread {
        @Override
        public void run() {
            // The index and tap count sent are the values at the moment the thread runs. If
            // neither a device id nor a MAC address is available, no request is made and the
            // ranking text is not updated.
            if (mIMEI != null) {
                mRanking = MyHttp.getRanking(mContext, mIMEI, mHealthIndex, mTotalClickCounts);
                mHandler.sendEmptyMessage(MSG_USER_RANKING);
            } else {
                // no device id, identify the user by the mac address instead
                String macAddress = getLocalMacAddress();
                // The MAC address can be null, for example when Wi-Fi information is not
                // available.
                if (macAddress != null) {
                    mRanking = MyHttp.getRanking(mContext, macAddress, mHealthIndex, mTotalClickCounts);
                    mHandler.sendEmptyMessage(MSG_USER_RANKING);
                }
            }

            // Calling Thread.run here has no further effect, because this thread was created
            // without a Runnable.
            super.run();
        }
    }

    /**
     * Loads the persisted tap count, index, tile bits and best score into fields before findViews
     * draws them. clearData runs first.
     */
    private void initData() {
        SharedPreferences sp = getSharedPreferences(MySPUtils.SP_NAME, Context.MODE_PRIVATE);

        MySPUtils.clearData(mContext);

        // Defaults apply when a key is absent: 0 taps, index 60, no tiles clicked and best score
        // 0.
        mTotalClickCounts = sp.getInt(MySPUtils.SP_CLICK_COUNTS, 0);
        mHealthIndex = sp.getInt(MySPUtils.SP_HEALTH_INDEX, 60);
        mFourPartsClicked = sp.getInt(MySPUtils.SP_FOUR_PARTS_CLICKED, 0);
        // the highest score
        mHighScores = sp.getInt(MySPUtils.SP_HIGH_SCORE, 0);

    }

    // init the healthIndex view; a negative temporary index counts as 0
    private void initViewForAllIndex() {
        // Combines the stored index with the current bonus for display. A negative bonus counts as
        // 0.
        int temp = mTempHealthIndex > -1 ? mTempHealthIndex : 0;
        // The default here is 0, while initData uses 60 for the same key.
        mHealthIndex = getSharedPreferences(MySPUtils.SP_NAME, Context.MODE_PRIVATE).getInt(
                MySPUtils.SP_HEALTH_INDEX, 0);
        int score = mHealthIndex + temp;

        mTvHealthIndex.setText(String.format(getString(R.string.healthIndex), score));
        // The text shows the full sum, but the bar is clamped to its maximum of 100. Example:
        // index 98 and bonus 6 show 104 with a full bar.
        if (score > 100) {
            mProgressBar.setProgress(100);
        } else {
            mProgressBar.setProgress(score);
        }

    }

    // increase the healthIndex once for each of the four parts
    private void increaseHealthIndex(int whichPart) {

        // Grants each tile's bonus only once per stored bit set. A part whose bit is already set
        // changes nothing and sends no ranking request.
        boolean hasClick;
        // The tile bits are decoded from the int field, one part is checked, and getData encodes
        // the updated bits back.
        BoolOfFourPart tmp = new BoolOfFourPart(mFourPartsClicked);
        hasClick = tmp.hasClickThisPart(whichPart);
        if (!hasClick) {

            // The bit is set and saved before the score is added, so a second click on the same
            // tile sees it as already counted.
            tmp.set(whichPart, true);
            mFourPartsClicked = tmp.getData();
            MySPUtils.saveData(mContext, FlagUtil.SP_FOUR_PARTS, mFourPartsClicked);
            switch (whichPart) {
                case FlagUtil.PART_ALARM:
                    mHealthIndex += FlagUtil.SCORE_ALARM;
                    break;
                case FlagUtil.PART_CONSULT:
                    mHealthIndex += FlagUtil.SCORE_CONSULT;
                    break;
                case FlagUtil.PART_LIBRARY:
                    mHealthIndex += FlagUtil.SCORE_LIBRARY;
                    break;
                case FlagUtil.PART_NEWS:
                    mHealthIndex += FlagUtil.SCORE_NEWS;
                    break;
            }

            // the healthIndex can not go beyond 98
            if (mHealthIndex > 98) {
                // Caps the index at 98 after the bonus. Example: an index of 96 plus any bonus of
                // 3 or more ends at 98.
                mHealthIndex = 98;
            }
            // Persists the new index and refreshes the ranking in the background with it.
            MySPUtils.saveData(mContext, FlagUtil.SP_HEALTH_INDEX, mHealthIndex);
            new LoadRankingThread().start();
        }
    }

    /**
     * If the package is installed, launches it and grants the matching tile bonus only when a
     * launch intent exists and start succeeds. Otherwise it offers an install.
     */
    private void handleClickAlarm(String packageName) {
        // Util.getPackageState decides whether the app counts as installed.
        if (Util.getPackageState(mContext, packageName)) {
            try {
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    // The bonus is chosen by comparing the package name with the known constants.
                    // A package that matches neither is launched with no bonus.
                    launchIntent.setAction(Intent.ACTION_MAIN);
                    mContext.startActivity(launchIntent);
                    if (packageName.equals(PACKAGE_NAME_ALARM)) {
                        increaseHealthIndex(FlagUtil.PART_ALARM);
                    } else if (packageName.equals(PACKAGE_NAME_NEWS)) {
                        increaseHealthIndex(FlagUtil.PART_NEWS);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The install route depends on the channel string resource. A channel containing "360"
            // installs the bundled HealthAlarm.apk from assets on a worker thread, and any other
            // channel shows the download dialog.
            String umengChannel = getString(R.string.umeng_channel);
            if (umengChannel != null && umengChannel.contains("360")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InstallFromAssets.getInstance(mContext).installApk("HealthAlarm.apk");
                    }
                }).start();
            } else {
                CommonDownloadDialog appDlg = new CommonDownloadDialog(mContext, packageName);
                String tipStr = getString(R.string.downloadHealthAlarm);
                appDlg.setTipStr(tipStr);
                appDlg.show();
            }
        }
    }

    /**
     * Works like handleClickAlarm for the consult tile. It first tries an installer file found on
     * external storage before choosing between the bundled asset and the download dialog.
     */
    private void handleClickConsult(String packageName) {
        if (Util.getPackageState_Chunyu(mContext, packageName)) {
            try {
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    launchIntent.setAction(Intent.ACTION_MAIN);
                    mContext.startActivity(launchIntent);
                    if (packageName.equals(PACKAGE_NAME_CHUNYU)) {
                        increaseHealthIndex(FlagUtil.PART_CONSULT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When a local installer is found and handed to the system, neither the asset install
            // nor the download dialog follows.
            boolean flag = installPresetApk("Chunyu");
            if (!flag) {
                String umengChannel = getString(R.string.umeng_channel);
                if (umengChannel != null && umengChannel.contains("360")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            InstallFromAssets.getInstance(mContext).installApk("Chunyu.apk");
                        }
                    }).start();
                } else {
                    CommonDownloadDialog appDlg = new CommonDownloadDialog(mContext, packageName);
                    appDlg.setTipStr(getString(R.string.downloadSpringDoctor));
                    appDlg.show();
                }
            }
        }
    }

    /* 安装指定的apk安装包 成功返回true */
    private boolean installPresetApk(String name) {
        // Returns true only when a matching file exists and the package installer view has been
        // started for it.
        boolean flag = false;

        // Searches under LEWA/big_launcher on external storage for the first file whose name
        // starts with the given prefix.
        String path = searchPath(Environment.getExternalStorageDirectory() + "/LEWA/big_launcher/", name);
        File apkfile = new File(path);
        // If searchPath found nothing, flag stays false and no install screen is opened.
        if (apkfile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            startActivity(intent);
            flag = true;
        }
        return flag;
    }

    /* 查找指定的绝对路径 */
    private String searchPath(String path, String name) {
        // Depth-first search that returns the absolute path of the first file whose name starts
        // with name, or an empty string when nothing matches.
        String res = "";
        File directory = new File(path);
        // listFiles returns null for a missing or unreadable directory, which ends that branch
        // with no result. The order of entries is not guaranteed, so with several matches the one
        // chosen can vary.
        File[] list = directory.listFiles();

        if (list != null) {
            for (File file : list) {
                // A match found in a subdirectory stops the scan of the current level at once.
                if (file.isDirectory()) {
                    String found = searchPath(file.getAbsolutePath(), name);
                    if (found.length() > 0) {
                        res = found;
                        break;
                    }
                } else {
                    // The match is by name prefix only. Example: the prefix "Chunyu" matches
                    // "Chunyu_2.apk" as well as "Chunyu.apk".
                    if (file.getName().startsWith(name)) {
                        res = file.getAbsolutePath();
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Reads the MAC address of the current Wi-Fi connection. LoadRankingThread uses it as the user
     * id when there is no device id.
     */
    private String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Can be null, and LoadRankingThread skips the ranking request in that case.
        return info.getMacAddress();
    }

}
