/*
 * Holds shared UI strings for dialog buttons and menu labels, plus the message code that
 * ShowActivity's worker thread sends to its handler.
 */
package cn.dr.lc.constant;

public final class Constant {
	public static final String OK_BUTTON = "确定";
	public static final String CANCEL_BUTTON = "取消";
	public static final String HELP_BUTTON = "帮助";
	public static final String SOFT_LISTS = "精品软件";
	public static final String SOFT_SELFS = "大发软件";
	public static final String ABOUT_BUTTON = "软件声明";
	public static final String CONTACT_BUTTON = "关于作者";
	public static final int FIRST = 0;
}
