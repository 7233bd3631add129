/*
 * Pairs each tutor role display name with a short alias, such as 专职辅导员 with tutor, and
 * getRoleAliasByRoleName turns a name into its alias.
 */
package com.drarara.stuwork.team.enums;

/**
 * 辅导员身份角色名称和别名映射
 */
public enum TutorRoleNameEnum {
	/**
	 * 专职辅导员
	 */
	TUTOR("tutor","专职辅导员"),

	/**
	 * 兼职辅导员
	 */
	TUTOR_PARTTIME("tutor_parttime","兼职辅导员");

	private String roleAlias;
	private String roleName;

	TutorRoleNameEnum(String roleAlias, String roleName) {
		this.roleAlias = roleAlias;
		this.roleName = roleName;
	}

	public String getRoleAlias() {
		return this.roleAlias;
	}

	public String getRoleName() {
		return this.roleName;
	}

	/**
	 * Scans the constants in declaration order using exact equals, so an unknown or null name
	 * returns null.
	 */
	public static String getRoleAliasByRoleName(String roleName){
		for(int i = 0;i <values().length;i++) {
			if(values()[i].getRoleName().equals(roleName)){
				return values()[i].getRoleAlias();
			}
		}
		return null;
	}
}
