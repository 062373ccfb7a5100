package com.fennoto.ipo.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennoto.a.a.ipo.NewStockNumInfo;
import com.fennoto.a.a.ipo.NewStockNumUtil;
import com.fennoto.trade.response.FundsInfo;
import com.fennoto.trade.response.FundsResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The e-IPO beans' helpers that the broker screens read: gears, financing rates, quantities, funds. */
public class EipoBeanHelpersTest {

    @Test
    public void gearsSplitIntoAmountAndMoneyStampedWithTheStock() {
        StockGearInfo gear = new StockGearInfo();
        gear.stock_code = "02800";
        gear.stock_name = "Tracker";
        gear.qty_init_amt = "500~5050.4@1000~10100.8";

        gear.initGearData();

        assertEquals(2, gear.data_list.size());
        assertEquals("1000", gear.data_list.get(1).get("amount"));
        assertEquals("10100.8", gear.data_list.get(1).get("money"));
        assertEquals("02800", gear.data_list.get(0).get("stockcode"));
        assertEquals("Tracker", gear.data_list.get(0).get("stockname"));
    }

    @Test
    public void financingRatesSplitIntoMoneyAndRate() {
        FinAmountRate rate = new FinAmountRate();
        rate.fin_amount_rate = "100000~3.5@200000~3";

        rate.initAmountRate();

        assertEquals(2, rate.finAmountRateMaps.size());
        assertEquals("200000", rate.finAmountRateMaps.get(1).get("money"));
        assertEquals("3", rate.finAmountRateMaps.get(1).get("rate"));
    }

    @Test
    public void theListsCodesArePaddedToHongKongCodesAndNullCodesSkipped() {
        IpoStockResponse response = new IpoStockResponse();
        for (String code : new String[]{"700", null, "02800"}) {
            NewStockInfo stock = new NewStockInfo();
            stock.stockCode = code;
            response.newStockList.add(stock);
        }

        assertEquals(Arrays.asList("00700", "02800"), response.getStockCodeList());
    }

    private static NewStockNumInfo num(String code, String qty, String amount) {
        NewStockNumInfo n = new NewStockNumInfo();
        n.stock_code = code;
        n.qty = qty;
        n.exchange_amt = amount;
        return n;
    }

    @Test
    public void quantitiesMatchTheCodeAfterTheMarketPrefix() {
        NewStockNumUtil util = new NewStockNumUtil();
        ArrayList<NewStockNumInfo> rows = new ArrayList<NewStockNumInfo>(Arrays.asList(
                num("HK:02800", "500", "5050.4"), num("02800", "1000", "10100.8"),
                num("HK:09988", "100", "9000"), num(null, "7", "7")));

        assertEquals(Arrays.asList("500", "1000"), util.getNumberList(rows, "02800"));
        assertEquals(Arrays.asList("9000"), util.getPriceList(rows, "09988"));
        assertTrue(util.getNewStockNumList(rows, "00001").isEmpty());
        assertNull(util.getNumberList(new ArrayList<NewStockNumInfo>(), "02800"));
    }

    private static FundsInfo funds(String ccy) {
        FundsInfo f = new FundsInfo();
        f.ccyCode = ccy;
        return f;
    }

    @Test
    public void defaultFundsAreTheHongKongDollarsElseTheFirst() {
        FundsResponse response = new FundsResponse();
        assertNull(response.getDefaultFundsInfo());

        FundsInfo usd = funds("USD");
        FundsInfo hkd = funds("HKD");
        response.fundsList.addAll(Arrays.asList(usd, hkd));
        assertSame(hkd, response.getDefaultFundsInfo());
        assertSame(usd, response.getFundsInfo("USD"));

        response.fundsList.remove(hkd);
        assertSame(usd, response.getDefaultFundsInfo());
    }
}
