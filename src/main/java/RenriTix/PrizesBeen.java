/*
 * Holds one prize, with its name, identifier and content text, as an element of the list carried
 * by PrizesResult; all three are strings and stay null until set.
 */
package RenriTix;

public class PrizesBeen {
	private String prize_name;
	private String id;
	private String prize_content;
	public String getPrize_name() {
		return prize_name;
	}
	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPrize_content() {
		return prize_content;
	}
	public void setPrize_content(String prize_content) {
		this.prize_content = prize_content;
	}
	
	
}
