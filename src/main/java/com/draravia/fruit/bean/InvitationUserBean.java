/*
 * Holds a user list reply: a String status and a ResBean with an int count plus a list of ListBean
 * entries. Each entry describes one user through uid, nickname, wealth_level, gender, profession,
 * distance, avatar, online and about_age. There are no tm or msg fields here, unlike the other
 * reply beans. All values are stored and returned as set, with no checks.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class InvitationUserBean implements JsonInterface{

	private ResBean res;
	private String status;

	public ResBean getRes() {
		return res;
	}

	public String getStatus() {
		return status;
	}

	public void setRes(ResBean res) {
		this.res = res;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public static class ResBean implements JsonInterface {

		/**
		 * Stored independently of list; nothing keeps it equal to list.size(), so callers should
		 * not use one in place of the other.
		 */
		private int count;
		/**
		 * Null until setList is called; getList returns the stored reference itself.
		 */
		private List<ListBean> list;

		public int getCount() {
			return count;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		public static class ListBean implements JsonInterface {

			private int uid;
			private String nickname;
			private int wealth_level;
			/**
			 * gender and online are plain ints; the bean accepts any value and assigns no meaning
			 * to them.
			 */
			private int gender;
			private String profession;
			/**
			 * A double, so fractional distances are kept as set, with no rounding or unit
			 * conversion.
			 */
			private double distance;
			private String avatar;
			private int online;
			/**
			 * A String, not a number, so age comparisons need parsing by the caller.
			 */
			private String about_age;

			public String getAbout_age() {
				return about_age;
			}

			public void setAbout_age(String about_age) {
				this.about_age = about_age;
			}

			public int getUid() {
				return uid;
			}

			public String getNickname() {
				return nickname;
			}

			public int getWealth_level() {
				return wealth_level;
			}

			public int getGender() {
				return gender;
			}

			public String getProfession() {
				return profession;
			}

			public double getDistance() {
				return distance;
			}

			public String getAvatar() {
				return avatar;
			}

			public int getOnline() {
				return online;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}

			public void setWealth_level(int wealth_level) {
				this.wealth_level = wealth_level;
			}

			public void setGender(int gender) {
				this.gender = gender;
			}

			public void setProfession(String profession) {
				this.profession = profession;
			}

			public void setDistance(double distance) {
				this.distance = distance;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public void setOnline(int online) {
				this.online = online;
			}
		}
	}
}
