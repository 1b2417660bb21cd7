package com.pelmebex.sanguo.model.provyCouncil;

/**
 * 枢密院（18801 的回复）：七个部门的等级和武将数，今日剩余捐献次数。
 */
public class ProvyCouncilModel {

	/**
	 * Null when the reply has no departments key; seven entries otherwise.
	 */
	private Department[] departments;
	private int remainDonateTims;

	public Department[] getDepartments() {
		return departments;
	}

	public int getRemainDonateTims() {
		return remainDonateTims;
	}

	public static class Department {
		private int level;
		private int gn;

		public int getLevel() {
			return level;
		}

		/** 部门的武将数。 */
		public int getGn() {
			return gn;
		}
	}
}
