/*
 * A two-option picture quiz card. updateViews shows a question's title and two images, marks which
 * card is right, and has the Player read the question aloud. A tap on a card locks in one answer
 * and plays a result clip and then a randomly chosen encouragement clip; the card is also passed
 * to ClickEffect.viewChoice as its Animator listener. doChoiceFinish acts only once both the
 * animation end and the encouragement clip's completion have arrived. setPlayer must be called
 * before updateViews, which uses the player without a null check.
 */
package com.zalvotia.kidbook.discern;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.ClickEffect;

import java.util.Random;

/**
 * Serves as click listener for its own children, animator listener for the choice effect and
 * listener for Player events, and all three feed into doChoiceFinish.
 */
public class ChoiceCard extends LinearLayout implements View.OnClickListener,
		Animator.AnimatorListener,Player.IListener{

    private CardView cardview1;
    private CardView cardview2;
    private ImageView bookCover1;
    private ImageView bookCover2;
    private TextView tvDescribe;
    private ImageView replyResult1;
    private ImageView replyResult2;
    /**
     * Compared by reference with select, so it must hold the same CardView instance that is
     * clicked.
     */
    private View right;//记录正确答案
    private View select;//记录选中的答案

    private int replyID;//选择按钮对应回复ID
    private int heartenID;//鼓励按钮对应ID
    /**
     * Both flags must be true at once before doChoiceFinish acts, and whichever event arrives last
     * triggers it.
     */
    private boolean animEnd,audioEnd;
    /**
     * Set when the horn replay starts playback, so the next onPlayStart sends message 38 once and
     * then clears it.
     */
    private boolean hornAnimStart = false;

	private PrizeBean prizeBean;//答案正确，即为领取奖励

    private Player player;//音乐播放器
    private Question question;//题目
    private View reply;//显示答题结果的视图

    private IIssueFinish iIssueFinish;

    /**
     * When true, reading the question is followed by the seek clip.
     */
    private boolean hasNextLink;

    public ChoiceCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChoiceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceCard(Context context) {
        super(context);
    }

    public void setHasNextLink(boolean hasNextLink) {
        this.hasNextLink = hasNextLink;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardview1 = findViewById(R.id.choice_cardview1);
        cardview2 = findViewById(R.id.choice_cardview2);
        bookCover1 = findViewById(R.id.issue_cover1);
        bookCover2 = findViewById(R.id.issue_cover2);
        replyResult1 = findViewById(R.id.reply_result_1);
        replyResult2 = findViewById(R.id.reply_result_2);
        tvDescribe = findViewById(R.id.tv_issue_describe);
        // Lets a long question title scroll inside the text view.
        tvDescribe.setMovementMethod(ScrollingMovementMethod.getInstance());
        initListener();
    }

    /**
     * 设置播放器
     */
    public ChoiceCard setPlayer(Player player){
        this.player = player;
        return this;
    }

    /**
     * 数据回调
     */
    public ChoiceCard setiIssueFinish(IIssueFinish iIssueFinish) {
        this.iIssueFinish = iIssueFinish;
        return this;
    }

    private void initListener() {
        cardview1.setOnClickListener(this);
        cardview2.setOnClickListener(this);
        tvDescribe.setOnClickListener(this);
    }

	/**
	 * 回复语音
	 */
	private int[] replyFaultArray = {
			R.raw.reply_fault1,R.raw.reply_fault2,
			R.raw.reply_fault3,R.raw.reply_fault4,
			R.raw.reply_fault5,R.raw.reply_fault6,
			R.raw.reply_fault7,R.raw.reply_fault8, R.raw.reply_fault9};
	private int[] replyRightArray = {
			R.raw.reply_right1,R.raw.reply_right2,
			R.raw.reply_right3,R.raw.reply_right4,
			R.raw.reply_right5,R.raw.reply_right6,
			R.raw.reply_right7,R.raw.reply_right8,
			R.raw.reply_right9,R.raw.reply_right10,
			R.raw.reply_right11,R.raw.reply_right12,
			R.raw.reply_right13,R.raw.reply_right14,
			R.raw.reply_right15,R.raw.reply_right16,
			R.raw.reply_right17,R.raw.reply_right18,
			R.raw.reply_right19,R.raw.reply_right20,
			R.raw.reply_right23,R.raw.reply_right26,
			R.raw.reply_right27
	};

    /**
     *  数据展示
     */
    public void updateViews(Question question) {
        // A null question is ignored and the previous question, right card and listeners stay as
        // they were.
        if (question != null) {
            this.question = question;
            tvDescribe.setText(question.getQuestionTitle());
            // Requires the view to be inflated with an Activity context, or this cast throws
            // ClassCastException.
            Activity context = (Activity) getContext();
            GlideFactory.setImageView(context, question.getQuestionAImage(), bookCover1);
            GlideFactory.setImageView(context, question.getQuestionBImage(), bookCover2);

            // Only the exact string "A" marks the first card as right, so any other value, null
            // included, makes the second card right.
            if ("A".equals(question.getQuestionResult())) {
                replyResult1.setImageResource(R.mipmap.reply_right);
                replyResult2.setImageResource(R.mipmap.reply_fault);
                replyResult1.setBackgroundResource(R.drawable.shape_right_lid);
                replyResult2.setBackgroundResource(R.drawable.shape_fault_lid);
                right = cardview1;
            } else {
                replyResult2.setImageResource(R.mipmap.reply_right);
                replyResult1.setImageResource(R.mipmap.reply_fault);
                replyResult2.setBackgroundResource(R.drawable.shape_right_lid);
                replyResult1.setBackgroundResource(R.drawable.shape_fault_lid);
                right = cardview2;
            }
            // Registered again on every update, which reattaches the listener after a previous
            // right answer detached it.
            player.setiListener(this);
            onPlayHint();
        }
    }

    @Override
    public synchronized void onClick(View v) {
        // Any click disables the description. It is enabled again when the hint starts (a tap on
        // the description replays it) or after a wrong answer finishes.
        tvDescribe.setEnabled(false);
        switch (v.getId()) {
            case R.id.choice_cardview1:
            case R.id.choice_cardview2:
                onOptionClick(v);
                break;
            case R.id.tv_issue_describe://题目重新播报
                onPlayHint();
                break;
            // Restarts the question voice as TOPIC_APPEND, which onPlayCompletion does not chain
            // from.
            case R.id.img_second_stage_horn://语音重新播放
                if(null!=player&& null!=question && !TextUtils.isEmpty(question.getQuestionVoice())){
                    player.stopPlayer();
                    player.startPlayer(question.getQuestionVoice(),Link.TOPIC_APPEND);
                    hornAnimStart = true;
                }
                break;
        }
    }

    /**
     * 题目播报
     */
    private void onPlayHint() {
        // Playback is skipped when the player, the question or its voice is missing, but the
        // description is re-enabled anyway.
        if(null!=player && null!=question && !TextUtils.isEmpty(question.getQuestionVoice())){
            player.stopPlayer();
            player.startPlayer(question.getQuestionVoice(),Link.TOPIC_READ);
        }
        tvDescribe.setEnabled(true);
    }

    /**
     * 答案选择处理，未禁用其它按钮
     * 根据选择符合正确调不同的资源，"鼓励语"和回复动画
     */
    boolean choiceMade;
    /**
     * choiceMade blocks a second tap while the result sequence runs, and doChoiceFinish clears it
     * only after a wrong answer.
     */
    private void onOptionClick(View v) {
        if(choiceMade) return;
        select = v;
        Random rd = new Random();
        if(right == select){
            replyID = R.raw.reply_right;
            // nextInt(n) returns 0 to n-1, so with 23 right clips an index of 5 selects
            // reply_right6.
            int index = rd.nextInt(replyRightArray.length);
            if (index >= replyRightArray.length){
                index = replyRightArray.length -1;
            }
            heartenID = replyRightArray[index];

			//答案正确，领取奖励
			prizeBean = new PrizeBean();
			prizeBean.setBookId(question.getBookId());
			prizeBean.setScore(100);
			prizeBean.setQuestionId(question.getId());
			prizeBean.setType(question.getQuestionType());
        }else{
            int index = rd.nextInt(replyFaultArray.length);
            if (index >= replyFaultArray.length){
                index = replyFaultArray.length -1;
            }
            heartenID = replyFaultArray[index];
            replyID = R.raw.reply_fault;
        }

        // The result mark shown is the one under the tapped card, whether that answer is right or
        // wrong.
        switch (v.getId()){
            case R.id.choice_cardview1:reply = replyResult1;break;
            case R.id.choice_cardview2:reply = replyResult2;break;
        }

        choiceMade = true;
        player.stopPlayer();
        // Starts the audio chain: completion of REPLY_RESULT plays heartenID as REPLY_HEARTEN, and
        // its completion sets audioEnd.
        player.startPlayer(replyID,Link.REPLY_RESULT);
        ClickEffect.viewChoice(v,this);
        reply.setVisibility(View.VISIBLE);
    }

    /************ 动画监听 **************/
    @Override
    public void onAnimationStart(Animator animation) {
        // Reset here so an earlier run's finished animation cannot count for the current one.
        animEnd = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animEnd = true;
        doChoiceFinish();
    }
    @Override
    public void onAnimationCancel(Animator animation) {}
    @Override
    public void onAnimationRepeat(Animator animation) {}

    /************ 语音播放监听 **************/
    @Override
    public void onPlayStart(MediaPlayer mp, Link link) {
        audioEnd = false;

        // Requires a handler on the callback, otherwise no message is sent and hornAnimStart stays
        // set for a later start.
        if(null != iIssueFinish && null!= iIssueFinish.getHandler() && hornAnimStart){
            hornAnimStart = false;
            iIssueFinish.getHandler().sendEmptyMessage(38);
        }
    }

    @Override
    public void onPlayStop(Link link) {
        // A stop goes through the same chain as a completion, so a stopped result clip still moves
        // on to the encouragement clip, and the handler receives message 39 twice.
        onPlayCompletion(link);

        if(null != iIssueFinish && null!= iIssueFinish.getHandler()){
            iIssueFinish.getHandler().sendEmptyMessage(39);
        }
    }

    @Override
    public void onPlayError(Link link) {
        // An error goes through the same chain as a completion, so a failed clip still moves the
        // sequence forward, and the handler receives message 39 twice.
        onPlayCompletion(link);

        if(null != iIssueFinish && null!= iIssueFinish.getHandler()){
            iIssueFinish.getHandler().sendEmptyMessage(39);
        }
    }

    @Override
    public void onPlayCompletion(Link link) {
        if(null != iIssueFinish && null!= iIssueFinish.getHandler()){
            iIssueFinish.getHandler().sendEmptyMessage(39);
        }

        // TOPIC_APPEND and any other link end the chain without further playback.
        switch (link){
            case TOPIC_READ:
            	if (hasNextLink) {
                    // The seek clip is tagged TOPIC_APPEND, so its own completion starts nothing
                    // else.
                    startPlayer(R.raw.seek, Link.TOPIC_APPEND);
				}
                break;
            case REPLY_RESULT:
                startPlayer(heartenID, Link.REPLY_HEARTEN);
                break;
            case REPLY_HEARTEN:
                audioEnd = true;
                doChoiceFinish();
                break;
        }
    }

    /**
     * Unlike the direct player calls above, this does nothing when no player is set.
     */
    private void startPlayer(int res, Link link){
        if(null == player) return;
        player.startPlayer(res,link);
    }

    private void doChoiceFinish(){
        // A right answer keeps choiceMade set and detaches the player listener, so this card takes no
        // more answers. A wrong answer hides the result mark and lets the child choose again.
        if(animEnd && audioEnd){
            // select is compared by reference with the card stored by updateViews.
            if(right == select){
				//答题完成回调
                if(null != iIssueFinish){
                    iIssueFinish.onIssueFinish(prizeBean);
                }
                //解除播放监听
                resetListener(null);
            }else{
                // tvDescribe is re-enabled so the child can replay the question before choosing
                // again.
                reply.setVisibility(View.INVISIBLE);
                tvDescribe.setEnabled(true);
                choiceMade = false;
            }
        }
    }

    /**
     * Passing null detaches this card from the player, so later playback events no longer reach it
     * until updateViews registers it again.
     */
    private void resetListener(Player.IListener iListener){
        if(null == player) return;
        player.setiListener(iListener);
    }
}
