/*
 * Builds a fixed lookup table that tells greenrobot EventBus which handler methods each app class
 * declares, so that EventBus can find them at registration without scanning them by reflection.
 * The static block fills a class-keyed map once, through putIndex. Each entry gives a subscriber
 * class and, for each handler, its method name, event type, delivery thread and, for some,
 * priority and stickiness. EventBus, once given this index, calls getSubscriberInfo with the class
 * of each object being registered and reads the handler list from the returned entry.
 */
package com.veltevio.gpgame;

import com.devbrackets.android.exomedia.b.i;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.core.event.EngineEvent;
import com.veltevio.gpgame.engine.honeytask.HoneyTaskEventHolder;
import com.veltevio.gpgame.engine.manager.SkinInitEvent;
import com.veltevio.gpgame.engine.manager.recommend.DownloadRecommendEvent;
import com.veltevio.gpgame.model.FollowStateEvent;
import com.veltevio.gpgame.model.MailReadEvent;
import com.veltevio.gpgame.model.MyPersonDataEvent;
import com.veltevio.gpgame.model.SearchEvent;
import com.veltevio.gpgame.model.SearchHistoryEvent;
import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;
import com.veltevio.gpgame.module.market.event.MallPayEvent;
import com.veltevio.gpgame.module.market.model.MarketMessageEvent;
import com.veltevio.gpgame.module.my.honey.event.HoneyListRefreshEvent;
import com.veltevio.gpgame.utils.TimeUtils;
import com.veltevio.gpgame.view.module.PicChooseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index mapping each subscriber class to its event handler methods.
 */
