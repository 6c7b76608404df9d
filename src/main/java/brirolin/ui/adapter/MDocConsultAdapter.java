/*
 * Binds a list of consult records into RecyclerView rows whose layout depends on a type fixed at
 * construction: any type other than 3 shows patient tags, price and creation or reply info, while
 * type 3 shows department, view and praise counts instead. Callers change the bound list in place
 * through lookup-by-id methods for illness name, counts, read flag, completion, deletion and
 * pushed replies, and each ends with a full notifyDataSetChanged. For type 1 the adapter also
 * keeps the position of the first consult with a handler, so binding can draw an "unanswered"
 * header at the top and an "answered" header at that position. setData and every method that moves
 * or removes rows recompute that position. Clicks open the video or regular details screen
 * depending on the consult type.
 */
package brirolin.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.activity.MDocBaseConsultPagerActivity;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;
import brirolin.ui.util.DateFormatter;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.net.res.user.Doc;
import modulebase.ui.view.images.ImagesLayout;

/**
 * @describe 咨询列表适配器
 */
public class MDocConsultAdapter extends AbstractRecyclerAdapter<ConsultsRes, MDocConsultAdapter.ConsultHolder> {
    /**
     * Position of the first row whose consultInfo.handlerId is non-empty; it stays -1 when there
     * is no such row or when type is not 1.
     */
    private int replyIndex = -1;
    private Context context;
    /**
     * Set only in the constructor, so a recycled holder is always bound by the same branch of
     * onCreateData, and views hidden in one branch never need to be shown again.
     */
    private int type;

    /**
     * The context is later cast to Activity for the image grid and to MDocBaseConsultPagerActivity
     * in the push path, so it must be an activity of that kind.
     */
    public MDocConsultAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void setData(List<ConsultsRes> list) {
        // The superclass stores the new list first, so the scan below reads the new rows and not
        // the old ones.
        super.setData(list);
        replyIndex = -1;
        // A null or empty list, or any type other than 1, leaves replyIndex at -1, so no
        // "answered" header is drawn.
        if (list == null || list.size() == 0) return;
        if (type != 1) return;
        for (int i = 0; i < list.size(); i++) {
            // Every row must have a non-null consultInfo here, or this lookup throws.
            if (!TextUtils.isEmpty(list.get(i).consultInfo.handlerId)) {
                replyIndex = i;
                break;
            }
        }
    }

    /**
     * 更新疾病名称
     */
    public void updateIllName(String consultId, String illName) {
        // Only the first row with a matching id is changed, and the list is redrawn only when a
        // match was found; consultId must be non-null because equals is called on it.
        boolean titleFlag = false;
        for (int i = 0; i < list.size(); i++) {
            ConsultInfo consult = list.get(i).consultInfo;
            if (consultId.equals(consult.id)) {
                consult.setIllnessName(illName);
                titleFlag = true;
                break;
            }
        }
        if (!titleFlag) return;
        notifyDataSetChanged();
    }

    /***
     * 更新 浏览次数,赞次数
     * @param readCount 浏览次数
     * @param praiseCount 赞次数
     */
    public void updateReadCount(String consultId, String readCount, String praiseCount) {
        //统计次数
        boolean readFlag = false;
        // Same first-match scan as updateIllName; the counts are stored as the strings passed in,
        // and type 3 rows show them as they are.
        for (int i = 0; i < list.size(); i++) {
            ConsultInfo consult = list.get(i).consultInfo;
            if (consultId.equals(consult.id)) {
                consult.readCount = readCount;
                consult.praiseCount = praiseCount;
                readFlag = true;
                break;
            }
        }
        if (!readFlag) return;
        notifyDataSetChanged();
    }


    /***
     * 更新 特定咨询的回复数,最后回复时间,是否全部已读
     * @param replyCount 回复数
     */
    public void updateReplyCount(String consultId, String replyCount) {
        // Unlike the push path, this keeps the row where it is and marks it read, so replyIndex
        // does not change.
        ConsultInfo consult = getConsult(consultId);
        if (consult == null) return;
        // The count arrives as a string and is parsed with 0 as the fallback value.
        consult.replyCount = MoneyUtil.toInt(replyCount, 0);
        consult.lastReplyTime = new Date();
        consult.isRead = "true";
        notifyDataSetChanged();
    }

