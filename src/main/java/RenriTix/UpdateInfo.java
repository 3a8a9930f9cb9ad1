/*
 * Carries two lists of UpdateVersion, version and channel, each null until its setter runs; the
 * setters store the given list reference as is.
 */
package RenriTix;

import java.util.List;

public class UpdateInfo {
	private List<UpdateVersion> version;
	private List<UpdateVersion> channel;
	public List<UpdateVersion> getVersion() {
		return version;
	}

	public void setVersion(List<UpdateVersion> version) {
		this.version = version;
	}

	public List<UpdateVersion> getChannel() {
		return channel;
	}

	public void setChannel(List<UpdateVersion> channel) {
		this.channel = channel;
	}
}
