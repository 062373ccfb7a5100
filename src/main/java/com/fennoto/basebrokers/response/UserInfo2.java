/*
 * Account result holding a session, user identity, contact details with verified flags, and
 * third-party ids and nicknames. These are kept both as named fields and as three Vectors. The
 * constructor sets every string empty, every int flag to 0 and every Vector empty. isNewUser reads
 * the inherited result code, and reinit resets only part of the fields.
 */
package com.fennoto.basebrokers.response;

import java.util.Vector;

public class UserInfo2 extends BaseResult {

	public String         m_session;

	public String         m_userId;

	public String         m_userNickName;
	public String         m_icon;

	public String         m_mobileNumber;
	public int            m_mobileVerified;

	public String         m_mail;
	public int            m_mailVerified;

	public String         m_userName;
	public int			  m_setedPassword;

	// third-party account ids and nick names
	public String		m_wb_uid;
	public String	    m_wb_nick;
	public String		m_fb_uid;
	public String		m_fb_nick;
	public String		m_txz_uid;
	public String		m_txz_nick;
	public String       m_trade_uid;
	public String       m_trade_nick;
	public String       m_qq_uid;
	public String       m_qq_nick;
	public String       m_hq_uid;
	public String       m_hq_nick;

	public String       m_wx_uid;
	public String       m_wx_nick;




	/**
	 * Both the constructor and reinit create these as new empty Vectors.
	 */
	public Vector<Integer> m_thirdTypes;
	public Vector<String> m_thirdUserIds;
	public Vector<String> m_thirdUserNickNames;

	public UserInfo2() {
		m_session = "";

		m_userId = "";

		m_userNickName = "";
		m_icon = "";

		m_mobileNumber = "";
		m_mobileVerified = 0;

		m_mail = "";
		m_mailVerified = 0;

		m_userName = "";
		m_setedPassword = 0;

		m_wb_uid = "";
		m_wb_nick = "";
		m_fb_uid = "";
		m_fb_nick = "";
		m_txz_uid = "";
		m_txz_nick = "";
		m_trade_uid = "";
		m_trade_nick = "";
		m_qq_uid = "";
		m_qq_nick="";
		m_hq_uid = "";
		m_hq_nick = "";

		m_wx_uid = "";
		m_wx_nick = "";

		m_thirdTypes = new Vector<>();
		m_thirdUserIds = new Vector<>();
		m_thirdUserNickNames = new Vector<>();
	}


	/**
	 * A user is new only when the result code is exactly 0. haveError does not treat 0 as an
	 * error, and 0 is not RESULT_OK (1).
	 */
	public boolean isNewUser() {
		return (m_result == 0);
	}

	/**
	 * The base reset sets m_result to RESULT_OK, so isNewUser returns false afterwards. m_icon,
	 * the mail fields and the named third-party fields keep their old values.
	 */
	@Override
	public void reinit() {
		super.reinit();

		m_session = "";

		m_userId = "";

		m_userNickName = "";

		m_mobileNumber = "";
		m_mobileVerified = 0;

		m_userName = "";
		m_setedPassword = 0;

		// These are new Vectors, not cleared ones, so any reference still holding the old Vectors
		// keeps seeing their old contents.
		m_thirdTypes = new Vector<Integer>();
		m_thirdUserIds = new Vector<String>();
		m_thirdUserNickNames = new Vector<String>();
	}
}
