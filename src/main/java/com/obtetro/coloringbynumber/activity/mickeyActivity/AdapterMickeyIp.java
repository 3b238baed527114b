/*
 * Binds a multi-type RecyclerView list for a staged event: a header row with two buttons, level
 * rows and a footer row, chosen by item types 0, 2 and 3. For a level row, convert picks the
 * background from level_id. It then either shows the locked level's gift, or passes each core task
 * to initTaskView. initTaskView styles up to three task steps and calls taskProgress and
 * setTaskRewardView to fill their text. Progress counts come from two values read from
 * MickeyActivityPrefs once in the constructor, and from a GreenDao count query on each bind. The
 * adapter only registers child views for click reporting, and tags each step button with its step
 * index.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.IpActivityLevelBean;
import com.obtetro.coloringbynumber.database.IpActivityRewardBean;
import com.obtetro.coloringbynumber.database.IpActivityTaskBean;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.view.IndicatorLineView;
import com.paint.number.color.draw.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdapterMickeyIp extends BaseMultiItemQuickAdapter<MickeyIpMultipleItem, BaseViewHolder> {
    /**
     * Count shown as live progress for task type 101 while its status is 0; read once in the
     * constructor.
     */
    private int toolHintUsed;
    /**
     * 当前为活动第几天
     */
    private int openDay;

    /**
     * The data list may be null. Registers three row layouts by type id and snapshots the two
     * progress counters, which stay fixed for this adapter's life. A progress text based on them
     * only changes after a new adapter is built.
     */
    AdapterMickeyIp(@Nullable List<MickeyIpMultipleItem> data) {
        super(data);
        // Type 3 has a layout but no case in convert, so footer rows are inflated and never bound
        // with data.
        addItemType(0, R.layout.item_header_mickey_ip);
        addItemType(2, R.layout.item_mickey_normal);
        addItemType(3, R.layout.item_mickey_foot);
        toolHintUsed = MickeyActivityPrefs.getToolUsed();
        openDay = MickeyActivityPrefs.getOpenDay();
    }

    //任务进度文案
    @SuppressLint("SetTextI18n")
    private void taskProgress(TextView textView, IpActivityTaskBean ipActivityTaskBean) {
        // Builds "name(done/target)". A status of 0 shows live progress; any other status shows
        // the target over itself. Example: tool_num "5", toolHintUsed 3 and status 0 give
        // name(3/5); status 1 gives name(5/5).
        StringBuilder textBuilder = new StringBuilder();
        String taskId = ipActivityTaskBean.task_type;
        // A type outside 101 to 105 leaves the builder empty, so the view gets an empty string; a
        // null task_type would throw at this string switch.
        switch (taskId) {
            case "101": {
                String toolNum = ipActivityTaskBean.tool_num;
                if (ipActivityTaskBean.status == 0) {
                    textBuilder.append(ipActivityTaskBean.task_name).append("(").append(toolHintUsed).append("/").append(toolNum).append(")");
                } else {
                    textBuilder.append(ipActivityTaskBean.task_name).append("(").append(toolNum).append("/").append(toolNum).append(")");
                }
                break;
            }
            case "102": {
                // Queried on every bind, so this count reflects the database at bind time, unlike
                // the two constructor snapshots.
                int themeFinished = GreenDaoUtils.queryThemeFinishedTemplateSize(ipActivityTaskBean.theme_id);
                if (ipActivityTaskBean.status == 0) {
                    textBuilder.append(ipActivityTaskBean.task_name).append("(").append(themeFinished).append("/").append(ipActivityTaskBean.theme_finish_num).append(")");
                } else {
                    textBuilder.append(ipActivityTaskBean.task_name).append("(").append(ipActivityTaskBean.theme_finish_num).append("/").append(ipActivityTaskBean.theme_finish_num).append(")");
                }
                break;
            }
            case "103":
            case "104": {
                if (ipActivityTaskBean.status == 0) {
                    // Types 103 and 104 have no counter: they show a fixed 0/1 while status is 0,
                    // then 1/1.
                    textBuilder.append(ipActivityTaskBean.task_name).append("(").append(0).append("/").append(1).append(")");
                } else {
                    textBuilder.append(ipActivityTaskBean.task_name).append("(").append("1").append("/").append("1").append(")");
                }
                break;
            }
            case "105": {
                if (ipActivityTaskBean.status == 0) {
                    // Compares the openDay snapshot with login_day; for example, openDay 2 and
                    // login_day 7 give name(2/7).
                    textBuilder.append(ipActivityTaskBean.task_name).append("(").append(openDay).append("/").append(ipActivityTaskBean.login_day).append(")");
                } else {
                    textBuilder.append(ipActivityTaskBean.task_name).append("(").append(ipActivityTaskBean.login_day).append("/").append(ipActivityTaskBean.login_day).append(")");
                }
                break;
            }
        }
        textView.setText(textBuilder.toString());
    }

    @SuppressLint("SetTextI18n")
    private void setTaskRewardView(TextView name, ImageView hint, TextView toolNum, IpActivityTaskBean bean) {
        // Reads bean.reward and its reward_type without a null check. Only type "100" shows the
        // hint icon and a plus count, so tool_num 3 gives "+3".
        name.setText(bean.reward.reward_name);
        if (bean.reward.reward_type.equals("100")) {
            hint.setVisibility(View.VISIBLE);
            hint.setImageResource(R.drawable.btn_hint_icon);
            toolNum.setText("+" + bean.reward.tool_num);
        } else {
            // The icon is hidden and the count view's text is cleared.
            hint.setVisibility(View.GONE);
            toolNum.setText("");
        }
    }

    //初始化任务状态
    private void initTaskView(BaseViewHolder holder, IpActivityTaskBean taskBean, int task, IpActivityLevelBean ipActivityLevelBean) {
        // task is the position in core_task. Only 0, 1 and 2 have views, so a fourth task draws
        // nothing, though the unlocked branch still sets tags and listeners for it.
        if (taskBean.lock) {
            //任务锁定
            switch (task) {
                //任务1 锁定状态
                case 0: {
                    // A locked first step only greys its connecting line; its title and button are
                    // not restyled here.
                    IndicatorLineView indicatorLineView = holder.getView(R.id.iv_step_line_1);
                    indicatorLineView.setPaintColor("#BF8F96");
                }
                break;
                //任务2 锁定状态
                case 1: {
                    IndicatorLineView indicatorLineView = holder.getView(R.id.iv_step_line_2);
                    indicatorLineView.setPaintColor("#BF8F96");
                    // A locked step shows a placeholder with a mystery-gift label. The level's
                    // gift icon, not the task's own reward, goes into the reward image, so the
                    // real reward is not shown while the step is locked.
                    holder.setBackgroundRes(R.id.iv_step_indicator_2, R.drawable.mickey_lock)
                            .setText(R.id.tv_step_2_task, "完成上个任务后解锁")
                            .setTextColor(R.id.tv_step_2_task, Color.parseColor("#BF8F96"))
                            .setText(R.id.step_2_task_reward_2, "神秘礼物")
                            .setBackgroundRes(R.id.tv_step_2_btn, R.drawable.shape_mickey_bg_lock)
                            .setText(R.id.tv_step_2_btn, "未解锁")
                            .setGone(R.id.step_2_task_reward_1, true)
                            .setTextColor(R.id.tv_step_2_btn, Color.parseColor("#ffffff"));
                    ImageLoader.with(mContext)
                            .load(ipActivityLevelBean.reward_gift_icon)
                            .into((ImageView) holder.getView(R.id.step_2_task_reward_1));
                }
                break;
                //任务3 锁定状态
                case 2: {
                    // Same placeholder as step 2, but no connecting line view is touched for step
                    // 3.
                    holder.setBackgroundRes(R.id.iv_step_indicator_3, R.drawable.mickey_lock)
                            .setText(R.id.tv_step_3_task, "完成上个任务后解锁")
                            .setTextColor(R.id.tv_step_3_task, Color.parseColor("#BF8F96"))
                            .setText(R.id.step_3_task_reward_2, "神秘礼物")
                            .setBackgroundRes(R.id.tv_step_3_btn, R.drawable.shape_mickey_bg_lock)
                            .setText(R.id.tv_step_3_btn, "未解锁")
                            .setGone(R.id.step_3_task_reward_1, true)
                            .setTextColor(R.id.tv_step_3_btn, Color.parseColor("#ffffff"));
                    ImageLoader.with(mContext).load(ipActivityLevelBean.reward_gift_icon)
                            .into((ImageView) holder.getView(R.id.step_3_task_reward_1));
                }
                break;
            }
        } else {
            //任务解锁
            switch (task) {
                //任务1 解锁状态
                case 0: {
                    // Sets the dark title colour first, because a recycled row may still carry the
                    // grey of a claimed step; the status 2 branch then greys it again.
                    holder.setTextColor(R.id.tv_step_1_task, Color.parseColor("#3D000D"));
                    IndicatorLineView indicatorLineView = holder.getView(R.id.iv_step_line_1);
                    // Status 0: the button shows event_describe and the line stays grey. Status 1:
                    // the button shows event_describe_finish on the un-received style and the line
                    // takes the highlight colour. Status 2: the indicator number is cleared and
                    // button and title turn grey with the claimed text. Any other value leaves
                    // these views as the recycled row had them.
                    if (taskBean.status == 0) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_1, R.drawable.mickey_step_bg)
                                .setText(R.id.iv_step_indicator_1, "1")
                                .setText(R.id.tv_step_1_btn, taskBean.event_describe)
                                .setBackgroundRes(R.id.tv_step_1_btn, R.drawable.shape_mickey_bg)
                                .setTextColor(R.id.tv_step_1_btn, Color.parseColor("#ffffff"));
                        indicatorLineView.setPaintColor("#BF8F96");
                    } else if (taskBean.status == 1) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_1, R.drawable.mickey_step_bg)
                                .setText(R.id.iv_step_indicator_1, "1")
                                .setText(R.id.tv_step_1_btn, taskBean.event_describe_finish)
                                .setTextColor(R.id.tv_step_1_btn, Color.parseColor("#DD0333"))
                                .setBackgroundRes(R.id.tv_step_1_btn, R.drawable.shape_mickey_bg_un_receive);
                        indicatorLineView.setPaintColor("#DA0E2C");
                    } else if (taskBean.status == 2) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_1, R.drawable.mickey_step_bg_finish)
                                .setText(R.id.iv_step_indicator_1, "")
                                .setText(R.id.tv_step_1_btn, "已领取")
                                .setTextColor(R.id.tv_step_1_task, Color.parseColor("#BF8F96"))
                                .setTextColor(R.id.tv_step_1_btn, Color.parseColor("#BF8F96"))
                                .setBackgroundRes(R.id.tv_step_1_btn, R.drawable.shape_mickey_bg_receive);
                        indicatorLineView.setPaintColor("#BF8F96");
                    }
                    //任务进度展示
                    TextView textView = holder.getView(R.id.tv_step_1_task);
                    // Progress is written after the status styling, so it replaces whatever title
                    // text the row showed before.
                    taskProgress(textView, taskBean);
                    //任务奖励展示
                    TextView rewardName = holder.getView(R.id.step_1_task_reward_2);
                    ImageView hint = holder.getView(R.id.step_1_task_reward_3);
                    TextView toolNum = holder.getView(R.id.step_1_task_reward_4);
                    setTaskRewardView(rewardName, hint, toolNum, taskBean);
                }
                break;

                //任务2 解锁状态
                case 1: {
                    holder.setTextColor(R.id.tv_step_2_task, Color.parseColor("#3D000D"));
                    IndicatorLineView indicatorLineView = holder.getView(R.id.iv_step_line_2);
                    if (taskBean.status == 0) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_2, R.drawable.mickey_step_bg)
                                .setText(R.id.iv_step_indicator_2, "2")
                                .setText(R.id.tv_step_2_btn, taskBean.event_describe)
                                .setTextColor(R.id.tv_step_2_btn, Color.parseColor("#ffffff"))
                                .setBackgroundRes(R.id.tv_step_2_btn, R.drawable.shape_mickey_bg);
                        indicatorLineView.setPaintColor("#BF8F96");
                    } else if (taskBean.status == 1) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_2, R.drawable.mickey_step_bg)
                                .setText(R.id.iv_step_indicator_2, "2")
                                .setText(R.id.tv_step_2_btn, taskBean.event_describe_finish)
                                .setTextColor(R.id.tv_step_2_btn, Color.parseColor("#DD0333"))
                                .setBackgroundRes(R.id.tv_step_2_btn, R.drawable.shape_mickey_bg_un_receive);
                        indicatorLineView.setPaintColor("#DA0E2C");
                    } else if (taskBean.status == 2) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_2, R.drawable.mickey_step_bg_finish)
                                .setText(R.id.iv_step_indicator_2, "")
                                .setText(R.id.tv_step_2_btn, "已领取")
                                .setTextColor(R.id.tv_step_2_task, Color.parseColor("#BF8F96"))
                                .setTextColor(R.id.tv_step_2_btn, Color.parseColor("#BF8F96"))
                                .setBackgroundRes(R.id.tv_step_2_btn, R.drawable.shape_mickey_bg_receive);
                        indicatorLineView.setPaintColor("#BF8F96");
                        holder.setText(R.id.tv_step_2_task, taskBean.task_name + "(1/1)");
                    }
                    //任务进度展示
                    TextView textView = holder.getView(R.id.tv_step_2_task);
                    taskProgress(textView, taskBean);
                    //任务奖励展示
                    TextView rewardName = holder.getView(R.id.step_2_task_reward_2);
                    ImageView hint = holder.getView(R.id.step_2_task_reward_3);
                    TextView toolNum = holder.getView(R.id.step_2_task_reward_4);
                    setTaskRewardView(rewardName, hint, toolNum, taskBean);
                }
                break;

                //任务3 解锁状态
                case 2: {
                    holder.setTextColor(R.id.tv_step_3_task, Color.parseColor("#3D000D"));
                    // Step 3 uses the same three statuses as steps 1 and 2, but has no line to
                    // colour.
                    if (taskBean.status == 0) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_3, R.drawable.mickey_step_bg)
                                .setText(R.id.iv_step_indicator_3, "3")
                                .setText(R.id.tv_step_3_btn, taskBean.event_describe)
                                .setTextColor(R.id.tv_step_3_btn, Color.parseColor("#ffffff"))
                                .setBackgroundRes(R.id.tv_step_3_btn, R.drawable.shape_mickey_bg);
                    } else if (taskBean.status == 1) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_3, R.drawable.mickey_step_bg)
                                .setText(R.id.iv_step_indicator_3, "3")
                                .setText(R.id.tv_step_3_btn, taskBean.event_describe_finish)
                                .setTextColor(R.id.tv_step_3_btn, Color.parseColor("#DD0333"))
                                .setBackgroundRes(R.id.tv_step_3_btn, R.drawable.shape_mickey_bg_un_receive);
                    } else if (taskBean.status == 2) {
                        holder.setBackgroundRes(R.id.iv_step_indicator_3, R.drawable.mickey_step_bg_finish)
                                .setText(R.id.iv_step_indicator_3, "")
                                .setText(R.id.tv_step_3_btn, "已领取")
                                .setTextColor(R.id.tv_step_3_task, Color.parseColor("#BF8F96"))
                                .setTextColor(R.id.tv_step_3_btn, Color.parseColor("#BF8F96"))
                                .setBackgroundRes(R.id.tv_step_3_btn, R.drawable.shape_mickey_bg_receive);
                    }
                    //任务进度展示
                    TextView textView = holder.getView(R.id.tv_step_3_task);
                    taskProgress(textView, taskBean);
                    //任务奖励展示
                    TextView rewardName = holder.getView(R.id.step_3_task_reward_2);
                    ImageView hint = holder.getView(R.id.step_3_task_reward_3);
                    TextView toolNum = holder.getView(R.id.step_3_task_reward_4);
                    setTaskRewardView(rewardName, hint, toolNum, taskBean);
                }
                break;
            }
            // The tags give the click handler the step index 0, 1 or 2 of each button. Every
            // unlocked task sets the same three tags and listeners again. One unlocked task is
            // therefore enough for all three buttons to report clicks, locked steps included.
            holder.setTag(R.id.tv_step_1_btn, 0)
                    .setTag(R.id.tv_step_2_btn, 1)
                    .setTag(R.id.tv_step_3_btn, 2);
            holder.addOnClickListener(R.id.tv_step_1_btn, R.id.tv_step_2_btn, R.id.tv_step_3_btn);
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MickeyIpMultipleItem item) {
        // Dispatches on the view type registered in the constructor; type 3 and any other type
        // fall through with nothing bound.
        switch (holder.getItemViewType()) {
            //头布局
            case 0: {
                // The header binds no data: it only registers its two buttons so their clicks
                // reach the adapter's child-click listener.
                holder.addOnClickListener(R.id.mickey_header_left_btn).addOnClickListener(R.id.mickey_header_right_btn);
            }
            break;

            case 2: {
                IpActivityLevelBean ipActivityLevelBean = item.getLevelData();
                // A level row without level data returns before any binding, leaving the recycled
                // views as they were.
                if (ipActivityLevelBean == null) {
                    return;
                }
                //页面背景
                if ("miqi".equals(ipActivityLevelBean.level_id)) {
                    // level_id selects one of four header and background pairs; any other id keeps
                    // the images already in the row.
                    holder.setImageResource(R.id.iv_header, R.drawable.mickey_bg_header_1)
                            .setImageResource(R.id.iv_item_bg, R.drawable.mickey_bg_1);
                } else if ("mini".equals(ipActivityLevelBean.level_id)) {
                    holder.setImageResource(R.id.iv_header, R.drawable.mickey_bg_header_2)
                            .setImageResource(R.id.iv_item_bg, R.drawable.mickey_bg_2);
                } else if ("duck".equals(ipActivityLevelBean.level_id)) {
                    holder.setImageResource(R.id.iv_header, R.drawable.mickey_bg_header_3)
                            .setImageResource(R.id.iv_item_bg, R.drawable.mickey_bg_3);
                } else if ("daisy".equals(ipActivityLevelBean.level_id)) {
                    holder.setImageResource(R.id.iv_header, R.drawable.mickey_bg_header_4)
                            .setImageResource(R.id.iv_item_bg, R.drawable.mickey_bg_4);
                }
                //保底奖励
                IpActivityRewardBean reward1 = ipActivityLevelBean.expand_reward.get(0);
                // expand_reward must hold at least two entries, or get(1) throws. Both entries are
                // read before the lock check because their names are set for locked and unlocked
                // levels alike.
                IpActivityRewardBean reward2 = ipActivityLevelBean.expand_reward.get(1);

                //1.等级未开放
                if (ipActivityLevelBean.lock) {
                    // Locked level: the task group and lock group get the opposite setGone flags
                    // from the unlocked branch. The gift view shows reward_gift_icon with the lock
                    // badge.
                    holder.setGone(R.id.group_step_task, false)
                            .setGone(R.id.group_task_lock, true)
                            .setGone(R.id.iv_reward_status, true)
                            .setGone(R.id.iv_gift, true)
                            .setImageResource(R.id.iv_reward_status, R.drawable.mickey_gift_lock);
                    ImageLoader.with(mContext)
                            .load(ipActivityLevelBean.reward_gift_icon)
                            .into((ImageView) holder.getView(R.id.iv_gift));
                } else {
                    //2.等级已开放
                    holder.setGone(R.id.group_step_task, true)
                            .setGone(R.id.group_task_lock, false);
                    //2.1任务解锁状态
                    for (int i = 0; i < ipActivityLevelBean.core_task.size(); i++) {
                        // Each core task goes to initTaskView with its position as the step index,
                        // so the order in core_task decides which step row it fills.
                        IpActivityTaskBean ipActivityTaskBean = ipActivityLevelBean.core_task.get(i);
                        initTaskView(holder, ipActivityTaskBean, i, ipActivityLevelBean);
                    }
                    //2.2任务礼物领取情况
                    int rewardStatus = ipActivityLevelBean.rewardStatus;
                    // Values 0 and 1 both show the gift icon and differ only in the status badge.
                    // Any other value, 2 included, takes the claimed layout and shows the two
                    // expand_reward pictures instead of the gift.
                    switch (rewardStatus) {
                        //礼物未解锁
                        case 0: {
                            holder.setGone(R.id.iv_reward_status, true)
                                    .setImageResource(R.id.iv_reward_status, R.drawable.mickey_gift_lock)
                                    .setGone(R.id.iv_gift, true)
                                    .setGone(R.id.iv_reward_left, false)
                                    .setGone(R.id.iv_reward_right, false)
                                    .setGone(R.id.iv_right_receive_icon, false);
                            ImageLoader.with(mContext)
                                    .load(ipActivityLevelBean.reward_gift_icon)
                                    .into((ImageView) holder.getView(R.id.iv_gift));
                        }
                        break;

                        //礼物解锁，未领取
                        case 1: {
                            holder.setGone(R.id.iv_reward_status, true)
                                    .setImageResource(R.id.iv_reward_status, R.drawable.mickey_reward_receive_pop)
                                    .setGone(R.id.iv_gift, true)
                                    .setGone(R.id.iv_reward_left, false)
                                    .setGone(R.id.iv_reward_right, false)
                                    .setGone(R.id.iv_right_receive_icon, false);
                            ImageLoader.with(mContext)
                                    .load(ipActivityLevelBean.reward_gift_icon)
                                    .into((ImageView) holder.getView(R.id.iv_gift));
                        }
                        break;

                        //已领取
                        default: {
                            holder.setGone(R.id.iv_reward_status, false)
                                    .setGone(R.id.iv_gift, false)
                                    .setGone(R.id.iv_reward_left, true)
                                    .setGone(R.id.iv_reward_right, true)
                                    .setGone(R.id.iv_right_receive_icon, true);
                            ImageLoader.with(mContext)
                                    .load(ipActivityLevelBean.expand_reward.get(0).reward_pic)
                                    .into((ImageView) holder.getView(R.id.iv_reward_left));
                            ImageLoader.with(mContext)
                                    .load(ipActivityLevelBean.expand_reward.get(1).reward_pic)
                                    .into((ImageView) holder.getView(R.id.iv_reward_right));
                        }
                        break;
                    }
                    //2.3礼物信息展示
                    if (reward1.reward_type.equals("100")) {
                        // A type "100" reward shows its icon and a plus count, so tool_num 10
                        // gives "+10". Other types hide the icon and clear the count, so a
                        // recycled row does not keep the old number.
                        holder.setGone(R.id.iv_reward_1, true)
                                .setText(R.id.tv_reward_1_1, "+" + reward1.tool_num);
                    } else {
                        holder.setGone(R.id.iv_reward_1, false)
                                .setText(R.id.tv_reward_1_1, "");
                    }
                    if (reward2.reward_type.equals("100")) {
                        holder.setGone(R.id.iv_reward_2, true)
                                .setText(R.id.tv_reward_2_2, "+" + reward2.tool_num);
                    } else {
                        holder.setGone(R.id.iv_reward_2, false)
                                .setText(R.id.tv_reward_2_2, "");
                    }
                }
                // Runs for locked and unlocked levels, so the tag icon and the two reward names
                // are set on every bound level row.
                ImageLoader.with(mContext)
                        .load(ipActivityLevelBean.reward_tag_icon)
                        .into((ImageView) holder.getView(R.id.reward_left_icon));

                // The gift image is registered for child clicks in every lock and reward state;
                // this adapter does not filter the click by rewardStatus.
                holder.setText(R.id.tv_reward_1, reward1.reward_name)
                        .setText(R.id.tv_reward_2, reward2.reward_name)
                        .addOnClickListener(R.id.iv_gift);
            }
            break;
        }
    }
}
