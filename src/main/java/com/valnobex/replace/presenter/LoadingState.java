package com.valnobex.replace.presenter;

/**
 * One request in flight, known by its tag, and whether it has finished.
 */
public class LoadingState {
	private String tag;
	/**
	 * complete starts false and only setComplete changes it. The tag is fixed at construction.
	 */
	private boolean complete;

	public LoadingState(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
