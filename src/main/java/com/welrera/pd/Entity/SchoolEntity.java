/*
 * Mutable school record holding an id, a name, a classification and an area given both as text and
 * as a numeric areaId; with only the default constructor, strings start as null and ints as 0
 * until set.
 */
package com.welrera.pd.Entity;

/**
 * 
 * @name：SchoolEntity 
 * @Description：学校实体类
 */
public class SchoolEntity {
	private String area;
	private int areaId;
	private String classification;
	private int id;
	/**
	 * The underscored name carries into getSchool_name and setSchool_name.
	 */
	private String school_name;
	public String getArea() {
		return area;
	}
	public int getAreaId() {
		return areaId;
	}
	public String getClassification() {
		return classification;
	}
	public int getId() {
		return id;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public void setClassification(String classification) {
		this.classification = classification;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	@Override
	public String toString() {
		// The id is printed first here, even though the fields declare area first.
		return "SchoolEntity [id=" + id + ", school_name=" + school_name
				+ ", classification=" + classification + ", area=" + area
				+ ", areaId=" + areaId + "]";
	}
	

}
