/*
 * Holds three name-and-description text pairs, each with its own boolean show flag, for the
 * Reduce, Ression and Solve sections. The only constructor takes all nine values at once, and
 * setters can change any of them later. Java serialization is supported through Serializable.
 * Under JavaBeans naming, the flag accessors such as isShowReduce and setShowReduce describe a
 * property called showReduce, so tools that map by bean property see that name and not the field
 * name.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

/**
 * No no-argument constructor exists, so every instance must be built with all nine values and a
 * plain default instantiation will not compile.
 */
public class QuestionLibReduce implements Serializable {
	private String questionReduceName;
	private String questionReduceDesp;
	private String questionRessionName;
	private String questionRessionDesp;
	private String questionSolveName;
	/**
	 * The field is spelled qeustion, and its getter, setter and toString label all use the same
	 * spelling, so a rename has to touch each of them.
	 */
	private String qeustionSolveDesp;
	private boolean isShowReduce;
	private boolean isShowRession;
	private boolean isShowSolve;

	/**
	 * Each section's name comes before its description, in Reduce, Ression, Solve order, and the
	 * three flags follow in that same order; swapping two String arguments still compiles but puts
	 * the text in the wrong section.
	 */
	public QuestionLibReduce(String questionReduceName,
			String questionReduceDesp, String questionRessionName,
			String questionRessionDesp, String questionSolveName,
			String qeustionSolveDesp, boolean isShowReduce,
			boolean isShowRession, boolean isShowSolve) {
		super();
		this.questionReduceName = questionReduceName;
		this.questionReduceDesp = questionReduceDesp;
		this.questionRessionName = questionRessionName;
		this.questionRessionDesp = questionRessionDesp;
		this.questionSolveName = questionSolveName;
		this.qeustionSolveDesp = qeustionSolveDesp;
		this.isShowReduce = isShowReduce;
		this.isShowRession = isShowRession;
		this.isShowSolve = isShowSolve;
	}

	public String getQeustionSolveDesp() {
		return qeustionSolveDesp;
	}

	public String getQuestionReduceDesp() {
		return questionReduceDesp;
	}

	public String getQuestionReduceName() {
		return questionReduceName;
	}

	public String getQuestionRessionDesp() {
		return questionRessionDesp;
	}

	public String getQuestionRessionName() {
		return questionRessionName;
	}

	public String getQuestionSolveName() {
		return questionSolveName;
	}

	public boolean isShowReduce() {
		return isShowReduce;
	}

	public boolean isShowRession() {
		return isShowRession;
	}

	public boolean isShowSolve() {
		return isShowSolve;
	}

	public void setQeustionSolveDesp(String qeustionSolveDesp) {
		this.qeustionSolveDesp = qeustionSolveDesp;
	}

	public void setQuestionReduceDesp(String questionReduceDesp) {
		this.questionReduceDesp = questionReduceDesp;
	}

	public void setQuestionReduceName(String questionReduceName) {
		this.questionReduceName = questionReduceName;
	}

	public void setQuestionRessionDesp(String questionRessionDesp) {
		this.questionRessionDesp = questionRessionDesp;
	}

	public void setQuestionRessionName(String questionRessionName) {
		this.questionRessionName = questionRessionName;
	}

	public void setQuestionSolveName(String questionSolveName) {
		this.questionSolveName = questionSolveName;
	}

	public void setShowReduce(boolean isShowReduce) {
		this.isShowReduce = isShowReduce;
	}

	public void setShowRession(boolean isShowRession) {
		this.isShowRession = isShowRession;
	}

	public void setShowSolve(boolean isShowSolve) {
		this.isShowSolve = isShowSolve;
	}

	@Override
	public String toString() {
		// All nine fields are printed, and a null string shows as the text null.
		return "QuestionLibReduce [questionReduceName=" + questionReduceName
				+ ", questionReduceDesp=" + questionReduceDesp
				+ ", questionRessionName=" + questionRessionName
				+ ", questionRessionDesp=" + questionRessionDesp
				+ ", questionSolveName=" + questionSolveName
				+ ", qeustionSolveDesp=" + qeustionSolveDesp
				+ ", isShowReduce=" + isShowReduce + ", isShowRession="
				+ isShowRession + ", isShowSolve=" + isShowSolve + "]";
	}

}