    /***
     * 更新 特定咨询的回复数,最后回复时间,是否全部已读(推送)
     */
    public void updateReplyCountPush(String consultId, String currentConsultId) {
        // Used when a reply is pushed: the consult gets one more reply and jumps to the top of the
        // list.
        int index = getConsultIndex(consultId);
        if (index == -1) return;
        ConsultsRes consultsRes = list.get(index);
        ConsultInfo consultInfo = consultsRes.consultInfo;
        // True when the pushed consult is the one the user is currently viewing, which decides
        // whether it should be flagged as unread.
        boolean currentFlag = consultId.equals(currentConsultId);

        if (consultInfo == null) {
            ((MDocBaseConsultPagerActivity) context).doRequest();
            return;
        }

        // The int is turned into a string and parsed back before adding one, so a replyCount of 4
        // becomes 5.
        consultInfo.replyCount = MoneyUtil.toInt(String.valueOf(consultInfo.replyCount), 0) + 1;
        consultInfo.lastReplyTime = new Date();
        // Both branches move the row to position 0; they differ only in whether the unread flag is
        // set.
        if (currentFlag) {
            //当前
            list.remove(index);
            list.add(0, consultsRes);
            // Moving a row shifts positions, so the header position is scanned again; for example,
            // a row with a handler moved from position 5 to 0 makes replyIndex 0.
            updateReplyIndex();
            notifyDataSetChanged();
        } else {
            //其他咨询
            if (consultsRes.isRead()) {
                // A consult that is not on screen is flagged unread, so its badge shows after the
                // redraw.
                consultInfo.isRead = "false";
            }
            list.remove(index);
            list.add(0, consultsRes);
            updateReplyIndex();
            notifyDataSetChanged();
        }
    }

    //删除某个咨询
    public void deleteConsult(String consultId) {
        int index = getConsultIndex(consultId);
        if (index == -1) return;
        list.remove(index);
        // Removing a row shifts every later position, so replyIndex must be rescanned before the
        // redraw.
        updateReplyIndex();
        notifyDataSetChanged();
    }

    //修改某个咨询为已读
    public void updateIsRead(String consultId) {
        int index = getConsultIndex(consultId);
        if (index == -1) return;
        ConsultsRes consultsRes = list.get(index);
        if (consultsRes == null) return;
        // Returns early when the row is already read, which avoids a needless full redraw.
        if (consultsRes.isRead()) return;
        consultsRes.setReadAll();
        notifyDataSetChanged();
    }

    /***
     * 更新 特定咨询变成已完成状态
     */
    public void updateConsultComplete(String consultId) {
        ConsultInfo consult = getConsult(consultId);
        if (consult == null) return;
        // Only the status string changes; the row keeps its position, so replyIndex stays valid.
        consult.consultStatus = "4";
        notifyDataSetChanged();
    }

    /**
     * Returns the first consult with the given id, or null when none matches; consultId must be
     * non-null.
     */
    private ConsultInfo getConsult(String consultId) {
        ConsultInfo consult;
        for (int i = 0; i < list.size(); i++) {
            consult = list.get(i).consultInfo;
            if (consultId.equals(consult.id)) {
                return consult;
            }
        }
        return null;
    }

