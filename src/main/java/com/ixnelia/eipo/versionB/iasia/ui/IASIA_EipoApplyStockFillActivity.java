package com.ixnelia.eipo.versionB.iasia.ui;

import com.ixnelia.eipo.versionB.rgn.ui.RGN_EipoApplyStockFillActivity;

/**
 * The IASIA family's fill form (quantity tier, cash or margin, fees, loan), on the family layout
 * iasia_eipo_apply_new_stock_fillinfo. RGN's form is that same family form, so this is it under
 * the family's name, for the brokers without a form of their own.
 */
public class IASIA_EipoApplyStockFillActivity extends RGN_EipoApplyStockFillActivity {
}
