/*
 * Fills RecordRowAdapter's four columns from a CashRecord: formatted date, business name, occurred
 * amount, and the balance after the move prefixed by its currency code.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;

import com.ixnelia.gmm.comm.util.FormatUtils;
import com.ixnelia.gmm.model.CashRecord;

import java.util.List;

/**
 * Cash movements: date, business, amount, and the balance after it.
 */
public class CashMoveAdapter extends RecordRowAdapter<CashRecord> {

	public CashMoveAdapter(List<CashRecord> items, Context context) {
		super(items, context);
	}

	@Override
	protected String[] columns(CashRecord r) {
		return new String[]{r.getFormattedDate(), r.business_name, FormatUtils.formatAmount(r.occur_amount),
				r.ccy_code + " " + FormatUtils.formatAmount(r.occur_balance)};
	}
}
