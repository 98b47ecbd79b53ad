/*
 * One page of assessment items: a state code, the item list and a lastPage flag, with getters
 * only.
 */
package com.welrera.pd.Entity;

import java.util.List;

/**
 * 测评列表
 */
public class EvalEntity {
	private int state;
	private List<EvalItem> result;
	private boolean lastPage;

	public int getState() {
		return state;
	}

	public List<EvalItem> getResult() {
		return result;
	}

	public boolean getLastPage() {
		return lastPage;
	}

}