public class GPEventSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, holding one SubscriberInfo per class. Every write
     * happens inside the static initializer, so by the time any instance method runs the map is
     * complete and is only read. Class initialization in Java finishes before other threads can
     * use the class, so those reads see every entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because the map never changes after class setup. A second
        // putIndex call for a class already present would replace the earlier entry rather than
        // merge their handler lists.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry takes three arguments: the subscriber class, the shouldCheckSuperclass flag
        // (true in every entry here), and the handler array. Each SubscriberMethodInfo names a
        // method by string, and EventBus looks it up on the class with that exact event type as
        // its single parameter. Renaming a handler, or changing its parameter type, without
        // editing the matching string here makes registration of that class fail, because the
        // named method can no longer be found.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.widget.GoodsBuyBtn.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTimeTick", TimeUtils.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.MyDraftActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPostEvent", GroupEvent.class, ThreadMode.MAIN),
        }));

        // One subscriber can list several handlers, one per event type. Here a TimeUtils post and
        // a MarketMessageEvent post each reach a different method of the same registered activity.
        // Both run on the main thread with the default priority and are not sticky.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.activity.MyVoucherOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTimeTick", TimeUtils.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginKeyExpired", MarketMessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.activity.MyVoucherOrderDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTimeTick", TimeUtils.class, ThreadMode.MAIN),
        }));

        // No thread mode is given here, so the two-argument form applies the library default,
        // POSTING. The handler runs on whatever thread posted the EngineEvent, and it may
        // therefore run off the main thread.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.game.view.widget.MainTopViewV2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EngineEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.MyPostActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPostEvent", GroupEvent.class, ThreadMode.MAIN),
        }));

        // GroupEvent is handled by many classes under different method names: onPostEvent,
        // onGroupInfoChange, onGroupJoinOrExit and onMessageGroupEvent. A single posted GroupEvent
        // is delivered to each of them on every currently registered instance. Method names have
        // no effect on routing, which depends only on the event type.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.my.message.view.MessageGroupFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupInfoChange", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.fragment.MallPayDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        // The thread mode is again left out, so delivery uses POSTING as well. The method name
        // does not change the thread mode that EventBus applies, because the index alone decides
        // it.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.module.search.GPSearchTopView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", SearchEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.task.view.widget.GPTaskButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.task.view.widget.TaskHoneyButtonWidget.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.view.fragment.GroupInfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupInfoChange", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.activity.HoneyMarketActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.task.view.widget.TaskWidgetView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.fragment.SearchHistoryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddSearchHistoryEvent", SearchHistoryEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPostEvent", GroupEvent.class, ThreadMode.MAIN),
        }));

        // A class may subscribe to two nested types of TaskEvents. HoneyTaskEvent and
        // TaskListAllDoneEvent are separate keys, so posting one does not call the handler for the
        // other. HoneyTaskEvent has the longest list of listeners in this index, from task widgets
        // through presenters to activities.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.task.view.widget.TaskAllDoneWidget.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTaskListAllDoneEvent", TaskEvents.TaskListAllDoneEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.task.presenter.TaskHoneyPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.GPMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSkinInitEvent", SkinInitEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.fragment.MallPayFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.view.activity.TrashPostActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupInfoChange", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.activity.GoodsDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.fragment.PostEventFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPostEvent", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.widget.inputview.AddPictureView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPicChooseEvent", PicChooseEvent.class, ThreadMode.MAIN),
        }));

        // The five-argument form sets priority 0 and sticky true. When a GPVideoView registers,
        // EventBus immediately hands it the last event of this type that was posted as sticky, if
        // there is one. Later posts of that type are then delivered on the main thread as usual.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.widget.videoplayer.GPVideoView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExoPlayerProgressEvent", i.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.adapter.holder.HolderHoneyTaskBanner.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventHoneyTask", HoneyTaskEventHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.fragment.OrderListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOrderMessageEventReceived", MarketMessageEvent.class, ThreadMode.MAIN),
        }));

        // HoneyTaskEvent and HoneyTaskEventHolder are different classes, so this activity gets two
        // independent deliveries: one through onHoneyTaskEvent and one through onEventHoneyTask.
        // HolderHoneyTaskBanner listens only to the second of these.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.GPMyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventHoneyTask", HoneyTaskEventHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.task.view.widget.TaskRequestWidget.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRequestResultEvent", TaskEvents.RequestResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.MyVoucherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.view.fragment.VideoCommentaryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupInfoChange", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.fragment.GroupJoinFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupJoinOrExit", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.view.activity.PostPublishActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPicChooseEvent", PicChooseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.my.message.view.MessageMailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMailHasReadEvent", MailReadEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.activity.ModuleVoucherListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.MyHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMyPersonDataEvent", MyPersonDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPostEvent", GroupEvent.class, ThreadMode.MAIN),
        }));

        // The same method name, refreshList, is registered here and in HoneyExchangeRecordFragment
        // below. A single HoneyListRefreshEvent post therefore refreshes every registered instance
        // of both fragments.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.my.honey.view.fragment.WithdrawHoneyOrderFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshList", HoneyListRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.activity.HoneyExchangeRecordsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.MyFavouriteActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPostEvent", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.presenter.GroupInfoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupInfoChange", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.activity.VIPMarketActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.view.activity.GroupListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupJoinOrExit", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.fragment.MainWelfareFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.view.activity.MyGroupListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupJoinOrExit", GroupEvent.class, ThreadMode.MAIN),
        }));

        // This handler is sticky with priority 0. A fragment created after a
        // DownloadRecommendEvent was posted sticky still receives that event as soon as it
        // registers, and it does not have to wait for the next post.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.fragment.DownloadRecommendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadRecomandInfo", DownloadRecommendEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.adapter.holder.HolderPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTimeTick", TimeUtils.class, ThreadMode.MAIN),
        }));

        // This is the only sticky GroupEvent handler in the index. If a GroupEvent is posted
        // sticky and a PostDetailActivity registers afterwards, only this activity gets it during
        // registration. The other, non-sticky GroupEvent subscribers see only posts made while
        // they are already registered.
        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.view.activity.PostDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageGroupEvent", GroupEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.SignUpWebViewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.presenter.GroupPicPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPicChooseEvent", PicChooseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.task.view.activity.GPTaskBaseTaskListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRequestResultEvent", TaskEvents.RequestResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.my.honey.view.fragment.HoneyExchangeRecordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshList", HoneyListRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.widget.MarketTimeTickWidget.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTimeTick", TimeUtils.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.widget.bbsfollow.FollowButtonView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStateChangedEvent", FollowStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.TaHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPostEvent", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.fragment.SearchHistoryListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddSearchHistoryEvent", SearchHistoryEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.task.view.widget.TaskHoneyWidget.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHoneyTaskEvent", TaskEvents.HoneyTaskEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.market.view.activity.VoucherMarketActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMallPayEvent", MallPayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.view.activity.TaVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPostEvent", GroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.veltevio.gpgame.module.gpgroup.view.activity.GroupUserVideoAndHotPostActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupInfoChange", GroupEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Takes the key from the info itself, so the class passed to SimpleSubscriberInfo decides
     * under which lookup the entry is found.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for the class of an object being registered, and may call it again for
     * that class's superclasses as it walks up the hierarchy. Unlisted classes, such as framework
     * base classes, are expected to miss.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class identity. A subclass of a listed class that has no entry of its
        // own gets null here, even though its parent class is listed.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A null return is a normal result. EventBus then finds the handlers of that class by
        // reflection instead of from this table. For example,
        // getSubscriberInfo(GPMainActivity.class) returns the entry holding onSkinInitEvent, while
        // a class absent from the map returns null.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
