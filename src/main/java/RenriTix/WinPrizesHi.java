/*
 * Holds one prize-win record as eight String fields with plain getters and setters, and performs
 * no parsing or validation.
 */
package RenriTix;

public class WinPrizesHi {

	/**
	 * Ids, times and dates are all kept as text; win_time, day_date and created are independent,
	 * and nothing keeps them consistent.
	 */
	private String win_time;
	private String log_id;
	private String user_id;
	private String award;
	private String task_type;
	private String day_date;
	private String created;
	private String task_win_name;
	
	public String getWin_time() {
		return win_time;
	}
	/**
	 * The parameters share the field names, so the this. prefix is what makes each assignment
	 * reach the field rather than the parameter.
	 */
	public void setWin_time(String win_time) {
		this.win_time = win_time;
	}
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getAward() {
		return award;
	}
	public void setAward(String award) {
		this.award = award;
	}
	public String getTask_type() {
		return task_type;
	}
	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}
	public String getDay_date() {
		return day_date;
	}
	public void setDay_date(String day_date) {
		this.day_date = day_date;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getTask_win_name() {
		return task_win_name;
	}
	public void setTask_win_name(String task_win_name) {
		this.task_win_name = task_win_name;
	}
}
