/*
 * Holds one parsed question: a numeric id, a title and the list of SubEntity answers that the quiz
 * screens read back through the getters.
 */
package cn.dr.lc.entity;

import java.util.List;

/**
 * One question: its id, its title and its answers.
 */
public class MainEntity {
	private int id;
	
	private String title;
	
	private List<SubEntity> list;
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public List<SubEntity> getList() {
		return list;
	}
	
	public void setList(List<SubEntity> list) {
		this.list = list;
	}
}
