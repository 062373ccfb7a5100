/*
 * Bundles the funds, detailed funds, holdings, exchange rates and account list of a portfolio,
 * each created empty so that none starts as null.
 */
package com.ixnelia.gmm.model;

import java.util.ArrayList;

public class PortfolioData {
    public FundsBalanceResponse primaryFunds = new FundsBalanceResponse();
    public FundsDetailResponse secondaryFunds = new FundsDetailResponse();
    public PortfolioPositions stockHolding = new PortfolioPositions();
    public ArrayList<ExchangeRate> exchangeRates = new ArrayList<ExchangeRate>();
    public AccountList accountList = new AccountList();
}
