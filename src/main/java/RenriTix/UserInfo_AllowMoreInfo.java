/*
 * Holds six Integer values and two String values with plain getters and setters. UserInfo_Field
 * keeps an instance of it by reference.
 */
package RenriTix;

public class UserInfo_AllowMoreInfo {
	
	/**
	 * The six Integer fields are boxed and start null, so unboxing one before it has been set
	 * throws NullPointerException.
	 */
	private Integer Rname;
	private Integer Bday;
	private Integer Love;
	private Integer Edu;
	private Integer Ind;
	private Integer Inc;
	
	private String QQ;
	private String Msn;
	public Integer getRname() {
		return Rname;
	}
	public void setRname(Integer rname) {
		Rname = rname;
	}
	public Integer getBday() {
		return Bday;
	}
	public void setBday(Integer bday) {
		Bday = bday;
	}
	public Integer getLove() {
		return Love;
	}
	public void setLove(Integer love) {
		Love = love;
	}
	public Integer getEdu() {
		return Edu;
	}
	public void setEdu(Integer edu) {
		Edu = edu;
	}
	public Integer getInd() {
		return Ind;
	}
	public void setInd(Integer ind) {
		Ind = ind;
	}
	public Integer getInc() {
		return Inc;
	}
	public void setInc(Integer inc) {
		Inc = inc;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getMsn() {
		return Msn;
	}
	public void setMsn(String msn) {
		Msn = msn;
	}
	
	

}
