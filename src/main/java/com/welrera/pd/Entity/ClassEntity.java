/*
 * Plain class record pairing a numeric id with the classroom name, both readable and settable.
 */
package com.welrera.pd.Entity;

/**
 * 班级
 */
public class ClassEntity {
	private int id;
	private String classroom;

	public int getId() {
		return id;
	}

	public String getClassroom() {
		return classroom;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}

}
