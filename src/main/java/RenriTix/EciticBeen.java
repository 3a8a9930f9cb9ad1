/*
 * Carries two text values, MERID and ORDENO, through plain accessors with no checks or conversion.
 */
package RenriTix;

public class EciticBeen {

	private String MERID;
	private String ORDENO;

	public String getMERID() {
		return MERID;
	}

	public void setMERID(String MERID) {
		this.MERID = MERID;
	}

	public String getORDENO() {
		return ORDENO;
	}

	public void setORDENO(String ORDENO) {
		this.ORDENO = ORDENO;
	}

}
