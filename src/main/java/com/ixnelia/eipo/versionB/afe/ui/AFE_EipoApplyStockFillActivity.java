package com.ixnelia.eipo.versionB.afe.ui;

import com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoApplyStockFillActivity;

/**
 * The AFE family's fill form (quantity tier, cash or financing by ratio or amount, fee and needed
 * cash from the back-end). QHS's form is that family form (it takes the afe_ arrays for the other
 * brokers), so this is it under the family's name.
 */
public class AFE_EipoApplyStockFillActivity extends QHS_EipoApplyStockFillActivity {
}
