package cn.dr.lc.entity;

/**
 * One answer: its id, whose first three digits are its question's id, the score it adds and its
 * text.
 */
public class SubEntity {
	private int subId;
	
	private int value;
	
	private String content;
	
	public int getSubId() {
		return subId;
	}
	
	public void setSubId(int subId) {
		this.subId = subId;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
}
