package com.pelmebex.sanguo.model.provyCouncil;

/**
 * 枢密院部门升级后的各部门等级和武将数。
 */
public class ProvyDepartmentModel {

	private Department[] departments;

	public Department[] getDepartments() {
		return departments;
	}

	public static class Department {
		private int level;
		/**
		 * Department general count; the key differs from gn in ProvyCouncilModel.
		 */
		private int general_num;

		public int getLevel() {
			return level;
		}

		public int getGeneral_num() {
			return general_num;
		}
	}
}
