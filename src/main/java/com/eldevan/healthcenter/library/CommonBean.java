/*
 * Plain holder for a library entry's id, display name and section type, used by the lists and
 * favourites.
 */
package com.eldevan.healthcenter.library;

public class CommonBean {
	public int id;
	public String name;
	public int type;// 1,3 is report, child  2 is disease

	@Override
	public String toString() {
		return "CommonBean [id=" + id + ", name=" + name + ", type=" + type
				+ "]";
	}

}
