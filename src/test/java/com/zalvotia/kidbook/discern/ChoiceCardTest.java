/*
 * Exercises the quiz card in two ways. In the first, it is hosted by the first sign-in guide
 * against a running server, and the prize must reach the server's survey. In the second, the card
 * is inflated alone with a hand-built question and a host that records the handler messages and
 * the prize it is given. Every media clip is 1000 ms long, so the question voice, the reply and
 * the encouragement all finish as the virtual clock is stepped in 200 ms slices.
 */
package com.zalvotia.kidbook.discern;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.server.ReadSeen;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The quiz card: the question voice plays, a wrong answer is marked and may be answered
 * again, a right one hands its prize to the host once the reply and the encouragement have played;
 * the first sign-in's gift hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCardTest {
    /**
     * Set by the host when the card finishes its issue; it stays null until a right answer.
     */
    private PrizeBean prize;
    /**
     * The what codes of the messages the card posts to the host's handler.
     */
    private final List<Integer> messages = new ArrayList<>();

    private final IIssueFinish host = new IIssueFinish() {
        // Bound to the main looper, so messages arrive only as Robolectric's clock is advanced.
        private final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };

        @Override
        public Handler getHandler() {
            return handler;
        }

        @Override
        public void onIssueFinish(PrizeBean prizeBean) {
            prize = prizeBean;
        }
    };

    /** The first sign-in's gift hosts the card: the signed-in book's question, prize submitted. */
    @Test
    public void theFirstSignInGiftAsksTheBooksQuestionAndSubmitsThePrize() {
        // Every source lasts 1000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        KidbookServer server = AppRun.startServer();
        try {
            SignIn.as(server, "13800000055");
            // The guide takes the latest signed-in book id from this static to pick its question.
            Common.LATEST_SIGN_IN_BOOKID = "12";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FirstSignInGuide guide = new FirstSignInGuide(activity, GuideType.NORMAL);
            guide.setPlayer(new Player());
            guide.show();
            TextView question = guide.findViewById(R.id.tv_issue_describe);
            // Waits until the guide has loaded the book's question text from the server.
            AppRun.waitFor(() -> "小熊最后过河了吗？".contentEquals(question.getText()));
            guide.findViewById(R.id.choice_cardview2).performClick();
            // Steps the clock until the guide closes, which follows a right answer once its clips
            // have played.
            AppRun.waitFor(() -> {
                AppRun.advance(200);
                return !guide.isShowing();
            });
            // The survey for the signed-in phone is compared whole; it changes only if the prize
            // was submitted.
            assertEquals("1/0", ReadSeen.survey(server, "13800000055"));
        } finally {
            // Stopping in finally keeps the server from outliving a failed assertion.
            server.stop();
        }
    }

    @Test
    public void aWrongAnswerMayBeRetriedAndARightOneGivesThePrize() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChoiceCard card = (ChoiceCard) LayoutInflater.from(activity).inflate(R.layout.choice_card, null);
        activity.setContentView(card);
        Question question = new Question();
        question.setId(7);
        question.setBookId(12);
        question.setQuestionType(2);
        question.setQuestionTitle("小熊最后过河了吗？");
        question.setQuestionVoice("https://media.storyapp.example/question/7.mp3");
        // The answer is B; in this test the first card is the wrong choice and the second the
        // right one.
        question.setQuestionResult("B");
        // The setters return the card, so they chain, and updateViews with the question starts the
        // question voice.
        card.setPlayer(new Player()).setiIssueFinish(host).updateViews(question);
        // Longer than the 1000 ms voice, so whatever the card posts during or after it has been
        // delivered to the host's handler.
        AppRun.advance(1500);
        assertTrue(messages.contains(39));

        // A wrong answer shows its mark at once; the loop below waits for it to hide again, with
        // no prize given.
        card.findViewById(R.id.choice_cardview1).performClick();
        View mark1 = card.findViewById(R.id.reply_result_1);
        assertEquals(View.VISIBLE, mark1.getVisibility());
        AppRun.waitFor(() -> {
            AppRun.advance(200);
            return mark1.getVisibility() == View.INVISIBLE;
        });
        assertNull(prize);

        // A right answer gives the prize only after its clips have played, hence the clock loop.
        card.findViewById(R.id.choice_cardview2).performClick();
        AppRun.waitFor(() -> {
            AppRun.advance(200);
            return prize != null;
        });
        // The prize carries the question's book, id and type, with a score of 100.
        assertEquals(100, prize.getScore());
        assertEquals(12, prize.getBookId());
        assertEquals(7, prize.getQuestionId());
        assertEquals(2, prize.getType());
        assertEquals(View.VISIBLE, card.findViewById(R.id.reply_result_2).getVisibility());
    }
}
