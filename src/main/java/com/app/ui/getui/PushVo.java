/*
 * Parsed push message whose getRefreshClass maps the type string, and for some types consultType,
 * to a PushTarget built by one private builder. Builders set the activity to open and the
 * PushTarget type, and may queue ActivityFinishEvent, FollowEvent, PlusEvent, NurseEvent, CodeData
 * or EmptyData events. Several builders also have side effects: they bump MessageManager counters,
 * record a chat preview, fire ConsultCountManager requests, or overwrite consultId. Each call to
 * getRefreshClass repeats those side effects. Both callers check isLoginOut first and call
 * getRefreshClass only for other messages.
 */
package com.app.ui.getui;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalmevex.ui.activity.TimeOutActivity;
import com.dalmevex.ui.activity.order.OrderActivity;
import com.dalmevex.ui.activity.order.OrderDetailsActivity;
import com.dalmevex.ui.event.order.NurseEvent;
import com.dalmevex.ui.page.home.HomePage;

import java.io.Serializable;

import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;

import brirolin.net.manager.ConsultCountManager;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.service.BriroLinServiceChatActivity;
import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;
import brirolin.ui.activity.service.BriroLinServiceTypeActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;

import modulebase.db.message.MessageManager;
import modulebase.ui.event.ActivityFinishEvent;

import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.crisis.CrisisActivity;
import dranodor.ui.event.EmptyData;
import dranodor.ui.event.CodeData;

import mpat.db.ChatLastManager;
import mpat.ui.event.FollowEvent;
import mpat.ui.activity.chat.ChatActivity;

import mplus.net.res.plus.AppOutpatDTO;
import mplus.ui.activity.PlusDetailActivity;
import mplus.ui.activity.PlusManagerActivity;
import mplus.ui.event.PlusEvent;

