/*
 * Holds integer codes grouped by name prefix, as static finals with no behaviour, and nothing in
 * the shown code refers to them by name. DeviceMotionManager and OrientationListener instead pass
 * the literal numbers 90, 95, 97, 99 and 103 to AnyChatCoreSDK, which are the values of the
 * matching SDK_OPTION_ constants. Values repeat across groups and sometimes within one, so a bare
 * number only has meaning inside its own group. The FLAG groups hold single bits that combine with
 * OR and are tested with AND.
 */
package com.soltetra.anychat;

public class AnyChatConstants {
	/**
	 * CONNECT is 0 and PARAM1 through PARAM5 run 1 to 5 without gaps.
	 */
	public final static int CLIENT_EVENT_CONNECT = 0;
	public final static int CLIENT_EVENT_PARAM1 = 1;
	public final static int CLIENT_EVENT_PARAM2 = 2;
	public final static int CLIENT_EVENT_PARAM3 = 3;
	public final static int CLIENT_EVENT_PARAM4 = 4;
	public final static int CLIENT_EVENT_PARAM5 = 5;

	public final static int CLIENT_EVENT_PLAY_USER_ID = 6;
	public final static int CLIENT_EVENT_ROOM_ID = 7;
	public final static int CLIENT_EVENT_RECORD_USER_ID = 8;
	public final static int CLIENT_EVENT_RECORD_TYPE = 9;
	/**
	 * ERROR_CODE has the same value 3 as PARAM3, LOGIN_ERROR_CODE and SERVER_ADDRESS. Java rejects
	 * duplicate case labels, so only one of these names can appear in any single switch.
	 */
	public final static int CLIENT_EVENT_ERROR_CODE = 3;

	/**
	 * USER_ID equals PARAM5 (5) and PARAM equals PARAM1 (1), so a received value cannot show which
	 * of the two names was meant.
	 */
	public final static int CLIENT_EVENT_USER_ID = 5;
	public final static int CLIENT_EVENT_LOGIN_ERROR_CODE = 3;
	public final static int CLIENT_EVENT_SERVER_ADDRESS = 3;
	public final static int CLIENT_EVENT_PARAM = 1;

	/**
	 * The CLIENT_STATUS_ and CLIENT_BUFFER_ values 2 to 9 reuse the numbers of CLIENT_EVENT_PARAM2
	 * through RECORD_TYPE, so each value is read only within its own prefix.
	 */
	public final static int CLIENT_STATUS_IP = 2;
	public final static int CLIENT_STATUS_COUNTRY_ID = 3;
	public final static int CLIENT_STATUS_REGION_ID = 4;
	public final static int CLIENT_STATUS_ONLINE_STATE = 5;

	public final static int CLIENT_STATUS_GLOBAL_SESSION = 6;
	public final static int CLIENT_BUFFER_SESSION_ID = 7;
	public final static int CLIENT_BUFFER_KEY = 8;
	public final static int CLIENT_BUFFER_VALUE = 9;

	/**
	 * Codes 71 and 72 are skipped between MODE_ID and PLATFORM_ID.
	 */
	public final static int CLIENT_EVENT_MODE_ID = 70;
	public final static int CLIENT_EVENT_PLATFORM_ID = 73;
	public final static int CLIENT_EVENT_SERVER_ID = 74;
	public final static int CLIENT_EVENT_NETWORK_ID = 75;
	public final static int CLIENT_EVENT_ONLINE_USER_ID = 76;

	/**
	 * CLIENT_BUFFER_ continues from 7–9 with 10–14, and the CODE_140 to CODE_144 group sits
	 * between its members. Value 15 is not used.
	 */
	public final static int CLIENT_BUFFER_PLAYER_ID = 10;
	public final static int CLIENT_BUFFER_USER_ID = 11;
	public final static int CLIENT_BUFFER_GUID = 12;
	public final static int CLIENT_BUFFER_ROOM_NAME = 13;
	public final static int CODE_140 = 140;
	public final static int CODE_141 = 141;
	public final static int CODE_142 = 142;
	public final static int CODE_143 = 143;
	public final static int CODE_144 = 144;
	public final static int CLIENT_BUFFER_CUSTOM_INFO = 14;

