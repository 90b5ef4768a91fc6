/*
 * Stand-in for the payment SDK's settings (stubs/): the chosen server, and the one item on sale.
 */
package app.payment;

final class PayStore {
	private int serverIndex = -1;

	int getServerIndex() {
		return this.serverIndex;
	}

	void setServerIndex(int serverIndex) {
		this.serverIndex = serverIndex;
	}

	/** The store sells one item, itself. */
	PayStore getCurrentItem() {
		return this;
	}

	int getIndex() {
		return 0;
	}
}
