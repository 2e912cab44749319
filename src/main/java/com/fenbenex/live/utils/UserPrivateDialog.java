/*
 * Shows a consent dialog that cannot be cancelled, whose body arrives as a string containing <a
 * ...>《name》</a> links. onCreate binds the two buttons and the body view, then getText strips each
 * tag down to its 《name》 text and records where that text lands. It also attaches a clickable span
 * that opens the linked item in FreeNewsDetailActivity. What accepting and declining do is left to
 * a subclass, through buttonOK and buttonNotOk.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.R;
import com.fenbenex.live.activity.FreeNewsDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class UserPrivateDialog extends AlertDialog implements
        View.OnClickListener {
    /**
     * getText rewrites this field in place as it replaces each tag, so after onCreate it holds the
     * text actually displayed.
     */
    private String content;
    private TextView mTxtBrief;
    private TextView mTxtKnow;
    private TextView mTxtDisagree;
    private Context context;
    /**
     * The offsets stored here refer to the rewritten content, not to the string passed to the
     * constructor.
     */
    private List<Privacy> privacyList = new ArrayList<>();

    public UserPrivateDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.content = content;
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_private);
        // Back presses and touches outside cannot close the dialog; only the accept path calls
        // cancel.
        setCancelable(false);
        mTxtKnow = findViewById(R.id.text_know);
        mTxtDisagree = findViewById(R.id.text_disagree);
        mTxtBrief = findViewById(R.id.text_brief);
        mTxtKnow.setOnClickListener(this);
        mTxtDisagree.setOnClickListener(this);
        // LinkMovementMethod forwards taps to the ClickableSpans set in getText. Without it the
        // spans still render but never fire.
        mTxtBrief.setMovementMethod(LinkMovementMethod.getInstance());
        getText();


    }

    private void getText() {
        List<String> list = new ArrayList<>();
        // group(1) is the text between '<a' and '</a>'. For content 'Read <a value="7">《P》</a>
        // now' it is ' value="7">《P》'. Because '.' does not match line breaks, a tag split across
        // lines is not found.
        list.addAll(UserPrivateDialog.getSubUtil(content, "<a(.*?)</a>"));
        SpannableString s;
        for (int i = 0; i < list.size(); i++) {
            String news_id = UserPrivateDialog.getSubSimple(list.get(i), "value=\"(.*?)\">");
            // Returns '' when the tag has no 《》 pair, which leaves a span over just '《》'.
            String pravicyname = UserPrivateDialog.getSubSimple(list.get(i), "《(.*?)》");
            // This is read before the current tag is replaced but after earlier tags were, so it
            // counts positions in the partly rewritten text. In the example it is 7, the character
            // just after '<a' at 5.
            int indexStart = content.indexOf(list.get(i));
            // quote and quoteReplacement keep characters such as '.', '$' or '\' in the tag or the
            // name literal. The example becomes 'Read 《P》 now', with 《 at 5, the offset stored
            // just below.
            content = content.replaceFirst(Pattern.quote("<a" + list.get(i) + "</a>"), Matcher.quoteReplacement("《" + pravicyname + "》"));
            Privacy privacy = new Privacy();
            privacy.setNews_id(list.get(i));
            privacy.setNews_id(news_id);
            privacy.setPrivacy_text(pravicyname);
            // the match starts after "<a", so step back two characters
            privacy.setIndexStart(indexStart - 2);
            privacyList.add(privacy);

        }

        s = new SpannableString(content);
        for (int i = 0; i < privacyList.size(); i++) {
            String text = "《" + privacyList.get(i).getPrivacy_text() + "》";
            int indexStart = privacyList.get(i).getIndexStart();
            // The span covers the whole 《name》, brackets included, so '《P》' spans 5 to 8. With
            // INCLUSIVE_EXCLUSIVE, text later inserted at the start joins the span and text
            // inserted at the end does not.
            s.setSpan(new TermSpan(privacyList.get(i).getNews_id()), indexStart, indexStart + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        mTxtBrief.setText(s);

    }

    /**
     * Collects group 1 of every non-overlapping match, in order, and returns an empty list when
     * nothing matches. The pattern must define a capturing group, or group(1) throws.
     */
    public static List<String> getSubUtil(String soap, String rgex) {
        List<String> list = new ArrayList<>();
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    /**
     * Returns group 1 of the first match only, since the loop returns on its first pass. With no
     * match it gives an empty string rather than null.
     */
    public static String getSubSimple(String soap, String rgex) {
        List<String> list = new ArrayList<>();
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * There is one span per link, each carrying the id read from the tag's value attribute.
     */
    class TermSpan extends ClickableSpan {
        private String news_id;


        public TermSpan(String news_id) {
            this.news_id = news_id;

        }

        @Override
        public void onClick(View view) {
            // Every link opens the same screen with the same fixed extras; only news_id differs
            // between spans.
            Intent intent = new Intent(getContext(), FreeNewsDetailActivity.class);
            intent.putExtra("news_id", news_id);
            intent.putExtra("category", "5425");
            intent.putExtra("is_only_show_content", true);
            intent.putExtra("is_show_title", true);
            intent.putExtra("is_use_privacy_api", true);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The 0xff alpha byte makes the colour opaque, and the underline a link span draws by
            // default is switched off.
            ds.setColor(0xfffc4431);
            ds.setUnderlineText(false);

        }
    }

    /**
     * Holds one record per link: its id, its bracketed name and its start offset in the rewritten
     * content.
     */
    class Privacy {
        private String news_id;
        private String privacy_text;
        private String all;
        private int indexStart;

        public int getIndexStart() {
            return indexStart;
        }

        public void setIndexStart(int indexStart) {
            this.indexStart = indexStart;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public String getPrivacy_text() {
            return privacy_text;
        }

        public void setPrivacy_text(String privacy_text) {
            this.privacy_text = privacy_text;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons register this listener, so any other view reaching this method is
        // the decline button. Declining leaves the dialog open, because it cannot be cancelled and
        // this branch never dismisses it.
        if (view == mTxtKnow) {
            buttonOK();
            cancel();

        } else {
            buttonNotOk();
        }

    }

    /**
     * 同意
     */
    public abstract void buttonOK();

    /**
     * 不同意
     */
    public abstract void buttonNotOk();

}