	public final static int DEVICE_NAME = 16;
	public final static int DEVICE_CATEGORY = 17;

	public final static int DEVICE_RATE = 18;
	/**
	 * Value 19 is skipped before CHANGE, and 25 is skipped before PARAM3, so the DEVICE_ codes are
	 * not contiguous.
	 */
	public final static int DEVICE_CHANGE = 20;
	public final static int DEVICE_NETWORK = 21;
	public final static int DEVICE_CONTROL = 22;
	public final static int DEVICE_PARAM1 = 23;
	public final static int DEVICE_PARAM2 = 24;
	public final static int DEVICE_PARAM3 = 26;
	public final static int DEVICE_PARAM4 = 27;

	public final static int RECORD_STREAM_ID = 30;
	public final static int RECORD_FILE_ID = 31;
	public final static int RECORD_FILE_SIZE = 32;
	public final static int RECORD_PLAYER_ID = 33;
	public final static int RECORD_TITLE = 34;
	public final static int RECORD_DATE = 35;
	public final static int RECORD_DURATION = 36;
	public final static int RECORD_FAVORITE = 37;
	public final static int RECORD_STATUS = 38;
	public final static int PLAYER_ID = 39;
	/**
	 * These names carry nothing but their own number. Values 101, 102 and 104 have no constant.
	 */
	public final static int SDK_OPTION_90 = 90;
	public final static int SDK_OPTION_91 = 91;
	public final static int SDK_OPTION_92 = 92;
	public final static int SDK_OPTION_93 = 93;
	public final static int SDK_OPTION_94 = 94;
	public final static int SDK_OPTION_95 = 95;
	public final static int SDK_OPTION_96 = 96;
	public final static int SDK_OPTION_97 = 97;
	public final static int SDK_OPTION_98 = 98;
	public final static int SDK_OPTION_99 = 99;
	public final static int SDK_OPTION_100 = 100;
	public final static int SDK_OPTION_103 = 103;
	public final static int SDK_OPTION_105 = 105;
	public final static int SDK_OPTION_106 = 106;
	public final static int SDK_OPTION_107 = 107;
	/**
	 * CLIENT_ID through OCCUPANT_VKEY_LENGTH take the consecutive values 40 to 47.
	 */
	public final static int CLIENT_ID = 40;
	public final static int CLIENT_NAME = 41;
	public final static int OCCUPANT_USER_ID = 42;
	public final static int OCCUPANT_IP = 43;
	public final static int OCCUPANT_VIP = 44;
	public final static int OCCUPANT_BITRATE = 45;
	public final static int OCCUPANT_VKEY_INDEX = 46;
	public final static int OCCUPANT_VKEY_LENGTH = 47;
	public final static int FRAME_ID = 50;
	public final static int CONSOLE_ID = 51;
	public final static int CONSOLE_TYPE = 52;
	public final static int USER_DEPTH = 60;
	public final static int USER_PROSPERITY = 61;
	public final static int PORT_TYPE = 80;
	public final static int PORT_NAME = 81;
	public final static int PORT_ID = 82;
	public final static int CHANNEL_ID = 83;
	public final static int ANALOGUE_TRUNK_COUNT = 84;
	public final static int DIGITAL_TRUNK_COUNT = 85;
	public final static int ANALOGUE_EXT_COUNT = 86;
	/**
	 * HIDE (131) and HIDE_TITLE (132) are declared after TIE and HASH_ID even though their values
	 * are lower. Value 133 is not used.
	 */
	public final static int EXT_COUNT = 130;
	public final static int TIE = 134;
	public final static int HASH_ID = 135;
	public final static int HIDE = 131;
	public final static int HIDE_TITLE = 132;

