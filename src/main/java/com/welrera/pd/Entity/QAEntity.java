/*
 * One page of question-library results: paging numbers, first-page and last-page flags and the
 * page's entries. Every field can be set, but only lastPage and list can be read back.
 */
package com.welrera.pd.Entity;

import java.util.ArrayList;

/**
 * 问题库分页
 */
public class QAEntity {
	private int totalCount;
	private int pageSize;
	private int pageNo;
	private int firstResult;
	private int nextPage;
	private int prePage;
	private int totalPage;
	/**
	 * A boolean field, so getLastPage reports false until it is set.
	 */
	private boolean lastPage;
	private boolean firstPage;
	/**
	 * Typed as ArrayList, so setList and getList work with that concrete class rather than List.
	 */
	private ArrayList<QAcontentListEntity> list;

	public boolean getLastPage() {
		return lastPage;
	}

	public ArrayList<QAcontentListEntity> getList() {
		return list;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setFirstResult(int firstResult) {
		this.firstResult = firstResult;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setList(ArrayList<QAcontentListEntity> list) {
		this.list = list;
	}

}
