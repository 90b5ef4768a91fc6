package app.payment;

public final class StringPair {
	private final String first;
	private final String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public final String getFirst() {
		return this.first;
	}
}