/**
 * Unknown JSON keys are ignored, so payloads with extra fields still parse into this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushVo implements Serializable {
    /**
     * Notification text, sent as the appointment "content" extra, cut to a short chat preview for
     * follow messages, and passed to the logout page by the push service.
     */
    public String alertBody;
    public String alertTitle;
    /**
     * Selects the builder in getRefreshClass; "USER_LOGOUT" marks a logout instead.
     */
    public String type;
    public String userId;
    public String userType;
    public String id;
    /**
     * Can be overwritten during getRefreshClass: buildConsultIssueTarget replaces it, and
     * buildPlusTarget fills it from id when empty.
     */
    public String consultId;
    public String consultType;
    public String serveTitle;
    public String appointmentId;
    public String recipeOrderId;
    public String followId;


    /**
     * Uses constant-first equals, so a null or unrecognised type returns null rather than
     * throwing. CONSULT_ISSUE and CONSULT_REPLY branch again on consultType "VIDEO". For example,
     * type NURSE_PAY_SUCCESS yields buildNurseTarget, an OrderDetailsActivity target of type
     * APPOINTMENT, while CONSULT_ISSUE with VIDEO yields the video pager target.
     */
    public PushTarget getRefreshClass() {
        if ("CONSULT_REPLY".equals(type)) {
            return buildConsultReplyTarget();
        } else if ("CONSULT_ISSUE".equals(type)) {
            if ("VIDEO".equals(consultType)) {
                return buildVideoPagerTarget();
            }
            return buildConsultIssueTarget();
        } else if ("CONSULT_COMPLETE".equals(type)) {//关闭咨询
            return buildConsultCompleteTarget();
        } else if ("CONSULT_EVALUATE".equals(type)) {//评价页面
            return buildEvaluateTarget();
        } else if ("FOLLOW_MESSAGE".equals(type)) {//聊天页面
            return buildFollowTarget();
        } else if ("CONSULT_VIDEO".equals(type)) {//视频会诊明细
            return buildVideoDetailsTarget();
        } else if ("A1".equals(type)) {
            return buildPlusTarget();
        } else if ("N1".equals(type)) {
            return buildCrisisTarget();
        } else if ("NURSE_REGISTE_DOC".equals(type)) {//绑定医护
            return buildNurseTarget();
        } else if ("NURSE_ARRANGE_DISTRIBUTIVER".equals(type)) {//护士接单
            return buildNurseTarget();
        } else if ("NURSE_PAY_SUCCESS".equals(type)) {
            return buildNurseTarget();
        } else if ("NURSE_REMIND_TOMORROW".equals(type)) {
            return buildNurseTarget();
        } else if ("NURSE_START_REMIND".equals(type)) {//即将开始服务
            return buildNurseTarget();
        } else if ("NURSE_WARNING".equals(type)) {
            return buildTimeOutTarget();
        } else if ("RECIPE_AUDIT".equals(type)) {//处方单
            return buildRecipeAuditTarget();
        } else if ("CUSTOMER_REPLY".equals(type)||"TEAM_CUSTOMER_REPLY".equals(type)) {
            return buildConsultChatTarget();
        } else if ("CUSTOMER_ISSUE".equals(type)||"TEAM_CUSTOMER_ISSUE".equals(type)) {
           return buildCustomerIssueTarget();
        }
        return null;
    }

    /**
     * Replaces consultId with the fixed string "consult.issue.list" before copying it into the
     * event. Because this target keeps type 0 (CONSULT), PushReceiveActivity later sends that
     * string, not the pushed id, as the consultId extra.
     */
    private PushTarget buildConsultIssueTarget(){
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity=getConsultPageClass();
        consultId="consult.issue.list";

        ActivityFinishEvent event2 = new ActivityFinishEvent();
        event2.type=2;
        event2.consultId=consultId;
        event2.consultType=consultType;

        // ONE2ONEPIC and CONTINUATION_CONSULT bump one unread counter, PLATFORMPIC another; all
        // three queue event2 for the pager. Other consult types only queue the event.
        if("ONE2ONEPIC".equals(consultType)||"CONTINUATION_CONSULT".equals(consultType)){
            MessageManager.incrementPair();
            event2.targetClass=MDocConsultPagerActivtity.class;
            pushTarget.items.add(event2);
        }else if("PLATFORMPIC".equals(consultType)){
            MessageManager.incrementSecond();
            event2.targetClass=MDocConsultPagerActivtity.class;
            pushTarget.items.add(event2);
        }else{
            // Other consult types queue the event with no targetClass set.
            pushTarget.items.add(event2);
        }
        return pushTarget;
    }

    /**
     * Type-4 event addressed to the service type, online and chat pages; isTeam is true only for
     * TEAM_CUSTOMER_REPLY.
     */
    private PushTarget buildConsultChatTarget(){
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinServiceChatActivity.class;
        pushTarget.type=PushTarget.CONSULT_CHAT;
        ActivityFinishEvent event2 = new ActivityFinishEvent();
        event2.type=4;
        event2.consultId=consultId;
        event2.isTeam =isTeamHelper();
        event2.setTargets(BriroLinServiceTypeActivity.class,BriroLinServiceOnlineActivity.class,BriroLinServiceChatActivity.class);
        pushTarget.items.add(event2);
        return pushTarget;
    }

    /**
     * Like the reply case, but the chat page is not among the event targets and isTeam comes from
     * TEAM_CUSTOMER_ISSUE.
     */
    private PushTarget buildCustomerIssueTarget() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = BriroLinServiceChatActivity.class;
        pushTarget.type=PushTarget.CONSULT_CHAT;
        ActivityFinishEvent event2 = new ActivityFinishEvent();
        event2.type=4;
        event2.consultId=consultId;
        event2.isTeam ="TEAM_CUSTOMER_ISSUE".equals(type);
        event2.setTargets(BriroLinServiceTypeActivity.class,BriroLinServiceOnlineActivity.class);
        pushTarget.items.add(event2);
        return pushTarget;
    }

    /**
     * Only TEAM_CUSTOMER_REPLY counts here; PushReceiveActivity adds TEAM_CUSTOMER_ISSUE itself
     * when building the isTeam extra.
     */
    public boolean isTeamHelper(){
        return "TEAM_CUSTOMER_REPLY".equals(type);
    }

    /**
     * VIDEO replies take the CONSULT_VIDEO path. Otherwise it queues two type-1 events, one
     * addressed to the pager through targetClass and one to the details page through setTargets,
     * then fires a ConsultCountManager request.
     */
    private PushTarget buildConsultReplyTarget() {
        if("VIDEO".equals(consultType)){
            return buildVideoDetailsTarget();
        }
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = getConsultDetailsClass();
        ActivityFinishEvent event = new ActivityFinishEvent();
        event.type=1;
        event.consultId=consultId;
        event.consultType=consultType;
        event.targetClass=getConsultPageClass();

        pushTarget.items.add(event);
        ActivityFinishEvent event2 = new ActivityFinishEvent();
        event2.type=1;
        event2.consultId=consultId;
        event2.consultType=consultType;
        event2.setTargets(getConsultDetailsClass());
        pushTarget.items.add(event2);
        ConsultCountManager.getInstance().request();
        return pushTarget;
    }

    /**
     * Returns MDocConsultPagerActivtity for every consultType.
     */
    private Class<?> getConsultPageClass(){
        if("CONTINUATION_CONSULT".equals(consultType)){
            return MDocConsultPagerActivtity.class;
        }
        return MDocConsultPagerActivtity.class;
    }

    /**
     * Returns MDocConsultDetailsActivity for every consultType.
     */
    private Class<?> getConsultDetailsClass(){
        if("CONTINUATION_CONSULT".equals(consultType)){
            return MDocConsultDetailsActivity.class;
        }
        return MDocConsultDetailsActivity.class;
    }

    /**
     * getRefreshClass calls this only when consultType is "VIDEO", so incrementHf runs on every
     * call.
     */
    private PushTarget buildVideoPagerTarget() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = MDocConsultVideoPagerActivity.class;
        if("VIDEO".equals(consultType)){
            MessageManager.incrementHf();
        }
        ActivityFinishEvent event = new ActivityFinishEvent();

        event.type=0;
        event.consultId=consultId;
        event.consultType=consultType;
        event.setTargets(MDocConsultVideoPagerActivity.class);

        pushTarget.items.add(event);
        return pushTarget;
    }

    /**
     * Queues type-1 events for the video pager and the video details page. ConsultCountManager is
     * switched with setVideoType before its request.
     */
    private PushTarget buildVideoDetailsTarget (){
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = MDocVideoConsultDetailsActivity.class;
        ActivityFinishEvent event = new ActivityFinishEvent();
        event.type=1;
        event.consultId=consultId;
        event.consultType=consultType;
        event.targetClass=MDocConsultVideoPagerActivity.class;
        pushTarget.items.add(event);

        ActivityFinishEvent event2 = new ActivityFinishEvent();
        event2.type=1;
        event2.consultId=consultId;
        event2.consultType=consultType;
        event2.targetClass=MDocVideoConsultDetailsActivity.class;
        pushTarget.items.add(event2);

        ConsultCountManager.getInstance().setVideoType();
        ConsultCountManager.getInstance().request();
        return pushTarget;
    }

    /**
     * Same shape as a reply but with type-3 events: one set to the details page, one aimed at the
     * pager.
     */
    private PushTarget buildConsultCompleteTarget() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = getConsultDetailsClass();
        ActivityFinishEvent event = new ActivityFinishEvent();
        event.type=3;
        event.consultId=consultId;
        event.consultType=consultType;
        event.setTargets(getConsultDetailsClass());
        pushTarget.items.add(event);
        ActivityFinishEvent event2 = new ActivityFinishEvent();
        event2.type=3;
        event2.consultId=consultId;
        event2.consultType=consultType;
        event2.targetClass=getConsultPageClass();
        pushTarget.items.add(event2);

        return pushTarget;
    }

    //处理评价页面事件
    private PushTarget buildEvaluateTarget() {
        // Opens DocEvaluatesActivity and queues a type-1 CodeData addressed to that same page.
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = DocEvaluatesActivity.class;
        CodeData role = new CodeData();
        role.type=1;
        role.targetClass=DocEvaluatesActivity.class;
        pushTarget.items.add(role);
        return pushTarget;
    }
    //处理跟踪随访事件
    private PushTarget buildFollowTarget() {
        // Compares against the static ChatActivity.followId. On a match, a type-1 FollowEvent is
        // queued for ChatActivity; otherwise the unread count grows by one and a preview is
        // recorded. followId is dereferenced first, so this path needs a non-null followId.
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = ChatActivity.class;
        if(followId.equals(ChatActivity.followId)){
            FollowEvent push = new FollowEvent();
            push.type=1;
            push.followId=followId;
            push.activityClass=ChatActivity.class;
            pushTarget.items.add(push);
        }else{
            String content=alertBody;
            // Preview keeps at most 10 characters: a 25-character alert stores characters 0 to 9;
            // null or empty text is stored unchanged.
            if(!TextUtils.isEmpty(content)&&content.length()>10){
                content=content.substring(0,10);
            }
            MessageManager.addCount(1);
            ChatLastManager.recordIncomingText(followId,content);
        }

        return pushTarget;
    }

    /**
     * An empty consultId falls back to id, and id also becomes the outpatient DTO id in a type-3
     * PlusEvent addressed to PlusManagerActivity; MessageManager.addToD(1) runs on every call.
     */
    private PushTarget buildPlusTarget() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = PlusDetailActivity.class;
        if(TextUtils.isEmpty(consultId)){
            consultId=id;
        }
        MessageManager.addToD(1);
        PlusEvent plusEvent = new PlusEvent();
        plusEvent.setActivityClasses(PlusManagerActivity.class);
        plusEvent.outpat=new AppOutpatDTO();
        plusEvent.outpat.id=id;
        plusEvent.type=3;
        pushTarget.items.add(plusEvent);
        return pushTarget;
    }

    /**
     * Opens CrisisActivity and queues an EmptyData event addressed to it; type stays 0, so consult
     * extras are attached.
     */
    private PushTarget buildCrisisTarget()
    {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = CrisisActivity.class;
        EmptyData role = new EmptyData();
        role.setTargets(CrisisActivity.class);
        pushTarget.items.add(role);
        return pushTarget;
    }

    /**
     * Shared by the five NURSE_ message types. The event carries the original type string and
     * targets order details, order list and home page. APPOINTMENT makes PushReceiveActivity send
     * serveTitle, appointmentId and alertBody.
     */
    private PushTarget buildNurseTarget() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = OrderDetailsActivity.class;
        pushTarget.type=PushTarget.APPOINTMENT;
        NurseEvent nurseEvent = new NurseEvent();
        nurseEvent.setTargets(OrderDetailsActivity.class, OrderActivity.class, HomePage.class);
        nurseEvent.type=type;
        pushTarget.items.add(nurseEvent);
        return pushTarget;
    }


    /**
     * No events are queued; it only opens TimeOutActivity with the appointment extras.
     */
    private PushTarget buildTimeOutTarget() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = TimeOutActivity.class;
        pushTarget.type=PushTarget.APPOINTMENT;
        return pushTarget;
    }

    public boolean isLoginOut(){
        return "USER_LOGOUT".equals(type);
    }


    /**
     * No events are queued; the RECIPE type makes the receiver pass recipeOrderId as arg0 to
     * MePreDetailsActivity.
     */
    private PushTarget buildRecipeAuditTarget() {
        PushTarget pushTarget = new PushTarget();
        pushTarget.targetActivity = MePreDetailsActivity.class;
        pushTarget.type=PushTarget.RECIPE;
        return pushTarget;
    }
}