	public final static int USER_LEVEL = 160;
	public final static int USER_SEAT_ADDRESS = 161;
	public final static int USER_AUTO_LOGIN = 162;
	public final static int USER_PASSWORD = 163;
	public final static int USER_CALL_MODE = 164;
	public final static int USER_NICK = 165;
	public final static int USER_SOUND = 166;
	public final static int USER_BADGE = 167;
	/**
	 * MIC_SPEC and the two PERMISSION values 1 to 3 overlap MIC_FLAG_OPEN (1) and MIC_FLAG_CLOSE
	 * (2), so they must not be mixed into a flag word.
	 */
	public final static int MIC_ID = 200;
	public final static int MIC_USE_TIME = 300;
	public final static int MIC_SPEC = 1;
	public final static int MIC_PERMISSION_FOREVER = 2;
	public final static int MIC_PERMISSION_DAY = 3;
	/**
	 * Each MIC_FLAG_ value is one bit. For example, OPEN | HEAR gives 5, and (flags &
	 * MIC_FLAG_HEAR) != 0 tests the second of them.
	 */
	public final static int MIC_FLAG_OPEN = 1;
	public final static int MIC_FLAG_CLOSE = 2;
	public final static int MIC_FLAG_HEAR = 4;
	public final static int MIC_FLAG_MANAGE = 16;
	public final static int MIC_FLAG_IDLE = 32;
	public final static int MIC_FLAG_COUNT = 256;
	public final static int MIC_FLAG_FREE = 512;
	public final static int MIC_FLAG_ADMIN = 4096;
	public final static int MIC_FLAG_GAME = 8192;

	/**
	 * MIC_APPLY_UNDEFINED through MIC_SERVER_CLEAR form one unbroken run from 1 to 19.
	 */
	public final static int MIC_APPLY_UNDEFINED = 1;
	public final static int MIC_APPLY_QUEUED = 2;
	public final static int MIC_APPLY_REJECTED = 3;
	public final static int MIC_APPLY_SUCCESS = 4;
	public final static int MIC_LIST_UPDATED = 5;
	public final static int MIC_USER_JOINED = 6;
	public final static int MIC_USER_LEFT = 7;
	public final static int MIC_QUEUE_CLEARED = 8;
	public final static int MIC_USER_RELEASED = 9;
	public final static int MIC_CONTROL_QUEUED = 10;
	public final static int MIC_CONTROL_REJECTED = 11;
	public final static int MIC_CONTROL_SUCCESS = 12;
	public final static int MIC_CONTROL_ALL_FREE = 13;
	public final static int MIC_HIDE_NAME = 14;
	public final static int MIC_NAME_CONTROL = 15;

