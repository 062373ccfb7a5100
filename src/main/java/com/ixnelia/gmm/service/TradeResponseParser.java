/*
 * Sends each trade operation as one request over the shared static socket and maps the reply
 * packets onto result beans by reflection. Each public method names an operation and passes
 * alternating name/value strings to request, which uses call for the exchange, fill to copy the
 * first packet's properties into the bean's public fields, and add to append each later packet to
 * a list field. login opens a fresh socket through open, and keepLogin stores the session token
 * that call then sends with every request; reconnect repeats login from the stored credentials.
 * Without a socket or a complete reply, failure returns a default bean marked NO_REPLY.
 */
package com.ixnelia.gmm.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnelia.gmm.bean.OtpNoticeResult;
import com.ixnelia.gmm.bean.UnbindDeviceResult;
import com.ixnelia.gmm.comm.net.KickoffMessage;
import com.ixnelia.gmm.comm.net.NetworkException;
import com.ixnelia.gmm.comm.quote.DepthBook;
import com.ixnelia.gmm.comm.quote.QuoteData;
import com.ixnelia.gmm.comm.quote.QuoteSnapshot;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.core.DataUtil;
import com.ixnelia.gmm.core.MessagePacket;
import com.ixnelia.gmm.core.RsaSocketConn;
import com.ixnelia.gmm.model.AccountSettings;
import com.ixnelia.gmm.model.BankListResponse;
import com.ixnelia.gmm.model.BankRecordList;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.model.CashQueryResponse;
import com.ixnelia.gmm.model.ClickCount;
import com.ixnelia.gmm.model.ExchangeRateList;
import com.ixnelia.gmm.model.FeeInfo;
import com.ixnelia.gmm.model.FundsBalanceResponse;
import com.ixnelia.gmm.model.FundsDetailResponse;
import com.ixnelia.gmm.model.MaxTradeLimit;
import com.ixnelia.gmm.model.OrderCancelInfo;
import com.ixnelia.gmm.model.OrderDetailList;
import com.ixnelia.gmm.model.OrderInfo;
import com.ixnelia.gmm.model.OrderListResponse;
import com.ixnelia.gmm.model.OrderNotice;
import com.ixnelia.gmm.model.PortfolioPositions;
import com.ixnelia.gmm.model.StockRecordList;
import com.ixnelia.gmm.ui.ipo.EipoNewStockDetailList;
import com.ixnelia.gmm.ui.ipo.MySubscribeStockList;
import com.ixnelia.gmm.ui.ipo.NewStockList;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The request layer of the trade server. Every request is one {@link MessagePacket} frame on the
 * {@link RsaSocketConn} socket: type "REQ", name = the operation, one property per argument plus
 * "session". The reply is one "ANS" packet whose properties are the scalar fields of the result
 * bean (result, err_msg, ...), followed by one "ROW" packet per list element; the row's name is
 * the list field it belongs to ("a.b" = list b of the last element of list a). A packet whose mark
 * is {@link #MARK_MORE} is followed by another one.
 */
public abstract class TradeResponseParser {

	/**
	 * The packet type of every outgoing request; call compares each reply packet's mark with
	 * MARK_MORE to decide whether to read another one.
	 */
	public static final String REQUEST = "REQ";
	public static final byte MARK_MORE = 1;
	/** result code of a request that got no reply (see ErrorMessages) */
	public static final String NO_REPLY = "-1";

	/** the connection to the trade server, opened by login */
	public static RsaSocketConn tradeClient = null;

	/**
	 * Static, so shared by all instances: empty until a reply carries a session, sent as the
	 * "session" property of every call, and cleared at the start of login and by logout.
	 */
	private static String sessionToken = "";
	/**
	 * The last login arguments in the order loginId, password, deviceName, deviceId, which
	 * reconnect reads by index; null before the first login and after logout.
	 */
	private static String[] credentials = null;

	/**
	 * The server that open connects to.
	 */
	public abstract SelectableItem getActiveServer();

	public abstract String getSession();

	/**
	 * Called by keepLogin whenever a reply brings a session, with the login id as the first
	 * argument.
	 */
	public abstract void subscribeQuotes(String sessionId, String accountId, AccountSettings info);

	public abstract void setConnected(boolean connected);

	public abstract boolean isConnected();

	public abstract AccountSettings getAccount();

	public abstract String getAccountId();

	public abstract String getUserId();

	/** true while the socket to the trade server is open */
	public boolean isLoggedIn() {
		// Both checks are needed because logout closes the socket without clearing tradeClient.
		return tradeClient != null && tradeClient.isConnected();
	}

	// ---------------------------------------------------------------- server list

	/** Downloads the server list, one "host|port|name" line per server, like R.array.gmm_server_list. */
	public void fetchServerList(final String url, final ServerListCallbacks.DataCallback ok,
			final ServerListCallbacks.ErrorCallback failed) {
		// Created here but bound to the main looper, so the callbacks below run on the main thread
		// whichever thread called this.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final ArrayList<SelectableItem> list = new ArrayList<SelectableItem>();
				try {
					// Lines are trimmed and split on '|', and lines with fewer than three fields
					// are skipped: "host| 8080 |Main" gives host "host", port 8080 after trimming,
					// and name "Main".
					for (String line : HttpFetcher.httpGet(url).split("\n")) {
						String[] words = line.trim().split("\\|");
						if (words.length >= 3) {
							list.add(new SelectableItem(words[0], Integer.parseInt(words[1].trim()), words[2]));
						}
					}
				} catch (Exception e) {
					// Any failure, a port that is not a number included, drops the servers read so
					// far, so the caller gets either a whole list or an error.
					list.clear();
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						// An empty list, from a failure or from text with no usable line, counts
						// as an error; exactly one of the two callbacks runs.
						if (list.isEmpty()) {
							failed.onError();
						} else {
							ok.onResult(list);
						}
					}
				});
			}
		}.start();
	}

	// ---------------------------------------------------------------- session

	public AccountSettings login(String loginId, String password, String deviceName, String deviceId) {
		// Kept before connecting, so reconnect can try again even when this attempt fails.
		credentials = new String[]{loginId, password, deviceName, deviceId};
		// Cleared so the login request goes out with an empty session rather than a previous one.
		sessionToken = "";
		// open closes any previous socket first; if a new one cannot be made, nothing is sent and
		// the NO_REPLY bean comes back.
		if (!open()) {
			return failure(AccountSettings.class);
		}
		return keepLogin(request(AccountSettings.class, "login", "loginId", loginId, "password", password,
				"deviceName", deviceName, "deviceId", deviceId), loginId, password);
	}

	public OrderNotice sendVerificationCode(String clientId, String deviceId) {
		return request(OrderNotice.class, "sendVerificationCode", "clientId", clientId, "deviceId", deviceId);
	}

	public AccountSettings verifyLogin(String loginId, String password, String clientId, String deviceId, String otp) {
		// Uses the socket that the preceding login opened; it does not connect again.
		return keepLogin(request(AccountSettings.class, "verifyLogin", "loginId", loginId, "password", password,
				"clientId", clientId, "deviceId", deviceId, "otp", otp), loginId, password);
	}

	/**
	 * Order matters: the session is stored before queryFunds so that the funds request carries it,
	 * and funds are fetched only for result "1".
	 */
	private AccountSettings keepLogin(AccountSettings settings, String loginId, String password) {
		// the server opens a session for a login it accepts, also when it asks for a code or a new password
		if (settings.session != null && !"".equals(settings.session)) {
			sessionToken = settings.session;
			subscribeQuotes(loginId, password, settings);
		}
		if ("1".equals(settings.result)) {
			// the account's funds, which the order dialogs read from the first screen on
			com.ixnelia.gmm.ui.AppGlobals.profileData = queryFunds();
		}
		return settings;
	}

	public OtpNoticeResult resendOtp(String token, String deviceToken) {
		return request(OtpNoticeResult.class, "resendOtp", "token", token, "deviceToken", deviceToken);
	}

	public UnbindDeviceResult unbindDevice(String token, String deviceToken, String otp) {
		return request(UnbindDeviceResult.class, "unbindDevice", "token", token, "deviceToken", deviceToken, "otp", otp);
	}

	public BaseResponse checkSession() {
		// Carries only the session property.
		return request(BaseResponse.class, "checkSession");
	}

	/** Opens the connection again and logs in with the last credentials. */
	public BaseResponse reconnect() {
		// With no credentials, before the first login or after logout, this reports no reply
		// without connecting.
		if (credentials == null) {
			return failure(BaseResponse.class);
		}
		String[] c = credentials;
		// login reopens the socket, closing one that may still be open.
		AccountSettings settings = login(c[0], c[1], c[2], c[3]);
		// Only result and errMsg are carried over; the rest of the login reply is dropped.
		BaseResponse response = new BaseResponse();
		response.result = settings.result;
		response.errMsg = settings.errMsg;
		return response;
	}

	/** Ends the session and closes the socket; tradeClient stays set, reporting not connected. */
	public void logout() {
		// Sent while the session is still set; its reply is ignored, and request skips the kick
		// check for this name.
		request(BaseResponse.class, "logout");
		sessionToken = "";
		// Cleared so a later reconnect cannot log back in.
		credentials = null;
		if (tradeClient != null) {
			tradeClient.close();
		}
	}

	public BaseResponse changePassword(String oldPassword, String newPassword, int type) {
		return request(BaseResponse.class, "changePassword", "oldPassword", oldPassword, "newPassword", newPassword,
				"type", String.valueOf(type));
	}

	public BaseResponse resetPassword(String clientNo, String idCardNo, String resetNo) {
		// Usable before login: it connects when no socket is open, and the request then goes out
		// with whatever session is stored, which is empty after logout.
		if (!isLoggedIn() && !open()) {
			return failure(BaseResponse.class);
		}
		return request(BaseResponse.class, "resetPassword", "clientNo", clientNo, "idCardNo", idCardNo, "resetNo", resetNo);
	}

	// ---------------------------------------------------------------- funds and positions

	public FundsBalanceResponse queryFunds() {
		return request(FundsBalanceResponse.class, "queryFunds");
	}

	public FundsDetailResponse queryCurrencyFunds() {
		return request(FundsDetailResponse.class, "queryCurrencyFunds");
	}

	public ExchangeRateList queryRate() {
		return request(ExchangeRateList.class, "queryRate");
	}

	public PortfolioPositions queryPositions() {
		return request(PortfolioPositions.class, "queryPositions");
	}

	// ---------------------------------------------------------------- quotes

	public QuoteData queryQuote(String code, Context context) {
		QuoteData quote = new QuoteData();
		// Only the first packet is read; without a reply the quote keeps its default fields.
		MessagePacket[] reply = call("queryQuote", "code", code);
		if (reply != null) {
			fill(quote, reply[0]);
		}
		return quote;
	}

	/** Quotes of codes with their market prefix ("E00700"), keyed by the bare code. */
	public HashMap<String, QuoteSnapshot> queryQuotes(List<String> codes, Context context) {
		HashMap<String, QuoteSnapshot> quotes = new HashMap<String, QuoteSnapshot>();
		StringBuilder joined = new StringBuilder();
		for (String code : codes) {
			// Codes are joined with commas: ["E00700", "E00388"] becomes "E00700,E00388".
			joined.append(joined.length() > 0 ? "," : "").append(code);
		}
		// An empty list sends nothing and yields an empty map.
		MessagePacket[] reply = codes.isEmpty() ? null : call("queryQuotes", "codes", joined.toString());
		// reply[0] is the answer header, so quotes start at index 1; a later row with the same
		// stock_code replaces an earlier one.
		for (int i = 1; reply != null && i < reply.length; i++) {
			QuoteSnapshot quote = new QuoteSnapshot();
			fill(quote, reply[i]);
			quotes.put(reply[i].getProperty("stock_code"), quote);
		}
		return quotes;
	}

	public DepthBook fetchQuote(Context context, String code) {
		DepthBook book = new DepthBook();
		MessagePacket[] reply = call("fetchQuote", "code", code);
		if (reply == null) {
			return book;
		}
		// The header fields go into the book, then each row is appended to the list field its name
		// points to.
		fill(book, reply[0]);
		for (int i = 1; i < reply.length; i++) {
			add(book, reply[i]);
		}
		return book;
	}

	public ClickCount queryClickCount(Context context, String type) {
		return request(ClickCount.class, "queryClickCount", "type", type);
	}

	// ---------------------------------------------------------------- orders

	public MaxTradeLimit queryMaxTrade(String ccy, String market, String code, String priceType,
			String availBalance, String price, String qty) {
		return request(MaxTradeLimit.class, "queryMaxTrade", "ccy", ccy, "market", market, "code", code,
				"priceType", priceType, "availBalance", availBalance, "price", price, "qty", qty);
	}

	public FeeInfo queryOrderFee(String code, String ccy, String market, String price, String qty,
			String side, String priceType) {
		return request(FeeInfo.class, "queryOrderFee", "code", code, "ccy", ccy, "market", market,
				"price", price, "qty", qty, "side", side, "priceType", priceType);
	}

	/** A new order. */
	public OrderCancelInfo placeOrder(String market, String code, String price, String qty, String side,
			String priceType, String condition, String conditionPrice) {
		// The two placeOrder overloads differ only in parameter count: eight arguments send
		// "placeOrder", six send "modifyOrder".
		return request(OrderCancelInfo.class, "placeOrder", "market", market, "code", code, "price", price,
				"qty", qty, "side", side, "priceType", priceType, "condition", condition,
				"conditionPrice", conditionPrice);
	}

	/** Modifies the price and quantity of an open order. */
	public OrderCancelInfo placeOrder(String orderId, String code, String market, String price, String qty,
			String side) {
		return request(OrderCancelInfo.class, "modifyOrder", "orderId", orderId, "code", code, "market", market,
				"price", price, "qty", qty, "side", side);
	}

	public OrderCancelInfo cancelOrder(String orderId, String code, String market, String price, String qty,
			String side) {
		// The whole order is described again, as for a modification.
		return request(OrderCancelInfo.class, "cancelOrder", "orderId", orderId, "code", code, "market", market,
				"price", price, "qty", qty, "side", side);
	}

	public OrderListResponse queryTodayOrders() {
		return request(OrderListResponse.class, "queryTodayOrders");
	}

	public OrderListResponse queryOrderHistory(String start, String end) {
		return request(OrderListResponse.class, "queryOrderHistory", "start", start, "end", end);
	}

	public OrderDetailList queryOrderDetail(String orderId) {
		return request(OrderDetailList.class, "queryOrderDetail", "orderId", orderId);
	}

	/** Fills empty stock names from the quotes. */
	public OrderListResponse fillOrderNames(OrderListResponse orders, Context context) {
		if (orders == null) {
			return null;
		}
		ArrayList<String> codes = new ArrayList<String>();
		// orderList must not be null, because it is read directly.
		for (OrderInfo order : orders.orderList) {
			codes.add(order.stockCode);
		}
		// One round trip covers all codes; with no reply the map is empty and no name changes.
		HashMap<String, QuoteSnapshot> quotes = queryQuotes(codes, context);
		for (OrderInfo order : orders.orderList) {
			QuoteSnapshot quote = quotes.get(order.stockCode);
			// Only null or empty names change, and only when a quote came back; the name is taken
			// from the quote's id field.
			if ((order.stockName == null || "".equals(order.stockName)) && quote != null) {
				order.stockName = quote.id;
			}
		}
		return orders;
	}

	// ---------------------------------------------------------------- cash

	public BankListResponse queryBankList(String type, String purpose) {
		return request(BankListResponse.class, "queryBankList", "type", type, "purpose", purpose);
	}

	public BaseResponse deposit(String bankUserId, String amount, String ccy, String bankId, String remark,
			String date, ArrayList<String> images, ArrayList<String> extensions, String orderId, String depositType) {
		// Built as the alternating name/value list that call reads in pairs.
		ArrayList<String> args = new ArrayList<String>();
		String[] fixed = {"bankUserId", bankUserId, "amount", amount, "ccy", ccy, "bankId", bankId, "remark", remark,
				"date", date, "orderId", orderId, "depositType", depositType};
		for (String s : fixed) {
			args.add(s);
		}
		// Image numbers follow positions in images, so skipped entries leave gaps: ["a", "", "c"]
		// sends image0/ext0 and image2/ext2. A missing extension goes as an empty string, and both
		// lists must be non-null.
		for (int i = 0; i < images.size(); i++) {
			if (images.get(i) != null && !"".equals(images.get(i))) {
				args.add("image" + i);
				args.add(images.get(i));
				args.add("ext" + i);
				args.add(i < extensions.size() ? extensions.get(i) : "");
			}
		}
		return request(BaseResponse.class, "deposit", args.toArray(new String[0]));
	}

	public BaseResponse withdraw(String bankId, String bankUserId, String ccy, String amount, String type,
			String remark) {
		return request(BaseResponse.class, "withdraw", "bankId", bankId, "bankUserId", bankUserId, "ccy", ccy,
				"amount", amount, "type", type, "remark", remark);
	}

	public BankRecordList queryCashIo(String start, String end) {
		return request(BankRecordList.class, "queryCashIo", "start", start, "end", end);
	}

	public CashQueryResponse queryTodayCashMoves() {
		// Today's moves use the same operation with empty start and end values.
		return request(CashQueryResponse.class, "queryCashMoves", "start", "", "end", "");
	}

	public CashQueryResponse getHistoryCashMovement(String start, String end) {
		return request(CashQueryResponse.class, "queryCashMoves", "start", start, "end", end);
	}

	public StockRecordList getHistoryStockMovement(String start, String end) {
		return request(StockRecordList.class, "queryStockMoves", "start", start, "end", end);
	}

	// ---------------------------------------------------------------- IPO

	public NewStockList queryIpoList(String start, String end) {
		return request(NewStockList.class, "queryIpoList", "start", start, "end", end);
	}

	public MySubscribeStockList querySubscribeEntrusts(String start, String end) {
		return request(MySubscribeStockList.class, "querySubscribeEntrusts", "start", start, "end", end);
	}

	public EipoNewStockDetailList queryIpoDetail(String market, String code, String start, String end) {
		return request(EipoNewStockDetailList.class, "queryIpoDetail", "market", market, "code", code,
				"start", start, "end", end);
	}

	public BaseResponse applyIpo(String market, String code, String share, String loanType, String account,
			String password, String remark) {
		return request(BaseResponse.class, "applyIpo", "market", market, "code", code, "share", share,
				"loanType", loanType, "account", account, "password", password, "remark", remark);
	}

	public BaseResponse updateIpo(String orderId, String code, String loanType, String share, String account,
			String password, String remark) {
		return request(BaseResponse.class, "updateIpo", "orderId", orderId, "code", code, "loanType", loanType,
				"share", share, "account", account, "password", password, "remark", remark);
	}

	public BaseResponse cancelIpo(String market, String code, String account, String password) {
		return request(BaseResponse.class, "cancelIpo", "market", market, "code", code, "account", account,
				"password", password);
	}

	// ---------------------------------------------------------------- protocol

	private boolean open() {
		// Dropping the previous socket first means at most one socket opened here is kept.
		close();
		try {
			// A NetworkException or RuntimeException while connecting leaves tradeClient null and
			// reports false.
			tradeClient = new RsaSocketConn(RsaSocketConn.MODE_POLL, getActiveServer(), null);
			return true;
		} catch (NetworkException e) {
			tradeClient = null;
			return false;
		} catch (RuntimeException e) {
			tradeClient = null;
			return false;
		}
	}

	/**
	 * Unlike logout, this also clears tradeClient.
	 */
	private static void close() {
		if (tradeClient != null) {
			tradeClient.close();
			tradeClient = null;
		}
	}

	/** Sends one request and reads its reply packets; null when the server could not be reached. */
	protected static synchronized MessagePacket[] call(String name, String... args) {
		// Read once into a local so the exchange keeps one socket; synchronized on the class, so
		// one request and its reply packets finish before the next request starts.
		RsaSocketConn conn = tradeClient;
		if (conn == null || !conn.isConnected()) {
			return null;
		}
		MessagePacket request = new MessagePacket(REQUEST, name);
		// The session goes first, then the arguments.
		request.addProperty("session", sessionToken);
		// Arguments are read as name/value pairs; an odd trailing name is dropped.
		for (int i = 0; i + 1 < args.length; i += 2) {
			request.addProperty(args[i], args[i + 1]);
		}
		ArrayList<MessagePacket> reply = new ArrayList<MessagePacket>();
		byte[] body = conn.sendAndReceive2(request.toBytes());
		while (body != null) {
			// The socket hands over the body without its length; parse expects the whole frame.
			byte[] frame = new byte[body.length + 4];
			// The prefix is the whole frame length including its own four bytes: a 20-byte body
			// gives a 24-byte frame with 24 in front.
			DataUtil.copyInto(DataUtil.intToBytes(frame.length, 4), frame, 0);
			DataUtil.copyInto(body, frame, 4);
			MessagePacket packet = new MessagePacket().parse(frame);
			// An unreadable packet discards the whole reply, as if none had come.
			if (packet == null) {
				return null;
			}
			reply.add(packet);
			if (packet.getMark() != MARK_MORE) {
				return reply.toArray(new MessagePacket[0]);
			}
			// Each further packet is read by an empty send; a null body here also ends in null
			// below, dropping the packets already read.
			body = conn.sendAndReceive2(new byte[0]);
		}
		return null;
	}

	private static <T> T request(Class<T> type, String name, String... args) {
		MessagePacket[] reply = call(name, args);
		if (reply == null) {
			return failure(type);
		}
		// The first packet's result code, which is also the one the bean gets.
		String result = reply[0].getProperty("result");
		if (com.ixnelia.gmm.ui.AppGlobals.loaded && !"logout".equals(name) && (com.ixnelia.gmm.comm.net.ErrorMessages.KICK_CODE_1.equals(result)
				|| com.ixnelia.gmm.comm.net.ErrorMessages.KICK_CODE_2.equals(result))) {
			// the session ended for a login elsewhere: the trade screens show it and leave trading
			// (a reply still out when the user has left trading is not told again; the main thread,
			// where the user's exit clears the flag, decides)
			final KickoffMessage kickoff = new KickoffMessage();
			// Filled here, before posting, so the main-thread runnable only reads it; the reply
			// bean is still built and returned below.
			fill(kickoff, reply[0]);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (com.ixnelia.gmm.ui.AppGlobals.loaded) {
						EventBus.getDefault().post(kickoff);
					}
				}
			});
		}
		try {
			// The bean type needs a public no-argument constructor; this, and any failure in add
			// such as a row for an unknown list, surfaces as IllegalStateException.
			T bean = type.newInstance();
			fill(bean, reply[0]);
			for (int i = 1; i < reply.length; i++) {
				add(bean, reply[i]);
			}
			return bean;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A bean of default fields; result and errMsg are set only when the type is a BaseResponse.
	 */
	private static <T> T failure(Class<T> type) {
		try {
			T bean = type.newInstance();
			if (bean instanceof BaseResponse) {
				((BaseResponse) bean).result = NO_REPLY;
				((BaseResponse) bean).errMsg = ErrorMessages.getInstance().getMessage(NO_REPLY);
			}
			return bean;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds a ROW packet as a new element of the list its name points to. */
	@SuppressWarnings("unchecked")
	private static void add(Object bean, MessagePacket row) {
		try {
			Object owner = bean;
			// A name such as "a.b" walks to the last element of list a and appends to its list b;
			// a parent list that is empty or null fails here.
			String[] path = row.getName().split("\\.");
			for (int i = 0; i < path.length; i++) {
				Field field = owner.getClass().getField(path[i]);
				List<Object> list = (List<Object>) field.get(owner);
				if (i < path.length - 1) {
					owner = list.get(list.size() - 1);
					continue;
				}
				// The element class comes from the field's declared type argument, so the field
				// must be declared as a List of a concrete class with a public no-argument
				// constructor.
				Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType())
						.getActualTypeArguments()[0];
				Object element = elementType.newInstance();
				fill(element, row);
				list.add(element);
			}
		} catch (Exception e) {
			throw new IllegalStateException("row " + row.getName(), e);
		}
	}

	/** Copies each property into the public field of that name ("err_msg" is BaseResponse.errMsg). */
	private static void fill(Object bean, MessagePacket packet) {
		// Keys and values are parallel arrays indexed up to getPropCount.
		String[] keys = packet.getKeys();
		String[] values = packet.getValues();
		for (int i = 0; i < packet.getPropCount(); i++) {
			String key = keys[i];
			// This is the only renamed key, and only for BaseResponse beans.
			if ("err_msg".equals(key) && bean instanceof BaseResponse) {
				key = "errMsg";
			}
			try {
				Field field = bean.getClass().getField(key);
				Class<?> t = field.getType();
				// Strings are set as sent; numbers are parsed through DataUtil with 0 as the
				// default; booleans are true only for "1" or "true"; fields of any other type,
				// lists included, are left as they are.
				if (t == String.class) {
					field.set(bean, values[i]);
				} else if (t == int.class) {
					field.setInt(bean, DataUtil.parseIntOrDefault(values[i], 0, 10));
				} else if (t == long.class) {
					field.setLong(bean, DataUtil.parseLongOrDefault(values[i], 0, 10));
				} else if (t == float.class) {
					field.setFloat(bean, (float) DataUtil.parseDoubleOrDefault(values[i], 0));
				} else if (t == double.class) {
					field.setDouble(bean, DataUtil.parseDoubleOrDefault(values[i], 0));
				} else if (t == boolean.class) {
					field.setBoolean(bean, "1".equals(values[i]) || "true".equals(values[i]));
				}
			} catch (NoSuchFieldException e) {
				// a field this bean does not keep
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
