/*
 * Drives posting of comments and replies for one media item from a single input box, and binds the
 * rows of that item's comment list. Tapping a comment row or reply row calls clickComment. That
 * call writes a "回复 @nickname" prefix into the box and records the target in clickPre,
 * clickContentId and clickUuid. The submit listener reads that shared state: text that starts with
 * clickPre goes to the reply endpoint with the stored target, and any other text goes to the
 * top-level comment endpoint with the media's id and uuid. Both paths show a waiting dialog and
 * clear the box only when the server reports success.
 */
package tjy.meijipin.youwu.shipin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.youwu.Data_content_list;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.recycleview.RecycleViewTool;
import utils.kkutils.ui.textview.SpanTextTool;

public class CommentListTool {
    EditText et_shipin_pinglun;

    public CommentListTool(View view, Data_content_list.DataBean.ListBean.MediaBean mediaBean) {
        et_shipin_pinglun = (EditText) view.findViewById(R.id.et_shipin_pinglun);

        TextView tv_shipin_pinglun = (TextView) view.findViewById(R.id.tv_shipin_pinglun);

        tv_shipin_pinglun.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The text is trimmed before testing, so the space clickComment adds is not
                // counted; e.g. after tapping a row by "A" and typing "hi", comment is "回复 @A hi"
                // and commentSub is "hi".
                String comment = et_shipin_pinglun.getText().toString().trim();
                // If the user edits or deletes the prefix, the text no longer matches and is
                // posted as a new top-level comment, even though the stored target fields keep
                // their values.
                if (comment.startsWith(clickPre)) {
                    String commentSub = comment.substring(clickPre.length()).trim();
                    // Only the prefix is left, e.g. "回复 @A " trims to "回复 @A" and leaves an empty
                    // remainder, so the hint is toasted and nothing is sent.
                    if (StringTool.isEmpty(commentSub)) {
                        CommonTool.showToast(et_shipin_pinglun.getHint());
                    } else {
                        ParentActivity.showWaitingDialogStac("");
                        // The media id, the tapped comment's id and the target user's uuid go with
                        // the text; appending "" turns the stored Object uuid into a string, e.g.
                        // Integer 57 becomes "57".
                        Data_content_comment_replycomment.load(mediaBean.id, clickContentId, clickUuid + "", commentSub, new HttpUiCallBack<Data_content_comment_replycomment>() {
                            @Override
                            public void onSuccess(Data_content_comment_replycomment reply) {
                                ParentActivity.hideWaitingDialogStac();
                                if (reply.isDataOkAndToast()) {
                                    // The box is cleared only on success, so rejected text stays
                                    // and can be sent again; clickPre stays set, so later text
                                    // typed without the prefix still takes the top-level path.
                                    et_shipin_pinglun.setText("");
                                    CommonTool.showToast(" 提交成功,请等待审核");
                                }
                            }
                        });

                    }
                } else {
                    // Blank text in the top-level path gets the same hint toast and no request.
                    if (StringTool.isEmpty(comment)) {
                        CommonTool.showToast(et_shipin_pinglun.getHint());
                    } else {
                        ParentActivity.showWaitingDialogStac("");
                        // A top-level comment is addressed to the media item's own id and uuid,
                        // not to any stored reply target.
                        Data_content_comment_comment.load(mediaBean.id, mediaBean.uuid, comment, new HttpUiCallBack<Data_content_comment_comment>() {
                            @Override
                            public void onSuccess(Data_content_comment_comment reply) {
                                ParentActivity.hideWaitingDialogStac();
                                if (reply.isDataOkAndToast()) {
                                    et_shipin_pinglun.setText("");
                                    CommonTool.showToast(" 提交成功,请等待审核");
                                }
                            }
                        });

                    }


                }

            }
        });
    }

    String clickContentId = "";
    String clickNickName = "";
    // Placeholder prefix that never matches typed text until a reply target is chosen
    String clickPre = "adslfk'aodfk'oejt[oirjeptoiregoinsd;gvkjzn;bzlirhphqygwyu";
    /**
     * Held as Object and turned into a string at submit time; row clicks pass boxed int uuids.
     */
    Object clickUuid = "";

    /**
     * Relies on the constructor having set et_shipin_pinglun. It replaces whatever was typed with
     * the prefix plus a space and moves the cursor to the end, so typing continues after the
     * prefix; a later tap on another row overwrites the previous target.
     */
    public void clickComment(String contentid, String nickname, Object uuid) {
        clickPre = "回复 @" + nickname;
        et_shipin_pinglun.setText(clickPre + " ");
        clickContentId = contentid;
        clickNickName = nickname;
        clickUuid = uuid;
        et_shipin_pinglun.setSelection(et_shipin_pinglun.getText().length());
    }

    /**
     * Binds one top-level comment row and its nested reply list; tapping the row makes the
     * comment's author the reply target.
     */
    public void initComentItem(View convertView, final Data_content_comment_list.DataBean.PagingListBean.ResultListBean resultListBean) {
        ParentFragment.loadImage(convertView, R.id.imgv_shipin_pinglun_touxiang, resultListBean.headImage);
        UiTool.setTextView(convertView, R.id.tv_shipin_pinglun_nickname, resultListBean.nickName);
        UiTool.setTextView(convertView, R.id.tv_shipin_pinglun_time, resultListBean.time);
        UiTool.setTextView(convertView, R.id.tv_shipin_pinglun_text, resultListBean.text);
        convertView.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                clickComment(resultListBean.id, resultListBean.nickName, resultListBean.uuid);
            }
        });

        KKSimpleRecycleView recycler_view_pinglun_huifu = (KKSimpleRecycleView) convertView.findViewById(R.id.recycler_view_pinglun_huifu);

        // Visibility is set in both branches because rows are recycled and could keep the state of
        // an earlier comment; null or empty replies hide the nested list.
        if (CollectionsTool.isEmptyList(resultListBean.replies)) {
            recycler_view_pinglun_huifu.setVisibility(View.GONE);
        } else {
            recycler_view_pinglun_huifu.setVisibility(View.VISIBLE);
            RecycleViewTool.initRecycleViewLinearlayout(recycler_view_pinglun_huifu, 0, 0, 15);

            recycler_view_pinglun_huifu.setData(resultListBean.replies, R.layout.shipin_pinlun_item_huifu, new KKSimpleRecycleView.KKRecycleAdapter() {
                @Override
                public void initData(final int position, int viewType, View convertView) {
                    super.initData(position, viewType, convertView);
                    // resultListBean is captured for each row, so each nested adapter reads, by
                    // position, the replies of its own comment.
                    final Data_content_comment_list.DataBean.PagingListBean.ResultListBean.RepliesBean repliesBean = resultListBean.replies.get(position);
                    ParentFragment.loadImage(convertView, R.id.imgv_huifu_touxiang, repliesBean.baseHeadImage);
                    UiTool.setTextView(convertView, R.id.tv_huihu_nickname, repliesBean.baseNickName);
                    UiTool.setTextView(convertView, R.id.tv_huihu_text, repliesBean.text);
                    convertView.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            // A reply to a reply is still filed under the parent comment's id;
                            // only the target user changes, to the reply's author.
                            clickComment(resultListBean.id, repliesBean.baseNickName, repliesBean.uuid);

                        }
                    });
                    // The styled text replaces the plain text set above only when the reply names
                    // a target (withUuid above zero) other than the comment's author; e.g.
                    // withUuid 0, or equal to the comment's uuid, keeps the plain text and shows
                    // no time.
                    if (repliesBean.withUuid > 0) {
                        if (repliesBean.withUuid != resultListBean.uuid) {
                            SpanTextTool spanTextTool = new SpanTextTool("");
                            spanTextTool.addString("回复", R.color.tv_h1, 14);
                            spanTextTool.addString("@" + repliesBean.withNickName + " ", R.color.tv_lanse, 14);
                            spanTextTool.addString(repliesBean.text + " ", R.color.tv_h1, 14);
                            spanTextTool.addString(repliesBean.time, R.color.tv_h3, 12);
                            spanTextTool.setTextView((TextView) convertView.findViewById(R.id.tv_huihu_text));
                        }

                    }

                }
            });
        }
    }
}