	public final static int MIC_SERVER_JOIN = 16;
	public final static int MIC_SERVER_LEAVE = 17;
	public final static int MIC_SERVER_CONTROL = 18;
	public final static int MIC_SERVER_CLEAR = 19;
	/**
	 * The RECORD_ pairs and KEY_BIND/KEY_UNBIND all start again at 1, so their values overlap each
	 * other.
	 */
	public final static int RECORD_GROUP = 1;
	public final static int RECORD_BY_GROUP = 2;
	public final static int RECORD_START = 1;
	public final static int RECORD_STOP = 2;
	public final static int RECORD_REMOTE = 3;
	public final static int RECORD_REMOTE_STOP = 4;
	public final static int KEY_BIND = 1;
	public final static int KEY_UNBIND = 2;
	/**
	 * The CLIENT_FLAG_ bits cover bit positions 4–7 and 12–15, leaving bits 0–3 and 8–11 free.
	 */
	public final static int CLIENT_FLAG_COMMAND = 16;
	public final static int CLIENT_FLAG_BROADCAST_SMS = 32;
	public final static int CLIENT_FLAG_AUTH = 64;
	public final static int CLIENT_FLAG_RECONNECT = 128;
	public final static int CLIENT_FLAG_ALERT = 4096;
	public final static int CLIENT_FLAG_SEND_SMS = 8192;
	public final static int CLIENT_FLAG_CHECK_IN = 16384;
	public final static int CLIENT_FLAG_HANG_UP = 32768;
	/**
	 * These three reuse the values 8, 9 and 10 of CLIENT_BUFFER_KEY, CLIENT_BUFFER_VALUE and
	 * CLIENT_BUFFER_PLAYER_ID.
	 */
	public final static int OUTBOUND_NUMBER = 8;
	public final static int SEAT_STYLE = 9;
	public final static int OUTBOUND_STYLE = 10;
	public final static int CALL_NO_RESPONSE = 1;
	public final static int CALL_RESPONSE = 2;
	public final static int HOLD_NO_RESPONSE = 3;
	/**
	 * HOLD_RESPONSE is 0, not 4, so this group does not follow the order in which it is declared.
	 */
	public final static int HOLD_RESPONSE = 0;
	/**
	 * The call status codes run from 100101 to 100106, well clear of every other range here.
	 */
	public final static int CALL_WAITING = 100101;
	public final static int CALL_BASIC_RESPONSE = 100102;
	public final static int CALL_FAILED = 100103;
	public final static int CALL_QUEUE = 100104;
	public final static int QUEUED_CALL = 100105;
	public final static int QUEUE_BASIC_RESPONSE = 100106;
	/**
	 * APP_FLAG_ uses bits 0–2, and GAME_FLAG_ uses bits 4, 5 and 8–15.
	 */
	public final static int APP_FLAG_CALL_MODE = 1;
	public final static int APP_FLAG_PHONE_REQUEST = 2;
	public final static int APP_FLAG_CONFERENCE = 4;
	public final static int GAME_FLAG_RULE = 16;
	public final static int GAME_FLAG_DESK = 32;
	public final static int GAME_FLAG_NUMBER = 256;
	public final static int GAME_FLAG_VIDEO = 512;
	public final static int GAME_FLAG_RESULT = 1024;
	public final static int GAME_FLAG_ALARM = 2048;
	public final static int GAME_FLAG_ENTER = 4096;
	public final static int GAME_FLAG_MODE = 8192;
	public final static int GAME_FLAG_WHEEL = 16384;
	public final static int GAME_FLAG_UI = 32768;

	/**
	 * These have no public modifier, so only classes in com.soltetra.anychat can name the
	 * SDK_EVENT_ codes.
	 */
	static final int SDK_EVENT_CONNECT = 1224;

	static final int SDK_EVENT_CALLBACK1 = 1225;
	static final int SDK_EVENT_CALLBACK2 = 1226;
	static final int SDK_EVENT_ORB_ADDRESS = 1227;
	static final int SDK_EVENT_INIT = 1228;

	static final int SDK_EVENT_LOGIN = 1229;
	static final int SDK_EVENT_LOGOUT = 1230;
	static final int SDK_EVENT_DISCONNECT = 1231;

	/**
	 * Values 1232–1234 and 1242–1244 are skipped within this group.
	 */
	static final int SDK_EVENT_ONLINE_COUNT = 1235;
	static final int SDK_EVENT_COUNTRY = 1236;
	static final int SDK_EVENT_REGION = 1237;
	static final int SDK_EVENT_ONLINE_STATE = 1238;
	static final int SDK_EVENT_GLOBAL_SESSION = 1239;

	static final int SDK_EVENT_FRIEND_MESSAGE = 1240;
	static final int SDK_EVENT_PARKING_MESSAGE = 1241;
	static final int SDK_EVENT_ROOM_COUNT = 1245;
	static final int SDK_EVENT_ROOM_ATTRIBUTE = 1246;
	static final int SDK_EVENT_ROOM = 1247;

	/**
	 * The numbering jumps from 1247 to 1324.
	 */
	static final int SDK_EVENT_SERVICE_REQUEST = 1324;
	static final int SDK_EVENT_PLATFORM_USER = 1325;
	static final int SDK_EVENT_PLATFORM_USER_STATE = 1326;
}
