/*
 * Holds the data for one lecture row: course id, lecture name, next begin time, term id and term
 * name. Each is stored as a string through plain getters and setters, with no checks.
 */
package com.tencent.edutea.institutional.lecturelist;

public class LectureListBean {
	private String cid;
	private String lectureName;
	private String nextBeginTime;
	private String termId;
	private String termName;

	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCid() {
		return cid;
	}

	public void setLectureName(String lectureName) {
		this.lectureName = lectureName;
	}
	public String getLectureName() {
		return lectureName;
	}

	public void setNextBeginTime(String nextBeginTime) {
		this.nextBeginTime = nextBeginTime;
	}
	public String getNextBeginTime() {
		return nextBeginTime;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}
	public String getTermId() {
		return termId;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}
	public String getTermName() {
		return termName;
	}
}
