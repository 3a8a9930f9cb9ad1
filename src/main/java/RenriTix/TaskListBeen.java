/*
 * Serializable holder for task progress figures: an end time and several upload, effective-count
 * and bonus values, all kept as strings with plain accessors.
 */
package RenriTix;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set alters the derived one and blocks
 * reading older serialized copies.
 */
public class TaskListBeen implements Serializable{
	private String task_end_time;
	public String getTask_end_time() {
		return task_end_time;
	}
	public void setTask_end_time(String task_end_time) {
		this.task_end_time = task_end_time;
	}
	/**
	 * Counts are strings, so callers must parse them, for example with Integer.parseInt, which
	 * throws on null or non-numeric text; unset fields are null.
	 */
	private String myEveryDayUploads;
	private String myTenDay;
	private String myDibaiUploads;
	private String maxDibaiuploads;
	private String myClientEffectiveNum;
	private String myClerkEffectiveNum;
	private String myBonus;
	public String getMyEveryDayUploads() {
		return myEveryDayUploads;
	}
	public void setMyEveryDayUploads(String myEveryDayUploads) {
		this.myEveryDayUploads = myEveryDayUploads;
	}
	public String getMyTenDay() {
		return myTenDay;
	}
	public void setMyTenDay(String myTenDay) {
		this.myTenDay = myTenDay;
	}
	public String getMyDibaiUploads() {
		return myDibaiUploads;
	}
	public void setMyDibaiUploads(String myDibaiUploads) {
		this.myDibaiUploads = myDibaiUploads;
	}
	public String getMaxDibaiuploads() {
		return maxDibaiuploads;
	}
	public void setMaxDibaiuploads(String maxDibaiuploads) {
		this.maxDibaiuploads = maxDibaiuploads;
	}
	public String getMyClientEffectiveNum() {
		return myClientEffectiveNum;
	}
	public void setMyClientEffectiveNum(String myClientEffectiveNum) {
		this.myClientEffectiveNum = myClientEffectiveNum;
	}
	public String getMyClerkEffectiveNum() {
		return myClerkEffectiveNum;
	}
	public void setMyClerkEffectiveNum(String myClerkEffectiveNum) {
		this.myClerkEffectiveNum = myClerkEffectiveNum;
	}
	public String getMyBonus() {
		return myBonus;
	}
	public void setMyBonus(String myBonus) {
		this.myBonus = myBonus;
	}
	
	
}
