/*
 * Holds one message record and the integer action codes that say which app area and which request
 * a message belongs to, and lets the record travel between components as a Parcelable. Codes sit
 * in 1000-wide blocks: 1000 launcher, 2000 assistant, 3000 shopping, 4000 news, 5000 parent
 * street. The helper methods derive the block and the request code from action. writeToParcel and
 * CREATOR must handle the same fields in the same order.
 */
package com.eldevan.common.msgloop;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgModel implements Parcelable {

	public final static int MSG_ACTION_ID_SPAN = 1000;	// = action - (action % 1000)，1000个一段。

	public static final int ACTION_ALL = 0;

	public static final int ACTION_LAUNCHER 				= (ACTION_ALL + MSG_ACTION_ID_SPAN);
	public static final int ACTION_LAUNCHER_APP				= (ACTION_ALL + MSG_ACTION_ID_SPAN + 1);
	public static final int ACTION_LAUNCHER_APP_REPLY		= (ACTION_LAUNCHER_APP + 1);				// 1002
	public static final int ACTION_LAUNCHER_MISS_YOU		= (ACTION_ALL + MSG_ACTION_ID_SPAN + 3);
	public static final int ACTION_LAUNCHER_MISS_YOU_REPLY	= (ACTION_ALL + MSG_ACTION_ID_SPAN + 4);
	public static final int ACTION_LAUNCHER_SYSTEM_SETTING		= (ACTION_ALL + MSG_ACTION_ID_SPAN + 5);		// 1005
	public static final int ACTION_LAUNCHER_SYSTEM_SETTING_REPLY= (ACTION_LAUNCHER_SYSTEM_SETTING + 1);// 1006
	public static final int ACTION_LAUNCHER_CHAT			= (ACTION_ALL + MSG_ACTION_ID_SPAN + 901);
	public static final int ACTION_LAUNCHER_CHAT_REPLY		= (ACTION_LAUNCHER_CHAT);// 1901 发起聊天和回复使用同一个值
	public static final int ACTION_LAUNCHER_BIND_FAMILY		= (ACTION_ALL + MSG_ACTION_ID_SPAN + 903);			// 1903
	public static final int ACTION_LAUNCHER_BIND_FAMILY_REPLY=(ACTION_LAUNCHER_BIND_FAMILY);// 1903 发起绑定和回复使用同一个值

	public static final int ACTION_ASSISTANT 				= (ACTION_ALL + MSG_ACTION_ID_SPAN * 2);
	public static final int ACTION_ASSIST_HELP				= (ACTION_ASSISTANT + 1);
	public static final int ACTION_ASSIST_REPLY				= (ACTION_ASSISTANT + 2);// 2002

	public static final int ACTION_NEWSCENTER				= (ACTION_ALL + MSG_ACTION_ID_SPAN * 4);// 4000

	public static final int ACTION_NEWS_FAVORITE			= (ACTION_NEWSCENTER + 1);// 4001 收藏新闻


	public static final int ACTION_SHOPPING 				= (ACTION_ALL + MSG_ACTION_ID_SPAN * 3);	
	public static final int ACTION_SHOPPING_BUY				= (ACTION_SHOPPING + 1);					// 3001
	public static final int ACTION_SHOPPING_BUY_REPLY		= (ACTION_SHOPPING_BUY + 1); 				// 3002

	public static final int ACTION_PARENTSTREET				= (ACTION_ALL + MSG_ACTION_ID_SPAN * 5); // 5000
	public static final int ACTION_PARENTSTREET_WALLPAPER	= (ACTION_PARENTSTREET + 3);		// 5003
	public static final int ACTION_PARENTSTREET_THEME		= (ACTION_PARENTSTREET + 5);		// 5005

	/**
	 * Values for status; a newly built record starts as STATUS_UNHANDLE.
	 */
	public static final int STATUS_UNHANDLE = 0;
	public static final int STATUS_HANDLE = 1;

	public static final String EXTRA_MSG_CENTER = "msgcenter";

	public static final String EXTRA_SENDER = "sender";
	public static final String EXTRA_SENDER_NICKNAME = "sender_nickname";
	public static final String EXTRA_RECEIVER = "receiver";
	public static final String EXTRA_RECEIVER_NAME = "recv_name";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_MISS_CONTENT = "miss_content";

	public static final String EXTRA_MSG_MODEL = "msgModel";

	public String sender;

	public String sender_nickname;
	public String receiver;
	public int action;
	public int action_sub_type;		//精确到各个APP的类型，比如Launcher_App_Request
	public int action_type;	// 用来区分各个APP
	public int id;		// 记录的唯一标示，一般不用
	public int same_count;
	public String content; 
	public int ptype;
	public int pid;
	public int status = STATUS_UNHANDLE; // 0: 未处理，1：已处理
	public String date;

	public String receiver_nickname;

	/**
	 * Returns the stored action_type field, which stays independent of action unless it is set
	 * from getActionTypeByAction.
	 */
	public int getActionType() {
		return action_type;
	}
	
	// 用action映射过去
	public int getActionTypeByAction() {
		// Integer division drops the last three digits: 5003 / 1000 = 5, then 5 * 1000 = 5000.
		return (action / MSG_ACTION_ID_SPAN) * MSG_ACTION_ID_SPAN;
	}
	
	public int getActionSubTypeByAction() {
		// Maps an even reply code to its odd request code and leaves odd codes unchanged: 1002
		// gives 1001, 3002 gives 3001, and 1901 stays 1901.
		return ((action % 2) == 0) ? (action - 1) : action;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * CREATOR reads the fields back in exactly this order, so adding or reordering a field needs
	 * the same change in both places. action_sub_type and same_count are not written, so a copy
	 * read back has them at 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sender);
		dest.writeString(receiver);
		dest.writeInt(action);
		dest.writeInt(action_type);
		dest.writeInt(id);
		dest.writeString(content);
		dest.writeInt(ptype);
		dest.writeInt(pid);
		dest.writeInt(status);
		dest.writeString(date);
		dest.writeString(sender_nickname);
		dest.writeString(receiver_nickname);
	}

	/**
	 * Builds a fresh MsgModel and fills it in write order; status is taken from the parcel rather
	 * than left at its default.
	 */
	public static final Parcelable.Creator<MsgModel> CREATOR = new Parcelable.Creator<MsgModel>() {
		public MsgModel createFromParcel(Parcel source) {
			MsgModel msgModel = new MsgModel();
			msgModel.sender = source.readString();
			msgModel.receiver = source.readString();
			msgModel.action = source.readInt();
			msgModel.action_type = source.readInt();
			msgModel.id = source.readInt();
			msgModel.content = source.readString();
			msgModel.ptype = source.readInt();
			msgModel.pid = source.readInt();
			msgModel.status = source.readInt();
			msgModel.date = source.readString();	
			msgModel.sender_nickname = source.readString();
			msgModel.receiver_nickname = source.readString();
			return msgModel;
		}	
		@Override
		public MsgModel[] newArray(int size) {
			return new MsgModel[size];
		}
	};
}
