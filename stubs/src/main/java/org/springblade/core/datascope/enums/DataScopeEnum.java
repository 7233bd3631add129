package org.springblade.core.datascope.enums;

/**
 * Stand-in for the data-scope types of the framework version the project was written against: blade's five types
 * plus TEACHER_CLASSES (rows of the classes the signed-in teacher is linked to), handled by
 * org.springblade.stub.config.TeacherClassesDataScopeHandler.
 */
public enum DataScopeEnum {
	ALL(1, "全部"),
	OWN(2, "本人可见"),
	OWN_DEPT(3, "所在机构可见"),
	OWN_DEPT_CHILD(4, "所在机构及子级可见"),
	CUSTOM(5, "自定义"),
	TEACHER_CLASSES(6, "所带班级可见");

	private final int type;
	private final String description;

	DataScopeEnum(int type, String description) {
		this.type = type;
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public static DataScopeEnum of(Integer dataScopeType) {
		if (dataScopeType == null) {
			return null;
		}
		for (DataScopeEnum scope : values()) {
			if (scope.type == dataScopeType) {
				return scope;
			}
		}
		return null;
	}
}
