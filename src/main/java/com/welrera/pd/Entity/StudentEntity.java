/*
 * Serializable student profile with only the default constructor and setters. The school is held
 * both as a number and as a name, and the grade both as gradeId and grade_name, alongside a
 * separate nianJiId, the classroom, realName, gender and two birth strings. Each value is set on
 * its own, so nothing keeps a paired id and name in step.
 */
package com.welrera.pd.Entity;

import java.io.Serializable;

public class StudentEntity implements Serializable{
	/**
	 * Birthday and strBirth are two separate strings, and setting one does not update the other.
	 */
	private String birthday;
	private String classroom;
	private String gender;
	private int gradeId;
	private String grade_name;
	private int id;
	/**
	 * Kept apart from gradeId; each int is set by its own setter and both start at 0.
	 */
	private int nianJiId;
	private String realName;
	private String school_name;
	/**
	 * School_no is an int, so an unset number reads as 0, while an unset school_name reads as
	 * null.
	 */
	private int school_no;
	private String strBirth;
	public String getBirthday() {
		return birthday;
	}
	public String getClassroom() {
		return classroom;
	}
	public String getGender() {
		return gender;
	}
	public int getGradeId() {
		return gradeId;
	}
	public String getGrade_name() {
		return grade_name;
	}
	public int getId() {
		return id;
	}
	public int getNianJiId() {
		return nianJiId;
	}
	public String getRealName() {
		return realName;
	}
	public String getSchool_name() {
		return school_name;
	}
	public int getSchool_no() {
		return school_no;
	}
	public String getStrBirth() {
		return strBirth;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}
	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNianJiId(int nianJiId) {
		this.nianJiId = nianJiId;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public void setSchool_no(int school_no) {
		this.school_no = school_no;
	}
	public void setStrBirth(String strBirth) {
		this.strBirth = strBirth;
	}
	@Override
	public String toString() {
		// Prints every field, starting with id and school_no rather than in declaration order.
		return "StudentEntity [id=" + id + ", school_no=" + school_no
				+ ", school_name=" + school_name + ", nianJiId=" + nianJiId
				+ ", grade_name=" + grade_name + ", gradeId=" + gradeId
				+ ", classroom=" + classroom + ", realName=" + realName
				+ ", gender=" + gender + ", birthday=" + birthday
				+ ", strBirth=" + strBirth + "]";
	}

}