    /**
     * Returns -1 when the id is absent, and every caller checks for that before indexing the list.
     */
    private int getConsultIndex(String consultId) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (consultId.equals(list.get(i).consultInfo.id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same scan as in setData; it is kept separate so that methods which move or remove rows can
     * refresh the header position without resetting the data.
     */
    private void updateReplyIndex() {
        replyIndex = -1;
        if (type != 1) return;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).consultInfo.handlerId)) {
                replyIndex = i;
                break;
            }
        }
    }

    @Override
    protected ConsultHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult, null);
        return new ConsultHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreateData(ConsultHolder holder, int position) {
        ConsultsRes consultsRes = list.get(position);
        ConsultInfo consultInfo = consultsRes.consultInfo;

        // The unread badge shows only for an unread consult, and never for type 3.
        int state = consultsRes.isRead() ? View.GONE : View.VISIBLE;
        state = type == 3 ? View.GONE : state;
        holder.unreadText.setVisibility(state);
        holder.presTagImage.setVisibility(consultInfo.openRecipeFlag ? View.VISIBLE : View.GONE);

        Doc userDocVo = consultsRes.userDocVo;
        String gender;
        String docResponse = null;
        int visibility;
        String readCount;
        String zanCount;
        int replyCount;
        String timeText;
        if (type != 3) {
            String illName = consultInfo.getIllnessName();
            // A non-empty name is wrapped with two leading spaces and brackets, so "Fever" becomes
            // "  [Fever]"; an empty or null name is passed through unchanged.
            illName = TextUtils.isEmpty(illName) ? illName : ("  [" + illName + "]");
            // The fee is divided by 100 as a float, so a payFee of 1250 is shown as 12.5.
            float price = (float) consultInfo.getPayFee() / 100;
            holder.priceText.setText(SpanUtil.formatPrice(price));

            gender = GenderUtil.getGenderText(consultInfo.consulterGender);
            // Builds a single tag of the form name, gender text, then age followed by the years
            // suffix.
            gender = consultInfo.consulterName + " " + gender + " " + consultInfo.getConsulterAge() + "岁";
            holder.tag1Text.setText(gender);

            holder.tag2Text.setText(illName);
            holder.tag2Text.setEllipsize(TextUtils.TruncateAt.END);
            holder.tag3Text.setVisibility(View.GONE);
            holder.tag4Text.setVisibility(View.GONE);

            replyCount = consultInfo.getReplyCount();
            // Trace: with 3 replies the text becomes "<date>创建  |  3条回复"; with 0 replies type 0
            // shows just "<date>创建", and other types add "  |  暂无回复".
            timeText = DateUtil.formatDate(consultInfo.createTime);
            String reply = "";
            if (type == 0) reply = "";
            else reply = "暂无回复";
            if (replyCount != 0) reply = replyCount + "条回复";
            timeText += "创建" + (TextUtils.isEmpty(reply) ? "" : ("  |  " + reply));
            holder.timeText.setText(timeText);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.zanText.setVisibility(View.GONE);
            holder.seeText.setVisibility(View.GONE);
        } else {
            holder.tag1Text.setVisibility(View.GONE);
            holder.tag2Text.setVisibility(View.GONE);
            holder.tag3Text.setText(userDocVo.deptName);

            String illName = consultInfo.getIllnessName();
            visibility = TextUtils.isEmpty(illName) ? View.GONE : View.VISIBLE;
            holder.tag4Text.setText(illName);
            holder.tag4Text.setVisibility(visibility);
            holder.tag4Text.setEllipsize(TextUtils.TruncateAt.END);
            // INVISIBLE, not GONE, so the price slot still takes up space in the row.
            holder.priceText.setVisibility(View.INVISIBLE);


            readCount = consultInfo.getReadCount();
            zanCount = consultInfo.getPraiseCount();
            holder.seeText.setText("看过" + readCount + "   |");
            holder.seeText.setCompoundDrawables(null, null, null, null);
            holder.zanText.setText(zanCount);
            // The praise count view is drawn as selected when this consult has been praised.
            holder.zanText.setSelected(consultsRes.isZan());

            holder.timeText.setVisibility(View.GONE);
            holder.zanText.setVisibility(View.VISIBLE);
            holder.seeText.setVisibility(View.VISIBLE);

        }

        holder.contentText.setText(consultInfo.consultContent);
        holder.contentText.setLines(2);
        holder.contentText.setEllipsize(TextUtils.TruncateAt.END);

        // This local list shadows the adapter's list field for the rest of the method.
        ArrayList<String> list = consultsRes.getImageUrls();
        // The image grid is skipped for type 3 rows and for consults without images.
        if (list == null || list.size() == 0 || type == 3) {
            holder.imagesLayout.setVisibility(View.GONE);
        } else {
            holder.imagesLayout.setImages((Activity) context, list, false);
            holder.imagesLayout.setVisibility(View.VISIBLE);
        }

        // Type 0 rows never show a responding doctor, so they always take the creation-time path
        // below.
        if (type == 0) userDocVo = null;

        if (userDocVo == null) {
            holder.docHeadImage.setVisibility(View.GONE);
            holder.docNameText.setVisibility(View.VISIBLE);
            docResponse = DateFormatter.formatCreateTime(consultInfo.createTime) + "创建";
            holder.docNameText.setText(docResponse);
        } else {
            docResponse = "回答";
            // Two colored segments: the doctor's name in blue, then the answer word in grey.
            Spanned spanned = SpanUtil.getColorSpanned(new String[]{"#3d9bff", "#999999"}, new String[]{userDocVo.docName, docResponse});
            ImageLoader.loadImage(context, userDocVo.docAvatar, GenderUtil.getDefaultAvatar(userDocVo.docGender), holder.docHeadImage);
            holder.docNameText.setText(spanned);
            holder.docHeadImage.setVisibility(View.VISIBLE);
            holder.docNameText.setVisibility(View.VISIBLE);
        }

        // Type 1 rows without a doctor replace the creation time with a pink "no doctor answer
        // yet" label.
        if (userDocVo == null && type == 1) {
            holder.docNameText.setText("暂无医生回答");
            holder.docNameText.setTextColor(0xFFFF4081);
            holder.docNameText.setVisibility(View.VISIBLE);
        }

        // Reset first, because a recycled holder may still show a header from an earlier position.
        holder.stateLayout.setVisibility(View.GONE);
        if (type == 1) {
            // Header cases: with -1 only position 0 gets "无人回答"; with 3, position 0 gets "无人回答"
            // and position 3 gets "已有医生回答"; with 0, position 0 gets only "已有医生回答".
            if (replyIndex == -1) {
                //暂无回复
                if (position == 0) {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.stateText.setText("无人回答");
                } else {
                    holder.stateLayout.setVisibility(View.GONE);
                }
                // These early returns skip the type label block, which type 1 rows never show.
                return;
            } else if (replyIndex > 0) {
                //有回复,两种类型都要显示
                if (position == 0) {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.stateText.setText("无人回答");
                }
                if (position == replyIndex) {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.stateText.setText("已有医生回答");
                }
                if (position != 0 && position != replyIndex) {
                    holder.stateLayout.setVisibility(View.GONE);
                }
                return;
            } else if (replyIndex == 0) {
                if (position == 0) {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.stateText.setText("已有医生回答");
                }
            }
        }
        // Types 0 and 2 show a type label instead of the doctor's avatar and name.
        if (type == 0 || type == 2) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.docHeadImage.setVisibility(View.GONE);
            holder.docNameText.setVisibility(View.GONE);

            if (TextUtils.equals("ONE2ONEPIC", consultInfo.consultType)) {
                holder.typeText.setText("图文咨询");
                holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.orange));
            } else if (TextUtils.equals("PLATFORMPIC", consultInfo.consultType)) {
                holder.typeText.setText("科室咨询");
                holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.orange));
            } else {
                // Any other consultType, including null, falls through to the follow-up and
                // prescription renewal label, which uses a different color.
                holder.typeText.setText("复诊续方");
                holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.mbaseHomophony1));
            }
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // The consult id for the details screen comes from getConsultId on the wrapping record.
        ConsultsRes consultsRes = list.get(position);
        // A video consult opens its own details screen, with "2" as the consult records list passes.
        if ("VIDEO".equals(consultsRes.consultInfo.consultType)) {
            ActivityJumper.startActivity(MDocVideoConsultDetailsActivity.class, new String[]{consultsRes.getConsultId(), "2"});
            return;
        }
        // Every other consult type opens the regular details screen with only the consult id.
        ActivityJumper.startActivity(MDocConsultDetailsActivity.class, new String[]{consultsRes.getConsultId()});
    }


    /**
     * Looks up each child view once when a row is inflated, so binding does no findViewById calls.
     */
    class ConsultHolder extends BaseHolder {
        private View spaceView;
        private TextView priceText;
        private TextView unreadText;
        private TextView tag1Text;
        private TextView tag2Text;
        private TextView tag3Text;
        private TextView tag4Text;
        private TextView contentText;
        private ImagesLayout imagesLayout;
        private ImageView docHeadImage;
        private TextView docNameText;
        private TextView timeText;
        private TextView zanText;
        private TextView seeText;
        private LinearLayout stateLayout;
        private TextView stateText;
        private ImageView presTagImage;
        private TextView typeText;

        public ConsultHolder(View itemView) {
            super(itemView);
            spaceView = (View) itemView.findViewById(R.id.space_view);
            priceText = (TextView) itemView.findViewById(R.id.consult_price_tv);
            unreadText = (TextView) itemView.findViewById(R.id.consult_unread_tv);
            tag1Text = (TextView) itemView.findViewById(R.id.tag_1_tv);
            tag2Text = (TextView) itemView.findViewById(R.id.tag_2_tv);
            tag3Text = (TextView) itemView.findViewById(R.id.tag_3_tv);
            tag4Text = (TextView) itemView.findViewById(R.id.tag_4_tv);
            contentText = (TextView) itemView.findViewById(R.id.consult_text_tv);
            imagesLayout = (ImagesLayout) itemView.findViewById(R.id.consult_imsge_tv);
            docHeadImage = (ImageView) itemView.findViewById(R.id.doc_response_head_iv);
            docNameText = (TextView) itemView.findViewById(R.id.doc_response_name_iv);
            timeText = (TextView) itemView.findViewById(R.id.consult_time_tv);
            zanText = (TextView) itemView.findViewById(R.id.consult_zan_tv);
            seeText = (TextView) itemView.findViewById(R.id.consult_see_tv);
            stateLayout = (LinearLayout) itemView.findViewById(R.id.consult_state_ll);
            stateText = (TextView) itemView.findViewById(R.id.consult_state_text_tv);
            presTagImage = (ImageView) itemView.findViewById(R.id.pres_tag_iv);
            typeText = (TextView) itemView.findViewById(R.id.consult_type_tv);
        }
    }
}
