/*
 * Serializable user profile where most getters return the stored field as it is. A few derive
 * their result: getEspertgood and getWorkaddress return a fixed placeholder string when the field
 * is null, and getUser_img returns the stored value passed through QuestionLibs.toAbsoluteUrl.
 * Group_id is an int field exposed as Integer. Is_recommend and _disabled have setters but no
 * getters, so toString is their only read path.
 */
package com.welrera.pd.Entity;

import com.welrera.pd.net.QuestionLibs;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization treats changed versions of this class as compatible until
	 * the number is changed.
	 */
	private static final long serialVersionUID = 1L;

	private int age;
	private int authentication;
	private String birthday;
	private String comefrom;
	private String email;
	private String espertgood;
	private int gender;
	private String grade;
	/**
	 * Stored as a primitive int, so it starts at 0 and can never hold null even though its
	 * accessors use Integer.
	 */
	private int group_id;
	private String intro;
	private int is_recommend;
	private int isfollow;
	private int _disabled;
	private String mobile;
	private String phone;
	private String qq;
	private String rank;
	private String realname;
	private String recommend_date;
	private int scores;
	private int user_id;
	private String user_img;
	private String user_signature;
	private String username = null;
	private String workaddress;
	private int recomment;
	private String worklevel;
	private String school;

	public int getAge() {
		return age;
	}

	public int getAuthentication() {
		return authentication;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getComefrom() {
		return comefrom;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Only null is replaced by the placeholder; an empty string is returned unchanged, and
	 * toString still prints the raw null.
	 */
	public String getEspertgood() {
		return espertgood == null ? "未知" : espertgood;
	}

	public int getGender() {
		return gender;
	}

	public String getGrade() {
		return grade;
	}

	/**
	 * The int is autoboxed, so this never returns null.
	 */
	public Integer getGroup_id() {
		return group_id;
	}

	public String getIntro() {
		return intro;
	}

	public int getIsfollow() {
		return isfollow;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public String getRank() {
		return rank;
	}

	public String getRealname() {
		return realname;
	}

	public String getRecommend_date() {
		return recommend_date;
	}

	/**
	 * @return the recomment
	 */
	public int getRecomment() {
		return recomment;
	}

	/**
	 * @return the school
	 */
	public String getSchool() {
		return school;
	}

	public int getScores() {
		return scores;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_img() {
		// The result is what QuestionLibs.toAbsoluteUrl returns for the stored value, not the
		// stored value itself; toString prints the raw user_img.
		return QuestionLibs.toAbsoluteUrl(user_img);
	}

	public String getUser_signature() {
		return user_signature;
	}

	public String getUsername() {
		return username;
	}

	public String getWorkaddress() {
		// Same rule as getEspertgood: a null field gives the placeholder, and any other value,
		// including an empty string, is returned as stored.
		return workaddress == null ? "未知" : workaddress;
	}

	/**
	 * @return the worklevel
	 */
	public String getWorklevel() {
		return worklevel;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEspertgood(String espertgood) {
		this.espertgood = espertgood;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * The Integer is unboxed into the int field, so passing null throws NullPointerException.
	 */
	public void setGroup_id(Integer group_id) {
		this.group_id = group_id;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * Is_recommend has no getter, and it is a different field from recomment, which getRecomment
	 * returns.
	 */
	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setRecommend_date(String recommend_date) {
		this.recommend_date = recommend_date;
	}

	/**
	 * @param recomment
	 *            the recomment to set
	 */
	public void setRecomment(int recomment) {
		this.recomment = recomment;
	}

	/**
	 * @param school
	 *            the school to set
	 */
	public void setSchool(String school) {
		this.school = school;
	}

	public void setScores(int scores) {
		this.scores = scores;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public void setUser_signature(String user_signature) {
		this.user_signature = user_signature;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWorkaddress(String workaddress) {
		this.workaddress = workaddress;
	}

	/**
	 * @param worklevel
	 *            the worklevel to set
	 */
	public void setWorklevel(String worklevel) {
		this.worklevel = worklevel;
	}

	/**
	 * No getter reads _disabled, so the value set here only shows up in toString.
	 */
	public void set_disabled(int _disabled) {
		this._disabled = _disabled;
	}

	@Override
	public String toString() {
		// Raw fields are printed, so espertgood and workaddress may show null where their getters
		// return the placeholder, and user_img shows the stored value without the toAbsoluteUrl
		// conversion.
		return "User [user_id=" + user_id + ", group_id=" + group_id
				+ ", username=" + username + ", email=" + email + ", rank="
				+ rank + ", _disabled=" + _disabled + ", is_recommend="
				+ is_recommend + ", recommend_date=" + recommend_date
				+ ", realname=" + realname + ", gender=" + gender
				+ ", birthday=" + birthday + ", intro=" + intro + ", qq=" + qq
				+ ", phone=" + phone + ", mobile=" + mobile + ", user_img="
				+ user_img + ", user_signature=" + user_signature + ", school="
				+ school + ", grade=" + grade + ", comefrom=" + comefrom
				+ ", scores=" + scores + ", age=" + age + ", workaddress="
				+ workaddress + ", recomment=" + recomment + ", espertgood="
				+ espertgood + ", worklevel=" + worklevel + ", isfollow="
				+ isfollow + ", authentication=" + authentication + "]";
	}

}
