/*
 * Hosts a two-page ViewPager holding an open-subscription fragment and a my-subscription fragment,
 * each built by SNP_SubscribeFragmentFactory for EipoConfig.currentBrokerKey, under two tab labels
 * and a sliding indicator image. onCreate builds the views and pager, clears SNP_DataGlobal, then
 * registers with EventBus, and onDestroy unregisters. A tap on a tab label moves the pager, and
 * each page change recolors the labels and moves the indicator. An UpdateMySubscribeEvent jumps to
 * the second page and makes its fragment reload, and both fragments can ask which page is showing
 * through the SlideTabCallBack this class implements.
 */
package com.ixnelia.eipo.versionB.snp.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.event.UpdateMySubscribeEvent;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.EipoTabIndicatorUtil;
import com.ixnelia.eipo.versionB.common.view.MyFragmentPageAdapter;
import com.ixnelia.eipo.versionB.snp.service.SNP_DataGlobal;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_BaseFragment;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SlideTabCallBack;
import com.ixnelia.eipo.versionB.snp.utils.SNP_SubscribeFragmentFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc：新股认购主Activity
 * 
 */

public class SNP_EipoMainActivity extends SNP_EipoBaseActivity  implements View.OnClickListener,
		SlideTabCallBack {
	public static final String TAG = "SNP_EipoMainActivity";

	private ViewPager vp;
	private EipoTabIndicatorUtil mTabIndicator;
	/**
	 * Index of the last page reported by onPageSelected. It starts at 0, the pager's first page,
	 * and onPageScrolled reads it instead of its own position argument.
	 */
	private int mPosition = 0;
	private MyFragmentPageAdapter mFragmentPageAdapter;
	/**
	 * Order matters: index 0 is the open-subscription fragment and index 1 the my-subscription
	 * fragment, which onClick, onEventMainThread and the page listener all assume.
	 */
	private List<Fragment> mViewPageMainFragments;

	private TextView mTvStatusBar; //自定义的状态栏区域
	private TextView tvOpenSubscribeTab;
	private TextView tvMySubscribeTab;
	private boolean isBuy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.snp_eipo_activity_main);
		initView();
		initData();
		
		// Registered after initView, so the pager and fragment list exist before an
		// UpdateMySubscribeEvent can reach onEventMainThread.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void initView() {
		setStatusBarDrawable();
		
		tvTitle.setText(getString(R.string.eipo_newstock_apply));
		
		setViews();
		vp = (ViewPager) findViewById(R.id.vp_openacount);
		tvOpenSubscribeTab = (TextView) findViewById(R.id.tv_public_subscribe);
		tvMySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);


		setViewPagerAdapter();
		setListeners();
	}

	private void setListeners() {
		tvOpenSubscribeTab.setOnClickListener(this);
		tvMySubscribeTab.setOnClickListener(this);

		
	}

	private void setViews() {

		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

		// mTranslucent comes from the base activity. When it is set, the placeholder view gets the
		// status bar's height so content starts below it; otherwise the placeholder is hidden.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
	}

	private void setViewPagerAdapter() {

		final ImageView mIvTabIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);

		mViewPageMainFragments = new ArrayList<Fragment>();
		SNP_OpenSubscribeFragment eipoOpenSubscribeFragment = SNP_SubscribeFragmentFactory
				.getEipoOpenSubscribeFragment(EipoConfig.currentBrokerKey);
		SNP_MySubscribeFragment eipoMySubscribeFragment = SNP_SubscribeFragmentFactory
				.getEipoMySubscribeFragment(EipoConfig.currentBrokerKey);
		
		//添加切tab
		eipoOpenSubscribeFragment.setSlideTabCallBack(this);
		eipoMySubscribeFragment.setSlideTabCallBack(this);
		
		mViewPageMainFragments.add(eipoOpenSubscribeFragment);
		mViewPageMainFragments.add(eipoMySubscribeFragment);
		mFragmentPageAdapter = new MyFragmentPageAdapter(
				getSupportFragmentManager(), mViewPageMainFragments);
		vp.setAdapter(mFragmentPageAdapter);


		// 初始化动画
		mIvTabIndicator.post(new Runnable() {
			@Override
			public void run() {
				mTabIndicator = new EipoTabIndicatorUtil(SNP_EipoMainActivity.this, mIvTabIndicator,
						EipoTabIndicatorUtil.getOffset(tvOpenSubscribeTab, mIvTabIndicator));
				// 用于监听tab变化
				vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
						// Example: on page 0, dragging toward page 1 makes positionOffset run from
						// 0 to 1, and that fraction is passed to offSet together with the first
						// label's offset. On page 1 the second label's offset is used instead.
						switch (mPosition) {
						case 0:
							mTabIndicator.offSet(mPosition, positionOffset,
									mTabIndicator.getOffset(tvOpenSubscribeTab));
							break;
						case 1:
							mTabIndicator.offSet(mPosition, positionOffset,
									mTabIndicator.getOffset(tvMySubscribeTab));
							break;
						}
					}

					@Override
					public void onPageSelected(int position) {
						mPosition = position;
						// The selected label gets one color and the other label a second color,
						// and the indicator snaps to the selected label with a zero fraction.
						switch (position) {
						case 0:
							tvOpenSubscribeTab.setTextColor(Color.parseColor("#308fff"));
							tvMySubscribeTab.setTextColor(Color.parseColor("#666666"));
							mTabIndicator.offSet(mPosition, 0,
									mTabIndicator.getOffset(tvOpenSubscribeTab));
							break;
						case 1:
							tvOpenSubscribeTab.setTextColor(Color.parseColor("#666666"));
							tvMySubscribeTab.setTextColor(Color.parseColor("#308fff"));
							mTabIndicator.offSet(mPosition, 0,
									mTabIndicator.getOffset(tvMySubscribeTab));
							break;
						}
					}
				});
			}
		});
	}

	private void initData() {
		SNP_DataGlobal.clear();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each label maps to a fixed page index. When the page actually changes, setCurrentItem
		// leads to onPageSelected, which updates the colors and the indicator.
		if (id == R.id.tv_public_subscribe) {
			vp.setCurrentItem(0);
		} else if (id == R.id.tv_my_subscribe) {
			vp.setCurrentItem(1);
		}

	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateMySubscribeEvent event) {
		// The size check guards the cast and get(1) before setViewPagerAdapter has filled the
		// list. The second page is shown first, and then its fragment is asked to reload.
		if(mViewPageMainFragments != null && mViewPageMainFragments.size()==2) {
			vp.setCurrentItem(1);
			((SNP_BaseFragment)mViewPageMainFragments.get(1)).requestData();
		}
	}

	@Override
	public int getSlideTabCurrentItem() {
		return vp.getCurrentItem();
	}
	
	
}
