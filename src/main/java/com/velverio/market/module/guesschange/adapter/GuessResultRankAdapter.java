/*
 * Shows a ranking table as a single vlayout block. Each bound item rebuilds a LinearLayout of 45dp
 * rows and 1px dividers from the records given to setNewDatas. When there are no records, it shows
 * five numbered placeholder rows instead. The item count is fixed by the constructor and is
 * independent of how many records there are. A click on the "rank all" view is forwarded to the
 * registered listener.
 */
package com.velverio.market.module.guesschange.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.R;
import com.velverio.market.module.guesschange.domain.GuessRecordData;
import com.velverio.market.module.guesschange.util.GuessChangeUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class GuessResultRankAdapter extends DelegateAdapter.Adapter<GuessResultRankAdapter.GuessResultViewHolder> {
	private Context context;
	private LayoutHelper layoutHelper;
	private OnGuessResultRankAdapterListener onGuessResultRankAdapterListener;
	/**
	 * Reported by getItemCount; each item renders the whole record list, so this controls how many
	 * copies of the table appear, not how many rows.
	 */
	private int count;
	/**
	 * Read from preferences once, in the constructor, so a changed preference takes effect only in
	 * a newly built adapter; 0 selects red for rise and green for fall.
	 */
	private int style;
	/**
	 * Set during binding, before each row's value text is colored.
	 */
	private int upColor;
	private int downColor;
	
	/**
	 * Stays null until setNewDatas is called; a null or empty list makes binding draw placeholder
	 * rows.
	 */
	private List<GuessRecordData> datas;

	/**
	 * Medal drawables for ranks 1 to 3, indexed by row position i while i < 3.
	 */
	private int[] imgIds;

	public GuessResultRankAdapter(Context context, LayoutHelper layoutHelper, int count) {
		this.context = context;
		this.layoutHelper = layoutHelper;
		this.count = count;
		imgIds = new int[]{ R.drawable.ic_guess_change_no1, R.drawable.ic_guess_change_no2, R.drawable.ic_guess_change_no3 };
		// Defaults to 0 when the preference is unset.
		style = JPreferences.getInstance(context).getInt("hzldfg", 0);
	}
	
	public GuessResultRankAdapter.OnGuessResultRankAdapterListener getOnGuessResultRankAdapterListener() {
		return onGuessResultRankAdapterListener;
	}

	public void setOnGuessResultRankAdapterListener(GuessResultRankAdapter.OnGuessResultRankAdapterListener onGuessResultRankAdapterListener) {
		this.onGuessResultRankAdapterListener = onGuessResultRankAdapterListener;
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		return layoutHelper;
	}

	@NonNull
	@Override
	public GuessResultRankAdapter.GuessResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			int viewType) {
		// Inflated with no parent, so the layout_ attributes on the XML root are not applied.
		View view = View.inflate(context, R.layout.guess_result_rank_adapter_layout, null);
		return new GuessResultRankAdapter.GuessResultViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull GuessResultRankAdapter.GuessResultViewHolder holder, int position) {
		LinearLayout llRank = holder.llRank;
		// A holder can be bound again after recycling, so old rows are cleared first; otherwise
		// each bind would append another full set of rows.
		if(llRank.getChildCount() != 0) {
			llRank.removeAllViews();
		}
		TextView tvRankAll = holder.tvRankAll;

		if(datas != null && datas.size() != 0) {
			for (int i = 0; i < datas.size(); i++) {
				View view = View.inflate(context, R.layout.guess_change_list_item, null);
				// Every row gets a fixed height of 45dp, converted to pixels for the current
				// screen density.
				ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45.0F));
				ImageView ivIndex = view.findViewById(R.id.ivIndex);
				TextView tvIndex = view.findViewById(R.id.tvIndex);
				ImageView ivUserPic = view.findViewById(R.id.ivUserPic);
				TextView tvNickName = view.findViewById(R.id.tvNickName);
				TextView tvCZD = view.findViewById(R.id.tvCZD);
				TextView tvWuCha = view.findViewById(R.id.tvWuCha);
				TextView tvJP = view.findViewById(R.id.tvJP);


				GuessRecordData guessRecordData = datas.get(i);
				// Ranks 1 to 3 show a medal and hide the number entirely. Later ranks make the
				// medal INVISIBLE, so it still takes its space and the number column stays aligned
				// across rows.
				if(i < 3) {
					ivIndex.setVisibility(View.VISIBLE);
					tvIndex.setVisibility(View.GONE);
					ivIndex.setImageResource(imgIds[i]);
				} else {
					ivIndex.setVisibility(View.INVISIBLE);
					tvIndex.setVisibility(View.VISIBLE);
				}
				tvIndex.setText(String.valueOf(i + 1));

				// style 0: red for rise, green for fall; otherwise reversed
				if(style == 0) {
					upColor = context.getResources().getColor(R.color.night_base_red_color );
					downColor = context.getResources().getColor(R.color.night_base_green_color);
				} else {
					upColor = context.getResources().getColor(R.color.night_base_green_color);
					downColor = context.getResources().getColor(R.color.night_base_red_color);
				}
				ImageLoaderUtil.displayCircleCropImage(context, guessRecordData.getImgUrl(), ivUserPic);

				float guessNum = guessRecordData.getGuessNum();
				float guessErrorNum = guessRecordData.getGuessErrorNum();
				// Zero counts as a rise, so it gets the up color and a "+" prefix. A negative
				// value gets no prefix, so any minus sign must come from dealGuessNum's own
				// output.
				if(guessNum >= 0) {
					tvCZD.setTextColor(upColor);
					tvCZD.setText(String.valueOf("+" + GuessChangeUtils.dealGuessNum(guessNum) + "%"));
				} else {
					tvCZD.setTextColor(downColor);
					tvCZD.setText(String.valueOf(GuessChangeUtils.dealGuessNum(guessNum) + "%"));
				}

				// %.1f rounds half up using the default locale. For example, 1.23 becomes "+1.2%",
				// -0.46 becomes "-0.5%", and 0 becomes "+0.0%".
				if(guessErrorNum >= 0) {
					tvWuCha.setText(String.valueOf("+" + String.format("%.1f", guessErrorNum) + "%"));
				} else {
					tvWuCha.setText(String.valueOf(String.format("%.1f", guessErrorNum) + "%"));
				}

				GuessChangeUtils.dealBonusType(context, guessRecordData.getBonusType(), guessRecordData.getBonusNum(), 1, tvJP);
				tvNickName.setText(GuessChangeUtils.dealGuessDataListName(guessRecordData.getUserName()));

				llRank.addView(view, layoutParams);

				View viewLine = View.inflate(context, R.layout.guess_change_list_item_line, null);
				// A 1px divider follows every row, including the last one.
				ViewGroup.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				llRank.addView(viewLine, layoutParamsLine);
			}
		} else {
			// Placeholder mode draws exactly five rows and fills only the rank index; the avatar,
			// name and value views keep their layout defaults.
			for (int i = 0; i < 5; i++) {
				View view = View.inflate(context, R.layout.guess_change_list_item, null);
				ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45.0F));
				ImageView ivIndex = view.findViewById(R.id.ivIndex);
				TextView tvIndex = view.findViewById(R.id.tvIndex);
				ImageView ivUserPic = view.findViewById(R.id.ivUserPic);
				TextView tvNickName = view.findViewById(R.id.tvNickName);
				TextView tvCZD = view.findViewById(R.id.tvCZD);
				TextView tvWuCha = view.findViewById(R.id.tvWuCha);
				TextView tvJP = view.findViewById(R.id.tvJP);

				tvIndex.setText(String.valueOf(i + 1));

				if(i < 3) {
					ivIndex.setVisibility(View.VISIBLE);
					tvIndex.setVisibility(View.GONE);
					ivIndex.setImageResource(imgIds[i]);
				} else {
					ivIndex.setVisibility(View.INVISIBLE);
					tvIndex.setVisibility(View.VISIBLE);
				}

				llRank.addView(view, layoutParams);

				View viewLine = View.inflate(context, R.layout.guess_change_list_item_line, null);
				ViewGroup.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				llRank.addView(viewLine, layoutParamsLine);
			}
		}

		// The listener is reattached on every bind. The null check means clicks made before a
		// listener is set are ignored.
		tvRankAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onGuessResultRankAdapterListener != null) {
					onGuessResultRankAdapterListener.onRankAllClick();
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return count;
	}

	/**
	 * Only triggers a rebind, which uses whatever is already in datas.
	 */
	public void setData(Object data) {
		this.notifyDataSetChanged();
	}

	public void setNewDatas(List<GuessRecordData> changeResultRankDataList) {
		// Stores the caller's list reference; notifyDataSetChanged then makes every item rebuild
		// its rows from it.
		datas = changeResultRankDataList;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds only the row container and the "rank all" view; binding creates the row views
	 * themselves.
	 */
	public class GuessResultViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout llRank;
		public TextView tvRankAll;

		public GuessResultViewHolder(View itemView) {
			super(itemView);
			llRank = itemView.findViewById(R.id.llRank);
			tvRankAll = itemView.findViewById(R.id.tvRankAll);
		}
	}

	/**
	 * Implemented by the host to respond to the "rank all" view being tapped.
	 */
	public interface OnGuessResultRankAdapterListener {
		public void onRankAllClick();
	}
}
