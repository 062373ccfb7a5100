/*
 * Hosts a broker's trading area and shows one of two child fragments in a single container: a
 * login screen, or a trade screen when BrokerRouteUtils reports the current broker's trading
 * session alive. onCreateView binds views, attaches listeners, loads two broker-key lists and
 * registers with EventBus. Each resume or un-hide runs inThis, which sets title-bar skins, button
 * visibility and title text from per-broker string resources and then calls switchView to swap the
 * child. Children are looked up by tag in the child FragmentManager, so each is created only when
 * no fragment with its tag exists, and is otherwise hidden or shown. Hide and show are passed to
 * the current child through BrokerFragmentListener and mirrored in ConnectionState.setActive.
 */
package com.fennoto.basebrokers.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.ConnectionState;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.BrokerArrayUtils;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokes.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易模块容器
 */
public class TradeFragmentBroker extends Fragment {
    private static final String TAG = "TradeFragmentBroker";
    /**
     * Tag under which the trade child is added to, and later found in, the child FragmentManager.
     */
    public static final String FRAGMENT_TRADE = "fragment_trade";
    /**
     * Tag for the login child, used the same way as FRAGMENT_TRADE.
     */
    private static final String FRAGMENT_LOGIN = "fragment_login";
    private LinearLayout mLlContainer;
    private RadioGroup mRgTradeTab;
    private RadioButton mRbTrade;
    private RadioButton mRbEipo;
    private FragmentManager mFm;
    private Fragment mFgTrade;
    private Fragment mFgLogin;
    private TextView mTvStatusBar;
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private ImageButton mIbSetting;
    private ImageButton mIbOpenAccount;
    private ImageView mIbUserCenter;
    /**
     * Broker keys whose setting button stays hidden even while trading is alive; loaded in
     * initData.
     */
    private ArrayList<String> noNeedSettingBroker;
    /**
     * Set in onAttach and cleared in onDetach; the setting button's click handler starts its
     * activity from it.
     */
    private Activity mActivity;
    /**
     * Broker keys that get the trade/IPO tab group in place of the plain title text; loaded in
     * initData.
     */
    private ArrayList<String> needNewEipoBroker;
    /**
     * The child that switchView showed last, which receives onHidden and onShown. It is null until
     * switchView first runs.
     */
    public Fragment curFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        Logger2.debug(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        Logger2.debug(TAG, "onDetach");
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each view lifetime keeps exactly one
        // subscription.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug(TAG, "savedInstanceState == null is " + (savedInstanceState == null));
        View root = inflater.inflate(R.layout.trade_fragment_broker, container, false);
        setViews(root);
        setListeners();
        initData();
        // The view can be recreated while the fragment lives, so the check avoids registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger2.debug(TAG, "onCreateView");
        // Marks the connection state active while this view exists; onHiddenChanged toggles it
        // afterwards.
        ConnectionState.setActive(true);
        return root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionInvalidEvent event) {
        Logger2.info(TAG, "SessionInvalidEvent   ");
         BrokerRouteUtils.showUserIcon(getActivity(),mIbUserCenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes titles and reselects the child on every resume, because the broker or its
        // login state may have changed while the fragment was away.
        inThis();
        Logger2.debug(TAG, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the current child is told first and the state goes inactive. When shown
        // again, inThis does the same refresh as onResume.
        if (hidden) {
            if (curFragment instanceof BrokerFragmentListener) {
                ((BrokerFragmentListener) curFragment).onHidden();
            }
            ConnectionState.setActive(false);
        } else {
            inThis();
            ConnectionState.setActive(true);
        }
        Logger2.info(TAG, "onHiddenChanged:" + hidden);
    }

    /**
     * 进入页面时刷新标题栏和内容
     */
    private void inThis(){
        // The child is told first, before switchView can replace curFragment below.
        if (curFragment instanceof BrokerFragmentListener) {
            ((BrokerFragmentListener) curFragment).onShown();
        }
        changeTrueTradeTitleSkin();
        changeTradeSettingSkin();
        changeOpenAccountSkin();
        String currentBrokerKey = BrokerConfig.currentBrokerKey;
        // Whether trading is alive picks the title text and which of the setting and open-account
        // buttons are shown.
        if (BrokerRouteUtils.isTradeAlive(currentBrokerKey)) {
            // The resource must exist in the host package, because getIdentifier returns 0 for an
            // unknown name and getString(0) throws. This lookup sits outside any try.
            String isShowTittleSetting = getString(getResources().getIdentifier("is_show_tittle_setting", "string", getActivity().getPackageName()));
            // The button appears only if the broker is not in noNeedSettingBroker and the flag is
            // not "0". A listed broker keeps it hidden whatever the flag says.
            if (!noNeedSettingBroker.contains(currentBrokerKey) && !isShowTittleSetting.equals("0")) {
                mIbSetting.setVisibility(View.VISIBLE);
            } else {
                mIbSetting.setVisibility(View.GONE);
            }
            mIbOpenAccount.setVisibility(View.GONE);
            // The title resource is named from the broker key, so key "csi" reads the string
            // "csi_trade_title".
            mTvTitle.setText(getString(getResources().getIdentifier(currentBrokerKey + "_trade_title", "string", getActivity().getPackageName())));
        } else {
            mIbSetting.setVisibility(View.GONE);
            mIbOpenAccount.setVisibility(View.VISIBLE);
            // Logged-out title, for example "csi_trade_login_title" for key "csi".
            mTvTitle.setText(getString(getResources().getIdentifier(currentBrokerKey + "_trade_login_title", "string", getActivity().getPackageName())));
        }
        //判断显示Title开户
        try {
            // This per-broker flag is optional. If it is missing, the exception is caught and the
            // visibility set above stays; a value of "0" hides the button even when logged out.
            String isShowOpenAccount = getString(getResources().getIdentifier(currentBrokerKey + "_show_open_account", "string", getActivity().getPackageName()));
            if (isShowOpenAccount.equals("0")) {
                mIbOpenAccount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last, so the title state above is set before the child is swapped.
        switchView();
    }

    private void setViews(View root) {
        mTvStatusBar = (TextView) root.findViewById(R.id.tv_status_bar);
        mLlContainer = (LinearLayout) root.findViewById(R.id.ll_jtrade_container);
        mRlTitle = (RelativeLayout) root.findViewById(R.id.rl_title_bar);
        mRgTradeTab = (RadioGroup) root.findViewById(R.id.rg_broker_trade_tab);
        mRbTrade = (RadioButton) root.findViewById(R.id.rb_trade);
        mRbEipo = (RadioButton) root.findViewById(R.id.rb_ipo);
        // The trade tab is checked before setListeners attaches the tab listener, so no switchView
        // runs before initData has set mFm.
        mRbTrade.setChecked(true);
        mIbSetting = (ImageButton) root.findViewById(R.id.ib_setting);
        mIbOpenAccount = (ImageButton) root.findViewById(R.id.ib_open_account);
        mTvTitle = (TextView) root.findViewById(R.id.trade_title);
        mIbUserCenter = (ImageView) root.findViewById(R.id.ib_center);
    }

    private void setListeners() {
        mIbSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broker key is read at click time, not captured when the listener was
                // attached.
                String brokerCode = BrokerConfig.currentBrokerKey;
                Logger2.debug(TAG, "brokerCode:  " + brokerCode);
                try {
                    Intent intent = new Intent();
                    // The activity class comes from BrokerRouteUtils for the key. Any exception
                    // during lookup or start is printed and the click then does nothing more.
                    intent.setClass(mActivity, BrokerRouteUtils.getSettingActivityClass(brokerCode));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mIbOpenAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check uses AccountUtils' broker key, not BrokerConfig's. Key "csc" opens a
                // fixed web page with ACTION_VIEW; every other key goes through
                // BrokerRouteUtils.openAccount.
                if (TextUtils.equals(AccountUtils.getBrokerKey(), "csc")) {// 开户打开H5网页
                    Uri csLink = Uri.parse("https://broker-account.example/kh/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, csLink);
                    startActivity(intent);
                } else {
                    BrokerRouteUtils.openAccount(getActivity());
                }
            }
        });
        mIbUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrokerRouteUtils.startPersonalActivity(getActivity());
            }
        });
        mRgTradeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab change reruns switchView, which decides from the checked tab.
                switchView();
            }
        });
    }

    private void initData() {
        // mFm must be set before switchView first runs. onCreateView calls this before any
        // onResume can reach inThis.
        mFm = getChildFragmentManager();
        needNewEipoBroker = BrokerArrayUtils.getStringList(getActivity(), R.array.need_new_eipo_broker);
        noNeedSettingBroker = BrokerArrayUtils.getStringList(getActivity(), R.array.no_need_setting_broker);
    }

    /**
     * 设置设置按钮皮肤
     */
    private void changeTradeSettingSkin() {
        // Language type 1 selects the drawables with the _en suffix; any other value uses the
        // plain ones. Night skin then picks the night variant.
        if (LanguageUtil.getInstance().getLanguageType() == 1) {
            if (BrokerRouteUtils.isNightSkin()) {
                mIbSetting.setImageResource(R.drawable.broker_set_more_night_en);
            } else {
                mIbSetting.setImageResource(R.drawable.broker_set_more_en);
            }
        } else {
            if (BrokerRouteUtils.isNightSkin()) {
                mIbSetting.setImageResource(R.drawable.broker_set_more_night);
            } else {
                mIbSetting.setImageResource(R.drawable.broker_set_more);
            }
        }
    }

    /**
     * 设置开户按钮皮肤
     */
    private void changeOpenAccountSkin() {
        String brokerCode = BrokerConfig.currentBrokerKey;
        // currentBrokerKey must be non-null here. Key "csi" reads its own string keys, and every
        // other key shares the generic ones.
        if (brokerCode.equals("csi")) {
            if (BrokerRouteUtils.isNightSkin()) {
                // Two steps: the string resource holds a drawable name, and getIdentifier turns
                // that name into a drawable id for the button.
                String brokerTradeOpenAccountRes = getString(getResources().getIdentifier("csi_broker_trade_open_account_night_res", "string", getActivity().getPackageName()));
                int openAccountRes = getResources().getIdentifier(brokerTradeOpenAccountRes, "drawable", getActivity().getPackageName());
                mIbOpenAccount.setImageResource(openAccountRes);
            } else {
                String brokerTradeOpenAccountRes = getString(getResources().getIdentifier("csi_broker_trade_open_account_res", "string", getActivity().getPackageName()));
                int openAccountRes = getResources().getIdentifier(brokerTradeOpenAccountRes, "drawable", getActivity().getPackageName());
                mIbOpenAccount.setImageResource(openAccountRes);
            }
        } else {
            if (BrokerRouteUtils.isNightSkin()) {
                String brokerTradeOpenAccountRes = getString(getResources().getIdentifier("broker_trade_open_account_night_res", "string", getActivity().getPackageName()));
                int openAccountRes = getResources().getIdentifier(brokerTradeOpenAccountRes, "drawable", getActivity().getPackageName());
                mIbOpenAccount.setImageResource(openAccountRes);
            } else {

                String brokerTradeOpenAccountRes = getString(getResources().getIdentifier("broker_trade_open_account_res", "string", getActivity().getPackageName()));
                int openAccountRes = getResources().getIdentifier(brokerTradeOpenAccountRes, "drawable", getActivity().getPackageName());
                mIbOpenAccount.setImageResource(openAccountRes);
            }
        }
    }

    /**
     * 设置标题白天夜晚皮肤
     */
    private void changeTrueTradeTitleSkin() {
        // Night or day skin sets the user icon and both bar backgrounds together.
        if (BrokerRouteUtils.isNightSkin()) {
            mIbUserCenter.setImageResource(R.drawable.broker_night_user_icon);
            mRlTitle.setBackgroundResource(R.drawable.broker_night_base_status_bar_bg_grey);//黑色
            mTvStatusBar.setBackgroundResource(R.drawable.broker_night_base_status_bar_bg);//黑色
        } else {
            mIbUserCenter.setImageResource(R.drawable.broker_base_person_icon_selector);
            mRlTitle.setBackgroundResource(R.drawable.broker_base_title_bar_bg);//灰色
            mTvStatusBar.setBackgroundResource(R.drawable.broker_base_status_bar_bg);//灰色
        }
        // Called after the skin icon is set, so its change to the icon is not overwritten by
        // setImageResource above.
        BrokerRouteUtils.showUserIcon(getActivity(),mIbUserCenter);

    }

    /**
     * 根据交易tab的选择显示不同的fragment
     */
    private void switchView() {
        Logger2.debug(TAG, "trade: 交易");
        String brokerCode = BrokerConfig.currentBrokerKey;
        Logger2.debug(TAG, "brokerCode:  " + brokerCode);
        // Three cases: a live session with the tab group, a live session without it, or no
        // session, which shows the login child.
        if (BrokerRouteUtils.isTradeAlive(brokerCode)) {
            // Brokers in needNewEipoBroker show the tab group in place of the title, and only a
            // checked trade tab leads to a transaction here. With the other tab checked, no child
            // is changed.
            if (needNewEipoBroker.contains(brokerCode)) {
                mRgTradeTab.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
                if (mRgTradeTab.getCheckedRadioButtonId() == R.id.rb_trade) {
                    FragmentTransaction transaction = mFm.beginTransaction();
                    // Both tagged children are hidden in the same transaction before one is shown,
                    // so only one is visible after the commit.
                    hideAllFragment(transaction);
                    // A fragment already added under the tag is reused. Only the first show builds
                    // one through BrokerRouteUtils for the current key.
                    mFgTrade = mFm.findFragmentByTag(FRAGMENT_TRADE);
                    if (mFgTrade == null) {
                        mFgTrade = BrokerRouteUtils.getTradeFragment(brokerCode);
                        transaction.add(R.id.ll_jtrade_container, mFgTrade, FRAGMENT_TRADE);
                    }
                    curFragment = mFgTrade;
                    // commitAllowingStateLoss lets the swap run even after the state has been
                    // saved; a swap made then can be missing after a restore.
                    transaction.show(curFragment).commitAllowingStateLoss();
                }
            } else {
                // If the trade tab was not checked, this fires the tab listener, which runs
                // switchView once more into this same branch before this call goes on.
                mRbTrade.setChecked(true);
                mRgTradeTab.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = mFm.beginTransaction();
                hideAllFragment(transaction);
                mFgTrade = mFm.findFragmentByTag(FRAGMENT_TRADE);
                if (mFgTrade == null) {
                    mFgTrade = BrokerRouteUtils.getTradeFragment(brokerCode);
                    transaction.add(R.id.ll_jtrade_container, mFgTrade, FRAGMENT_TRADE);
                }
                curFragment = mFgTrade;
                transaction.show(curFragment).commitAllowingStateLoss();
            }
        } else {
            // With no live session the tabs are hidden and the login child is built or reused by
            // its tag.
            mRgTradeTab.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = mFm.beginTransaction();
            hideAllFragment(transaction);
            mFgLogin = mFm.findFragmentByTag(FRAGMENT_LOGIN);
            if (mFgLogin == null) {
                mFgLogin = BrokerRouteUtils.getTradeLoginFragment(brokerCode);
                transaction.add(R.id.ll_jtrade_container, mFgLogin, FRAGMENT_LOGIN);
            }
            curFragment = mFgLogin;
            transaction.show(curFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hides whichever of the two tagged children exist inside the caller's transaction. It commits
     * nothing; the caller does.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        Fragment otherFragmentLogin = mFm.findFragmentByTag(FRAGMENT_LOGIN);
        if (otherFragmentLogin != null) {
            transaction.hide(otherFragmentLogin);
        }
        Fragment otherFragmentTrade = mFm.findFragmentByTag(FRAGMENT_TRADE);
        if (otherFragmentTrade != null) {
            transaction.hide(otherFragmentTrade);
        }
    }

    /**
     * Attaches an empty arguments Bundle; every setting is read later from BrokerConfig and
     * resources.
     */
    public static TradeFragmentBroker newInstance() {
        Logger2.debug(TAG, "newInstance");
        TradeFragmentBroker fragment = new TradeFragmentBroker();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
